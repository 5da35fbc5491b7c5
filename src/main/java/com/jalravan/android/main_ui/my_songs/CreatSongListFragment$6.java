package com.jalravan.android.main_ui.my_songs;

import rx.functions.Action1;

/**
 * Receives delete failures; no toast appears and the row stays visible.
 */
class CreatSongListFragment$6 implements Action1 {
    final CreatSongListFragment fragment;

    CreatSongListFragment$6(CreatSongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        onLoadError((Throwable) o);
    }

    public void onLoadError(Throwable t) {

    }
}
