/*
 * Hosts the song-switch sensor setting: onCreate adds a single MusicSettingSensor through the base
 * activity, tagged with this activity's simple class name, and onNewIntent only defers to the base
 * class.
 */
package com.jalravan.android.main_ui;

import android.content.Intent;
import android.os.Bundle;

import com.jalravan.android.old.activity.BaseActivity;

public class MusicSettingSensorActivity extends BaseActivity {
	private static final String TAG = MusicSettingSensorActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addChildFragment(new MusicSettingSensor(),
				MusicSettingSensorActivity.class.getSimpleName());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

}
