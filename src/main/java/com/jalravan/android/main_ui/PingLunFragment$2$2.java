package com.jalravan.android.main_ui;

import com.jalravan.android.main_ui.tabhost_home.MainActivity;

import common.util.ToastUtil;

import rx.functions.Action1;

/**
 * Failure handler for sending a comment: it toasts the error message and passes the throwable to
 * MainActivity.systemErr.
 */
class PingLunFragment$2$2 implements Action1<Throwable> {
    final PingLunFragment$2 sendClickListener;

    PingLunFragment$2$2(PingLunFragment$2 pingLunFragment_2) {
        this.sendClickListener = pingLunFragment_2;
    }

    @Override
    public void call(Throwable th) {
        onCommentError(th);
    }

    public void onCommentError(Throwable th) {
        ToastUtil.showToast(th.getMessage());
        MainActivity.systemErr(th);
    }
}
