/*
 * Uploads one local run log on tap by passing the log to the presenter factory and asking for a
 * run-log presenter. The result of the upload goes to UploadCallback, which reads this object's
 * fragment and log.
 */
package com.jalravan.android.main_ui.runHistory;

import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;

class ItemClickListener implements View.OnClickListener {
    final RunHistoryFragment fragment;
    final SongLog log;

    ItemClickListener(RunHistoryFragment fragment, SongLog log) {
        this.fragment = fragment;
        this.log = log;
    }

    @Override
    public void onClick(View v) {
        PresenterFactory.getInstance()
                .setParameters(log)
                .getRunLogPresenter(new UploadCallback(this));
    }
}
