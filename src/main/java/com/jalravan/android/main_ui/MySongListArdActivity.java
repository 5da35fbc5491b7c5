/*
 * Activity that shows one MySongListArdFragment, added when the activity is created.
 */
package com.jalravan.android.main_ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalravan.android.old.activity.BaseActivity;

public class MySongListArdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Base setup runs first, before the fragment is added through the inherited
		// addChildFragment helper.
		super.onCreate(savedInstanceState);
		Fragment fragment1 = new MySongListArdFragment();
		addChildFragment(fragment1, MySongListArdFragment.class.getSimpleName());
	}

}
