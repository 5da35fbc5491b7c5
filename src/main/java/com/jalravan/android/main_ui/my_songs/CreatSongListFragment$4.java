package com.jalravan.android.main_ui.my_songs;

import android.util.Log;

import rx.functions.Action1;

/**
 * Receives load failures; the container is left as it is.
 */
class CreatSongListFragment$4 implements Action1 {
    final CreatSongListFragment fragment;

    CreatSongListFragment$4(CreatSongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        onLoadError((Throwable) o);
    }

    public void onLoadError(Throwable t) {
        Log.e("CreatSongListFragment", "Failed to load created song lists", t);
    }
}
