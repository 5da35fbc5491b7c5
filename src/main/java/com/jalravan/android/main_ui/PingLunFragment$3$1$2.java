package com.jalravan.android.main_ui;

import android.content.DialogInterface;

/**
 * Cancel button of the delete dialog; it does nothing beyond the dialog closing itself.
 */
class PingLunFragment$3$1$2 implements DialogInterface.OnClickListener {
    final PingLunFragment$3$1 longClickListener;

    PingLunFragment$3$1$2(PingLunFragment$3$1 pingLunFragment_3_1) {
        this.longClickListener = pingLunFragment_3_1;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
