package com.jalravan.android.main_ui.SongListDetails;

import android.os.Bundle;

import com.jalravan.android.old.activity.BaseActivity;

public class SongListDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hosts SongListDetailsFragment, which reads the extras "songlistID" and "songListLogId"
        // (callers also pass "matchRate").
        addChildFragment(new SongListDetailsFragment(), SongListDetailsFragment.class.getSimpleName());
    }
}
