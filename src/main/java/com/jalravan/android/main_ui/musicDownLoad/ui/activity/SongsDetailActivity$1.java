package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class SongsDetailActivity$1 implements View.OnTouchListener {
    final SongsDetailActivity activity;

    SongsDetailActivity$1(SongsDetailActivity songsdetailactivity) {
        activity = songsdetailactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Returning true consumes every touch, so the chart strip does not scroll under the
        // finger.
        return true;
    }
}
