package com.jalravan.android.main_ui;

import com.jalravan.android.main_ui.tabhost_home.MainActivity;

import common.util.ToastUtil;

import rx.functions.Action1;

/**
 * Delete failure handler; every error, whatever its cause, is shown to the user as a lack of
 * permission.
 */
class PingLunFragment$3$1$1$2 implements Action1<Throwable> {
    final PingLunFragment$3$1$1 confirmListener;

    PingLunFragment$3$1$1$2(PingLunFragment$3$1$1 pingLunFragment_3_1__1) {
        this.confirmListener = pingLunFragment_3_1__1;
    }

    @Override
    public void call(Throwable th) {
        onDeleteError(th);
    }

    public void onDeleteError(Throwable th) {
        ToastUtil.showToast("无操作权限");
        MainActivity.systemErr(th);
    }
}
