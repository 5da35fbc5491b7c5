/*
 * Activity shell whose only work is adding a new SettingSharkFragment on creation, tagged with
 * that fragment's simple class name.
 */
package com.jalravan.android.main_ui.SettingView;

import android.os.Bundle;

import com.jalravan.android.old.activity.BaseActivity;

public class SettingSharkActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addChildFragment(new SettingSharkFragment(), SettingSharkFragment.class.getSimpleName());
	}

}
