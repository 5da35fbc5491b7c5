/*
 * Sends a server delete for a synced run once the user confirms, and hands the reply to
 * DeleteSuccessAction or the error to DeleteErrorAction.
 */
package com.jalravan.android.main_ui.runHistory;

import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;

import common.retrofit.RetrofitManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ConfirmRunDeleteListener implements SweetAlertDialog.OnSweetClickListener {
    final RunItemLongClickListener parent;

    ConfirmRunDeleteListener(RunItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // The request runs on a new thread and its callbacks come back on the main thread, where
        // they show toasts and hide views; the dialog closes at once, before any reply arrives.
        RetrofitManager.getInstance().getJalravanService()
                .deleteByLogId(parent.entity.get_id())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteSuccessAction(this), new DeleteErrorAction(this));
        sweetAlertDialog.cancel();
    }
}
