/*
 * Hosts the music setting screen: onCreate adds a single MusicSettingFragment through the base
 * activity, tagged with the fragment's simple class name, and onNewIntent only defers to the base
 * class.
 */
package com.jalravan.android.main_ui;

import android.content.Intent;
import android.os.Bundle;

import com.jalravan.android.old.activity.BaseActivity;

public class MusicSettingActivity extends BaseActivity {
	private static final String TAG = MusicSettingActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addChildFragment(new MusicSettingFragment(),
				MusicSettingFragment.class.getSimpleName());
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
	}

}
