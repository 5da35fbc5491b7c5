package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The listener is never removed, so the stored value is refreshed on every layout pass of the
 * watched view.
 */
class SongsDetailActivity$4 implements ViewTreeObserver.OnGlobalLayoutListener {
    final SongsDetailActivity activity;
    final int index;
    final View view;

    SongsDetailActivity$4(SongsDetailActivity songsdetailactivity, int i, View view) {
        activity = songsdetailactivity;
        index = i;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // index selects the field to write: 1 stores height, 2 stores top, 3 stores width. Any
        // other index is ignored.
        if (index == 1) {
            activity.tempViewHeight = view.getHeight();
        } else if (index == 2) {
            activity.tempViewTop = view.getTop();
        } else if (index == 3) {
            activity.horizontalScrollWidth = view.getWidth();
        }
    }
}
