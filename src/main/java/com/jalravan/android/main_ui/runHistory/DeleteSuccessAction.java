/*
 * Handles the server's reply to a run delete: on a done result it records an analytics event,
 * shows a success toast, removes any local log with the same start time and hides the row.
 */
package com.jalravan.android.main_ui.runHistory;

import android.view.View;
import android.widget.Toast;

import com.jalravan.android.main_ui.musicDownLoad.utils.LogDbUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import common.model.response.DeleteResult;

import rx.functions.Action1;

class DeleteSuccessAction implements Action1 {
    final ConfirmRunDeleteListener parent;

    DeleteSuccessAction(ConfirmRunDeleteListener parent) {
        this.parent = parent;
    }

    @Override
    public void call(Object t) {
        DeleteResult deleteResult = (DeleteResult) t;
        handleDeleteResult(deleteResult);
    }

    public void handleDeleteResult(DeleteResult deleteResult) {
        // A null or not-done result does nothing visible, so the row stays shown and no local log
        // is touched.
        if (deleteResult != null && deleteResult.isDone()) {
            ZhuGeUtils.addEvent("mine_run_record_delete", "", "");
            Toast.makeText(parent.parent.parent.fragment.context, "删除成功", Toast.LENGTH_SHORT).show();
            LogDbUtils.newInstance().deleteRunLogByTime(parent.parent.entity.getStartedOn());
            parent.parent.view.setVisibility(View.GONE);
        }
    }
}
