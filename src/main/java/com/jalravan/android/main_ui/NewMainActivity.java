package com.jalravan.android.main_ui;

import android.os.Bundle;

import com.jalravan.android.old.activity.BaseActivity;

import name.bagi.levente.pedometer.Pedometer;

/**
 * The player screen: hosts MusicPlayerMainViewFragment on the default album, and runs the step
 * counter (StepService, through Pedometer) while it is open.
 */
public class NewMainActivity extends BaseActivity {

	private Pedometer pedometer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pedometer = new Pedometer();
		pedometer.init(this);
		addChildFragment(MusicPlayerMainViewFragment.newInstance(null),
				MusicPlayerMainViewFragment.class.getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pedometer.onDestroy(this);
	}

}
