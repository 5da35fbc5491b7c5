/*
 * Dismisses the delete dialog that RunItemLongClickListener opens for a synced run, so no server
 * request is sent and the row stays shown.
 */
package com.jalravan.android.main_ui.runHistory;

import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;

class CancelRunDeleteListener implements SweetAlertDialog.OnSweetClickListener {
    final RunItemLongClickListener parent;

    CancelRunDeleteListener(RunItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.cancel();
    }
}
