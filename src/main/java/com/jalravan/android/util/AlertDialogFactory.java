/*
 * Builds non-cancelable alert dialogs from the alert_vertical layout and tracks the latest one so
 * it can be dismissed later. Callers get one shared instance from the synchronized getIntance.
 * Each create method first dismisses any showing dialog, then builds a new one and records it
 * together with the context it was built with. dismissAlert closes the tracked dialog whatever its
 * context. destoryAlertDialog closes it only when it is given that same context, so one screen
 * cannot close an alert built for another. Callers must show the returned dialog themselves.
 */
package com.jalravan.android.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalravan.android.R;

public class AlertDialogFactory {
    /**
     * The most recently built dialog; it is cleared only when a dismissal finds it showing.
     */
    private Dialog alertDialog;
    /**
     * The context the tracked dialog was built with; destoryAlertDialog compares against it.
     */
    private Context parentContext;

    private static AlertDialogFactory singletonInstance;

    private AlertDialogFactory() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static AlertDialogFactory getIntance() {
        if (singletonInstance == null) {
            singletonInstance = new AlertDialogFactory();
        }
        return singletonInstance;
    }

    /**
     * Builds a non-cancelable alert dialog with a title, a message and
     * OK/cancel buttons; the progress indicator is hidden. The dialog is
     * returned without being shown.
     *
     * @param context
     * @param okListener     Callback implementation
     * @param title          TextView Title for Alert
     * @param msg            TextView Message for Alert
     * @param canListener
     */
    public Dialog createVerticalProgressAlert(Context context, String title,
                                             String msg,
                                             View.OnClickListener okListener,
                                             View.OnClickListener canListener) {
        // This closes the previous dialog only if it is showing; a dialog that was built but never
        // shown is simply replaced below.
        dismissAlert();

        alertDialog = new Dialog(context,
                android.R.style.Theme_Light);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.alert_vertical);

        alertDialog.getWindow().setBackgroundDrawableResource(
                R.color.merchant_alertBackgroundColorBlack);

        // Back presses and outside taps do not close it, so a button listener or one of the
        // dismiss methods has to.
        alertDialog.setCancelable(false);

        parentContext = context;

        Button btnCancel = (Button) alertDialog.findViewById(R.id.btnCancel);
        Button btnOk = (Button) alertDialog.findViewById(R.id.btnOk);
        TextView txtAlertTitle = (TextView) alertDialog
                .findViewById(R.id.txtAlertTitle);
        TextView txtAlertText = (TextView) alertDialog
                .findViewById(R.id.txtAlertText);

        View workingProgress = alertDialog
                .findViewById(R.id.workingProgress);
        // The layout contains a progress view; this builder hides it and makes both buttons and
        // the message visible.
        workingProgress.setVisibility(View.GONE);
        btnCancel.setVisibility(View.VISIBLE);
        txtAlertText.setVisibility(View.VISIBLE);
        btnOk.setVisibility(View.VISIBLE);

        // A null listener leaves that button with no action, so the dialog can then be closed only
        // through dismissAlert or destoryAlertDialog.
        if (canListener != null) {
            btnCancel.setOnClickListener(canListener);
        }

        if (okListener != null) {
            btnOk.setOnClickListener(okListener);
        }

        txtAlertTitle.setText(title);
        txtAlertText.setText(msg);

        return alertDialog;
    }

    /**
     * Builds a non-cancelable alert dialog with a title, a message and
     * OK/cancel buttons with the given labels; the progress indicator is
     * hidden. The dialog is returned without being shown.
     *
     * @param context
     * @param okListener     Callback implementation
     * @param title          TextView Title for Alert
     * @param msg            TextView Message for Alert
     * @param canListener
     */
    public Dialog createVerticalProgressAlertCongratulations(Context context, String title,
                                              String msg,String ok,String cancel,
                                              View.OnClickListener okListener,
                                              View.OnClickListener canListener) {
        dismissAlert();

        alertDialog = new Dialog(context,
                android.R.style.Theme_Light);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.alert_vertical);

        alertDialog.getWindow().setBackgroundDrawableResource(
                R.color.merchant_alertBackgroundColorBlack);

        alertDialog.setCancelable(false);

        parentContext = context;

        Button btnCancel = (Button) alertDialog.findViewById(R.id.btnCancel);
        Button btnOk = (Button) alertDialog.findViewById(R.id.btnOk);
        // Unlike createVerticalProgressAlert, the button labels come from the caller rather than
        // from the layout.
        btnOk.setText(ok);
        btnCancel.setText(cancel);
        TextView txtAlertTitle = (TextView) alertDialog
                .findViewById(R.id.txtAlertTitle);
        TextView txtAlertText = (TextView) alertDialog
                .findViewById(R.id.txtAlertText);

        View workingProgress = alertDialog
                .findViewById(R.id.workingProgress);
        workingProgress.setVisibility(View.GONE);
        btnCancel.setVisibility(View.VISIBLE);
        txtAlertText.setVisibility(View.VISIBLE);
        btnOk.setVisibility(View.VISIBLE);

        if (canListener != null) {
            btnCancel.setOnClickListener(canListener);
        }

        if (okListener != null) {
            btnOk.setOnClickListener(okListener);
        }

        txtAlertTitle.setText(title);
        txtAlertText.setText(msg);

        return alertDialog;
    }

    /**
     * Does nothing unless the tracked dialog is showing; in that case the field and the context
     * are kept, so a dialog that was built but not yet shown stays tracked.
     */
    public void dismissAlert() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
            parentContext = null;
        }
    }

    /**
     * Closes the tracked dialog only if it is showing and the caller passes the context it was
     * built with. context must be non-null while a dialog is tracked, because equals is called on
     * it.
     */
    public void destoryAlertDialog(Context context) {
        if(alertDialog!=null){
            if(context.equals(parentContext)){
                if(alertDialog.isShowing()){
                    alertDialog.dismiss();
                    alertDialog = null;
                    parentContext = null;
                }
            }
        }
    }

    /**
     * True only for a tracked dialog that is currently on screen.
     */
    public boolean isAlertShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }
}
