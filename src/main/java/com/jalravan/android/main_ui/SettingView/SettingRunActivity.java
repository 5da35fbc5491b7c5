/*
 * Activity shell hosting SettingRunFragment, added on creation with the fragment's simple class
 * name as its tag.
 */
package com.jalravan.android.main_ui.SettingView;

import android.os.Bundle;

import com.jalravan.android.old.activity.BaseActivity;

public class SettingRunActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addChildFragment(new SettingRunFragment(), SettingRunFragment.class.getSimpleName());
	}

}
