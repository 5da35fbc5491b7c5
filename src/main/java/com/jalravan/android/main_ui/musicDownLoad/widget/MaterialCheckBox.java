/*
 * Holds checked state that changes only through setChecked, which ignores a repeated value,
 * redraws and tells the listener. The click listener set in the constructor calls setChecked with
 * the flipped value, and onDraw paints from the current state. A caller who sets another click
 * listener replaces this flip.
 */
package com.jalravan.android.main_ui.musicDownLoad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drawn check box: a frame, filled with a tick when checked. A tap flips it unless the caller
 * set its own click listener; each change of state goes to the OnCheckedChangeListener.
 */
public class MaterialCheckBox extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public MaterialCheckBox(Context context) {
        this(context, null);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 4px stroke serves both the outline of the unchecked frame and the two lines of the
        // tick.
        paint.setStrokeWidth(4);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Returning early on an unchanged value means the listener hears only real changes, so
        // setChecked(isChecked()) stays silent.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangedListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The square side is the smaller dimension less 4, the stroke width, so the outline is not
        // cut at the edges; a 48x40 view gives size 36, left 6 and top 2.
        float size = Math.min(getWidth(), getHeight()) - 4;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        paint.setColor(checked ? Color.rgb(0xff, 0x5a, 0x5f) : Color.GRAY);
        // Checked fills the square in the accent colour, and unchecked draws a grey outline.
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRect(left, top, left + size, top + size, paint);
        if (checked) {
            paint.setColor(Color.WHITE);
            // The tick points are fractions of size, so the tick scales with the view.
            canvas.drawLine(left + size * 0.2f, top + size * 0.5f, left + size * 0.42f, top + size * 0.72f, paint);
            canvas.drawLine(left + size * 0.42f, top + size * 0.72f, left + size * 0.8f, top + size * 0.3f, paint);
        }
    }

    /**
     * view is the box whose state changed.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean check);
    }
}
