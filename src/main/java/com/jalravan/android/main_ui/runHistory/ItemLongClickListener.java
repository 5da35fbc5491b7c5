/*
 * Opens a confirmation dialog on a long press of a local run row; its cancel and confirm buttons
 * go to CancelDeleteListener and ConfirmDeleteListener, which read this object's fields.
 */
package com.jalravan.android.main_ui.runHistory;

import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;

class ItemLongClickListener implements View.OnLongClickListener {
    final RunHistoryFragment fragment;
    /**
     * The local log; ConfirmDeleteListener uses its startedOn to find it in the database.
     */
    final SongLog log;
    /**
     * The row view itself, kept so that ConfirmDeleteListener can hide it after the delete.
     */
    final View view;

    ItemLongClickListener(RunHistoryFragment fragment, SongLog log, View view) {
        this.fragment = fragment;
        this.log = log;
        this.view = view;
    }

    /**
     * Asks before deleting a local log. Returning true consumes the long press, so the
     * tap handler, which uploads, does not fire.
     */
    @Override
    public boolean onLongClick(View v) {
        new SweetAlertDialog(fragment.getActivity(), 4)
                .setTitleText("确定删除记录吗?")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new CancelDeleteListener(this))
                .setConfirmClickListener(new ConfirmDeleteListener(this))
                .show();
        return true;
    }
}
