/*
 * Holds one listener for each button. Through clicked it runs the matching one when SweetDialog
 * reports a tap, handing it this dialog.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils.dialog;

import android.content.Context;

/**
 * Confirm dialog with a title, an optional text and cancel / confirm buttons.
 */
public class SweetAlertDialog extends SweetDialog<SweetAlertDialog> {
    private OnSweetClickListener cancelClickListener;
    private OnSweetClickListener confirmClickListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }

    /**
     * Returns this, so it chains with the SweetDialog setters.
     */
    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    @Override
    void clicked(boolean confirm) {
        // With a listener set, the dialog stays open until the listener dismisses it; with none,
        // the tap just closes it.
        OnSweetClickListener listener = confirm ? confirmClickListener : cancelClickListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
