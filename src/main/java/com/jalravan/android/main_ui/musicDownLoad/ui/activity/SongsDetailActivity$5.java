package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

class SongsDetailActivity$5 implements View.OnClickListener {
    final SongsDetailActivity activity;

    SongsDetailActivity$5(SongsDetailActivity songsdetailactivity) {
        activity = songsdetailactivity;
    }

    @Override
    public void onClick(View v) {
        // This only records an analytics event with empty extra fields. It starts no playback.
        ZhuGeUtils.addEvent("songlist_song_click", "", "");
    }
}
