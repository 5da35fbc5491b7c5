package com.jalravan.android.main_ui;

import com.jalravan.android.main_ui.tabhost_home.MainActivity;

import common.util.ToastUtil;

import rx.functions.Action1;

/**
 * Like failure handler; the flag stays true, so another tap sends the like again.
 */
class PingLunFragment$3$5$2 implements Action1<Throwable> {
    final PingLunFragment$3$5 likeClickListener;

    PingLunFragment$3$5$2(PingLunFragment$3$5 pingLunFragment_3_5) {
        this.likeClickListener = pingLunFragment_3_5;
    }

    @Override
    public void call(Throwable th) {
        onLikeError(th);
    }

    public void onLikeError(Throwable th) {
        ToastUtil.showToast(th.getMessage());
        MainActivity.systemErr(th);
    }
}
