/*
 * Opens a screen whose only content is a new AddSongListFragment, added in onCreate with its
 * simple class name as the tag.
 */
package com.jalravan.android.main_ui.my_songs;

import android.os.Bundle;

import com.jalravan.android.old.activity.BaseActivity;

/**
 * Hosts an AddSongListFragment.
 */
public class AddSongListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildFragment(new AddSongListFragment(), AddSongListFragment.class.getSimpleName());
    }
}
