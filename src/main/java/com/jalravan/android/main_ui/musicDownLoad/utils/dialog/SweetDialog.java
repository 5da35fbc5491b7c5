/*
 * Builds the shared confirm dialog. The setters store the texts and flags and, through self, call
 * bind, which copies them onto the views. onCreate inflates the layout, wires both buttons to the
 * subclass's clicked and binds once more. Texts set before the dialog is shown are applied at
 * onCreate, and texts set after it appear at once.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.android.R;

/**
 * The confirm dialog both SweetAlertDialog kinds share (layout md_sweet_dialog): type 3 shows a
 * warning sign, type 4 none; the setters return the dialog so calls can be chained.
 */
abstract class SweetDialog<D extends SweetDialog<D>> extends Dialog {
    /**
     * Only this type shows the icon; every other alertType hides it.
     */
    private static final int WARNING_TYPE = 3;

    private final int alertType;
    private String titleText;
    private String contentText;
    private String cancelText;
    private String confirmText;
    private boolean showCancel;

    SweetDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since Android refuses window features once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.md_sweet_dialog);
        findViewById(R.id.md_sweet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked(false);
            }
        });
        findViewById(R.id.md_sweet_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked(true);
            }
        });
        bind();
    }

    /**
     * Runs the listener of the button, or closes the dialog when there is none.
     */
    abstract void clicked(boolean confirm);

    private void bind() {
        TextView title = (TextView) findViewById(R.id.md_sweet_title);
        // Before onCreate no layout is set, so no title view is found and bind stops here; the
        // stored values are used later.
        if (title == null) {
            return;
        }
        title.setText(titleText);
        TextView content = (TextView) findViewById(R.id.md_sweet_content);
        content.setText(contentText);
        // A null content hides the text, while an empty string still shows an empty text view.
        content.setVisibility(contentText == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.md_sweet_icon).setVisibility(alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
        Button cancel = (Button) findViewById(R.id.md_sweet_cancel);
        // A null text keeps the label from the layout.
        if (cancelText != null) {
            cancel.setText(cancelText);
        }
        // The cancel button stays hidden until showCancelButton(true).
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        if (confirmText != null) {
            ((Button) findViewById(R.id.md_sweet_confirm)).setText(confirmText);
        }
    }

    @SuppressWarnings("unchecked")
    private D self() {
        bind();
        // The cast holds because each subclass passes itself as D, as SweetAlertDialog and
        // SweetAlertDialogTwo do.
        return (D) this;
    }

    public D setTitleText(String text) {
        titleText = text;
        return self();
    }

    public D setContentText(String text) {
        contentText = text;
        return self();
    }

    public D setCancelText(String text) {
        cancelText = text;
        return self();
    }

    public D setConfirmText(String text) {
        confirmText = text;
        return self();
    }

    public D showCancelButton(boolean show) {
        showCancel = show;
        return self();
    }
}
