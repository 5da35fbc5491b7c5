/*
 * Adds a 10-pixel gap below every item of the trends list, with no offset on the other three
 * sides.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class TrendsItemDecoration extends RecyclerView.ItemDecoration {

    final TrendsFragment fragment;

    TrendsItemDecoration(TrendsFragment trendsFragment) {
        this.fragment = trendsFragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(0, 0, 0, 10);
    }
}
