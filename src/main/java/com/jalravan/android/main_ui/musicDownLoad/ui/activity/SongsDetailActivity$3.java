package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import rx.functions.Action1;

class SongsDetailActivity$3 implements Action1 {
    final SongsDetailActivity activity;

    SongsDetailActivity$3(SongsDetailActivity songsdetailactivity) {
        activity = songsdetailactivity;
    }

    @Override
    public void call(Object obj) {
        call((Throwable) obj);
    }

    /**
     * Having an error action at all keeps RxJava from throwing OnErrorNotImplementedException. A
     * failed request leaves the screen with no chart and no rows.
     */
    public void call(Throwable e) {
    }
}
