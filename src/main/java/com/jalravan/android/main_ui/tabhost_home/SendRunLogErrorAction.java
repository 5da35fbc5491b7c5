/*
 * Error callback for run-log uploads: it passes the failure to MainActivity.systemErr and leaves
 * the stored log for a later retry.
 */
package com.jalravan.android.main_ui.tabhost_home;

import rx.functions.Action1;

final class SendRunLogErrorAction implements Action1 {
    SendRunLogErrorAction() {
    }

    public void call(Object obj) {
        onSendError((Throwable) obj);
    }

    public void onSendError(Throwable throwable) {
        MainActivity.systemErr(throwable);

    }
}
