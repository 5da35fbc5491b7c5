/*
 * Shows a short failure toast when the server delete of a run errors; the context is reached by
 * walking the listener chain back to RunHistoryFragment.
 */
package com.jalravan.android.main_ui.runHistory;

import android.widget.Toast;

import rx.functions.Action1;

class DeleteErrorAction implements Action1 {
    final ConfirmRunDeleteListener parent;

    DeleteErrorAction(ConfirmRunDeleteListener parent) {
        this.parent = parent;
    }

    @Override
    public void call(Object throwable) {
        Throwable throwable1 = (Throwable) throwable;
        handleDeleteError(throwable1);
    }

    public void handleDeleteError(Throwable throwable1) {
        Toast.makeText(parent.parent.parent.fragment.context, "删除失败", Toast.LENGTH_SHORT).show();
    }
}
