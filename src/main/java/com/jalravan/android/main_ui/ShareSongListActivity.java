package com.jalravan.android.main_ui;

import android.os.Bundle;

import com.jalravan.android.old.activity.BaseActivity;

/**
 * A song list and, after a run, its result: hosts ShareSongListFragment, which reads the extras
 * songListId, songListLogId, matchRate and title.
 */
public class ShareSongListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addChildFragment(new ShareSongListFragment(),
				ShareSongListFragment.class.getSimpleName());
	}

}
