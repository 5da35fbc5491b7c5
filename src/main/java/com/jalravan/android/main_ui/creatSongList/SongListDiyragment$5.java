package com.jalravan.android.main_ui.creatSongList;

import com.jalravan.android.main_ui.tabhost_home.MainActivity;

import rx.functions.Action1;

class SongListDiyragment$5 implements Action1<Throwable> {
    final SongListDiyragment outer;

    SongListDiyragment$5(SongListDiyragment diyragment) {
        outer = diyragment;
    }

    @Override
    public void call(Throwable throwable) {
        // Load errors for the range query are handed to MainActivity.systemErr.
        onError(throwable);
    }

    public void onError(Throwable throwable) {
        MainActivity.systemErr(throwable);
    }
}
