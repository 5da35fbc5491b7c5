/*
 * Shows the chose_img_activity_main layout and puts a new MainFragment into its
 * main_act_container; it relies on BaseActivity.onCreate calling initContentView before initViews.
 */
package com.jalravan.android.main_ui.imagecrop.activity;

import android.support.v4.app.FragmentTransaction;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.imagecrop.activity.basic.BaseActivity;
import com.jalravan.android.main_ui.imagecrop.fragment.MainFragment;
import com.jalravan.android.main_ui.imagecrop.fragment.basic.BaseFragment;

public class MainActivitys extends BaseActivity {

	@Override
	protected void initContentView() {
		setContentView(R.layout.chose_img_activity_main);

	}

	@Override
	protected void initViews() {
		this.initMainFragment();
	}
	
	public void initMainFragment(){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		BaseFragment fragment = MainFragment.newInstance();

		// replace removes whatever fragment sits in the container and tags the new one with its
		// getFragmentName; since onCreate runs again on recreation, a fresh fragment replaces any
		// restored one.
		ft.replace(R.id.main_act_container, fragment, fragment.getFragmentName());
		// Not added to the back stack, so Back leaves the activity rather than removing the
		// fragment.
		ft.commit();
	}

	@Override
	protected void initEvents() {

	}

}
