/*
 * Deletes a local run log after the user confirms, then hides its row and closes the dialog.
 */
package com.jalravan.android.main_ui.runHistory;

import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.utils.LogDbUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;

class ConfirmDeleteListener implements SweetAlertDialog.OnSweetClickListener {
    final ItemLongClickListener parent;

    ConfirmDeleteListener(ItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // The log's startedOn string is the key for the database delete; hiding the row with GONE
        // frees its space without rebuilding the list through init.
        LogDbUtils.newInstance().deleteRunLogByTime(parent.log.getStartedOn());
        parent.view.setVisibility(View.GONE);
        sweetAlertDialog.cancel();
    }
}
