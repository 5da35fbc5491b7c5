package com.jalravan.android.main_ui;

import android.util.Log;

import rx.functions.Action1;

/**
 * List load failure is only logged; the screen keeps whatever it showed before.
 */
class PingLunFragment$4 implements Action1<Throwable> {
    final PingLunFragment fragment;

    PingLunFragment$4(PingLunFragment pingLunFragment) {
        this.fragment = pingLunFragment;
    }

    @Override
    public void call(Throwable th) {
        onLoadError(th);
    }

    public void onLoadError(Throwable th) {
        Log.i(this.fragment.logTag, "call: " + th.getMessage());
    }
}
