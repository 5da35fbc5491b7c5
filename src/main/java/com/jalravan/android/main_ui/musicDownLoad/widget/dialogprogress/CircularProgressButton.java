/*
 * setProgress saves the button's text the first time it is called, then swaps the text according
 * to the state and redraws. onDraw draws the button first and then a ring over it, but only while
 * progress is between 1 and 99. In indeterminate mode each draw schedules the next, about every
 * 16ms, until progress leaves that range.
 */
package com.jalravan.android.main_ui.musicDownLoad.widget.dialogprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import com.jalravan.android.R;

/**
 * A button that shows the state of a task: progress 0 is the button as laid out, 1 to 99 a ring
 * in place of the text (turning when indeterminate, else filled to the progress), 100 done and -1
 * failed.
 */
public class CircularProgressButton extends Button {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * This is the text at the first setProgress call; text set later with setText is not what
     * progress 0 brings back.
     */
    private CharSequence idleText;
    private boolean indeterminate;
    private int progress;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(6);
        ring.setColor(Color.WHITE);
    }

    public void setIndeterminateProgressMode(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    public void setProgress(int progress) {
        if (idleText == null) {
            // Saved only once, so later calls do not store the blank, done or error text as the
            // idle text.
            idleText = getText();
        }
        this.progress = progress;
        if (progress == 0) {
            setText(idleText);
        } else if (progress == 100) {
            setText(R.string.cpb_complete);
        } else if (progress == -1) {
            setText(R.string.cpb_error);
        } else {
            // Values outside 0..100 other than -1 also land here and blank the text, but onDraw
            // draws no ring for them.
            setText("");
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0 || progress >= 100) {
            return;
        }
        // The 8px inset keeps the 6px stroke inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 8;
        bounds.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        if (indeterminate) {
            // The start angle moves about one degree every 3ms, and a quarter arc is drawn from
            // it.
            canvas.drawArc(bounds, SystemClock.uptimeMillis() / 3 % 360, 90, false, ring);
            // This loop stops by itself once progress leaves 1..99, because onDraw then returns
            // before reaching this line.
            postInvalidateDelayed(16);
        } else {
            // The sweep starts at the top; for example, progress 25 draws 90 degrees.
            canvas.drawArc(bounds, -90, 360 * progress / 100f, false, ring);
        }
    }
}
