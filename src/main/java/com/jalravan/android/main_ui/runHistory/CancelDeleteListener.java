/*
 * Dismisses the delete dialog that ItemLongClickListener opens for a local log, so the row and its
 * database entry stay in place.
 */
package com.jalravan.android.main_ui.runHistory;

import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;

class CancelDeleteListener implements SweetAlertDialog.OnSweetClickListener {
    final ItemLongClickListener parent;

    CancelDeleteListener(ItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.cancel();
    }

}
