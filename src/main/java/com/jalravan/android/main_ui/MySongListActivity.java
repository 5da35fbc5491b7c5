package com.jalravan.android.main_ui;

import android.os.Bundle;

import com.jalravan.android.old.activity.BaseActivity;

public class MySongListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hosts MySongListFragment, which reads the extra "index" (the tab to open) from this intent.
		addChildFragment(new MySongListFragment(),
				MySongListFragment.class.getSimpleName());
	}

}
