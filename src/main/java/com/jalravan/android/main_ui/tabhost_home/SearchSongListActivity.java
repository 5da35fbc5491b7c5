package com.jalravan.android.main_ui.tabhost_home;

import android.os.Bundle;

import com.jalravan.android.old.activity.BaseActivity;

/**
 * Hosts a SearchSongListFragment, which reads the optional extra singerName from this intent.
 */
public class SearchSongListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildFragment(new SearchSongListFragment(), SearchSongListFragment.class.getSimpleName());
    }
}
