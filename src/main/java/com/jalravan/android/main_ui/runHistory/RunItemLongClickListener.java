package com.jalravan.android.main_ui.runHistory;

import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;

import common.model.response.RunListEntity;

class RunItemLongClickListener implements View.OnLongClickListener {
    final RunListCallback parent;
    final RunListEntity entity;
    final View view;

    RunItemLongClickListener(RunListCallback parent, RunListEntity entity, View view) {
        this.parent = parent;
        this.entity = entity;
        this.view = view;
    }

    /**
     * Asks before deleting a synced run on the server. Returning true consumes the long press,
     * so the tap does not also open the detail.
     */
    @Override
    public boolean onLongClick(View v) {
        new SweetAlertDialog(parent.fragment.getActivity(), 4)
                .setTitleText("确定删除记录吗?")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new CancelRunDeleteListener(this))
                .setConfirmClickListener(new ConfirmRunDeleteListener(this))
                .show();
        return true;
    }
}
