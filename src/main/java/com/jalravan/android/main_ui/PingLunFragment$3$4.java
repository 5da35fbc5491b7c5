package com.jalravan.android.main_ui;

import com.jalravan.android.main_ui.tabhost_home.MainActivity;

import common.util.ToastUtil;

import rx.functions.Action1;

/**
 * Failure handler for loading a like count; the count text keeps whatever it showed before.
 */
class PingLunFragment$3$4 implements Action1<Throwable> {
    final PingLunFragment$3 listAction;

    PingLunFragment$3$4(PingLunFragment$3 pingLunFragment_3) {
        this.listAction = pingLunFragment_3;
    }

    @Override
    public void call(Throwable th) {
        onLikeCountError(th);
    }

    public void onLikeCountError(Throwable th) {
        ToastUtil.showToast(th.getMessage());
        MainActivity.systemErr(th);
    }
}
