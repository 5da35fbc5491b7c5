/*
 * Handles the result of uploading a local run log from ItemClickListener. On success it shows a
 * toast and deletes the local copy by start time. It then rebuilds the list through init, so the
 * run now comes from the server, and opens the detail of the new server record by its response id.
 * On failure it only shows a no-network toast.
 */
package com.jalravan.android.main_ui.runHistory;

import android.content.Intent;
import android.util.Log;

import com.jalravan.android.main_ui.musicDownLoad.ui.activity.RunDetailActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.LogDbUtils;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import common.model.response.RunLogResponse;

import me.pjq.musicplayer.utils.ToastUtil;

class UploadCallback implements ViewFactory {
    final ItemClickListener parent;

    UploadCallback(ItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object t) {
        RunLogResponse mResponse = (RunLogResponse) t;
        handleUploadSuccess(mResponse);
    }

    public void handleUploadSuccess(RunLogResponse mResponse) {
        Log.i("oye", "onSuccess: " + mResponse.getResponseId());
        ToastUtil.showToast(parent.fragment.getActivity(), "上传成功");
        // The delete must come before init, because init reads the database again and would
        // otherwise still show the uploaded log as an unsynced row.
        LogDbUtils.newInstance().deleteRunLogByTime(parent.log.getStartedOn());
        parent.fragment.init();
        Intent i = new Intent(parent.fragment.context, RunDetailActivity.class);
        i.putExtra("id", mResponse.getResponseId());
        i.putExtra("isOver", false);
        parent.fragment.startActivity(i);
    }

    @Override
    public void onFailed(Throwable e) {
        ToastUtil.showToast(parent.fragment.getActivity(), "无网络，上传失败");
    }
}
