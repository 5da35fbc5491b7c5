package com.jalravan.android.main_ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import common.model.request.ReqLikesMsg;

import rx.functions.Action1;

/**
 * Fills in the like count for one comment once its request returns.
 */
class PingLunFragment$3$3 implements Action1<ReqLikesMsg> {
    final PingLunFragment$3 listAction;
    final LinearLayout layout;

    PingLunFragment$3$3(PingLunFragment$3 pingLunFragment_3, LinearLayout linearLayout) {
        this.listAction = pingLunFragment_3;
        this.layout = linearLayout;
    }

    @Override
    public void call(ReqLikesMsg reqLikesMsg) {
        showLikeCount(reqLikesMsg);
    }

    public void showLikeCount(ReqLikesMsg reqLikesMsg) {
        ((TextView) this.layout.getChildAt(1)).setText("" + reqLikesMsg.getLikes());
    }
}
