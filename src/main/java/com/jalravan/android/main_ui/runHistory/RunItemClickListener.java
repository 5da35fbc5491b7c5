/*
 * Opens RunDetailActivity for a server-side run on tap, after recording an analytics event. The
 * run's server id goes in the "id" extra and "isOver" is false, the same extras that
 * UploadCallback sends after an upload.
 */
package com.jalravan.android.main_ui.runHistory;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.ui.activity.RunDetailActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import common.model.response.RunListEntity;

class RunItemClickListener implements View.OnClickListener {
    final RunListCallback parent;
    final RunListEntity entity;

    RunItemClickListener(RunListCallback parent, RunListEntity entity) {
        this.parent = parent;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        ZhuGeUtils.addEvent("songlistl_runlog_click", "", "");
        Intent i = new Intent(parent.fragment.context, RunDetailActivity.class);
        i.putExtra("id", entity.get_id());
        i.putExtra("isOver", false);
        parent.fragment.startActivity(i);
    }
}
