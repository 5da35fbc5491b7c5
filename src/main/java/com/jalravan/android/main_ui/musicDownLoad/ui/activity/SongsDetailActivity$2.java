package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import common.model.response.RecommendMusicNew;

import rx.functions.Action1;

class SongsDetailActivity$2 implements Action1 {
    final SongsDetailActivity activity;

    SongsDetailActivity$2(SongsDetailActivity songsdetailactivity) {
        activity = songsdetailactivity;
    }

    @Override
    public void call(Object obj) {
        call((RecommendMusicNew) obj);
    }

    /**
     * The response is stored in the static field first, because initQuxian reads it from there.
     * The chart is built before the song rows.
     */
    public void call(RecommendMusicNew songs) {
        SongsDetailActivity.songs = songs;
        activity.initQuxian(songs.getMode());
        activity.populateSongList(false);
    }
}
