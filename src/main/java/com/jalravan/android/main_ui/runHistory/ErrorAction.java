/*
 * Logs the message of an error from the run-list request; the list then holds only the local rows
 * that init already added.
 */
package com.jalravan.android.main_ui.runHistory;

import android.util.Log;

import rx.functions.Action1;

class ErrorAction implements Action1 {
    final RunHistoryFragment fragment;

    ErrorAction(RunHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object t) {
        Throwable e = (Throwable) t;
        logError(e);
    }

    public void logError(Throwable e) {
        Log.i("oye", "call: " + e.getMessage());
    }
}
