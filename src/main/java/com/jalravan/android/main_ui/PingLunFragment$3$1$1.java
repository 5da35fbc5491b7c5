package com.jalravan.android.main_ui;

import android.content.DialogInterface;

import common.retrofit.RetrofitManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Confirm button of the delete dialog. The comment id is the item view's tag, which showComments
 * sets to the comment's _id.
 */
class PingLunFragment$3$1$1 implements DialogInterface.OnClickListener {
    final PingLunFragment$3$1 longClickListener;

    PingLunFragment$3$1$1(PingLunFragment$3$1 pingLunFragment_3_1) {
        this.longClickListener = pingLunFragment_3_1;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        RetrofitManager.getInstance().getJalravanService().deleteComment(this.longClickListener.listAction.songId, this.longClickListener.itemView.getTag().toString()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PingLunFragment$3$1$1$1(this), new PingLunFragment$3$1$1$2(this));
    }
}
