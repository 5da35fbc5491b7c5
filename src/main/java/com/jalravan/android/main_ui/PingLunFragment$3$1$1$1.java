package com.jalravan.android.main_ui;

import common.model.response.DeleteResult;
import common.util.ToastUtil;

import rx.functions.Action1;

/**
 * Delete success handler: it removes just that item view from the list without reloading the other
 * comments.
 */
class PingLunFragment$3$1$1$1 implements Action1<DeleteResult> {
    final PingLunFragment$3$1$1 confirmListener;

    PingLunFragment$3$1$1$1(PingLunFragment$3$1$1 pingLunFragment_3_1__1) {
        this.confirmListener = pingLunFragment_3_1__1;
    }

    @Override
    public void call(DeleteResult deleteResult) {
        onDeleteSuccess(deleteResult);
    }

    public void onDeleteSuccess(DeleteResult deleteResult) {
        this.confirmListener.longClickListener.layout.removeView(this.confirmListener.longClickListener.itemView);
        ToastUtil.showToast("删除成功");
    }
}
