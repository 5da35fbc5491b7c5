/*
 * Same button handling as SweetAlertDialog, but the listeners receive a SweetAlertDialogTwo, so
 * callers get this type back without a cast.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils.dialog;

import android.content.Context;

/**
 * Confirm dialog of the run and song-pick screens, with a title, a text and cancel / confirm buttons.
 */
public class SweetAlertDialogTwo extends SweetDialog<SweetAlertDialogTwo> {
    private OnSweetClickListener cancelClickListener;
    private OnSweetClickListener confirmClickListener;

    public SweetAlertDialogTwo(Context context, int alertType) {
        super(context, alertType);
    }

    /**
     * Chains by returning this dialog.
     */
    public SweetAlertDialogTwo setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialogTwo setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    @Override
    void clicked(boolean confirm) {
        // Picks by button: confirm true means the confirm listener. A listener that does not
        // dismiss leaves the dialog showing; no listener means the tap only closes it.
        OnSweetClickListener listener = confirm ? confirmClickListener : cancelClickListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialogTwo sweetAlertDialogTwo);
    }
}
