/*
 * setBarChartList stores the values and redraws. onDraw scales every bar against the largest
 * value, so the largest one reaches the top of the view. Nothing is drawn when the array is empty
 * or no value is above zero.
 */
package com.jalravan.android.main_ui.musicDownLoad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One bar per value, side by side, each as high as its share of the largest value.
 */
public class BarChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * An empty array lets onDraw run before any data is set.
     */
    private float[] values = new float[0];

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xff, 0x5a, 0x5f));
    }

    public void setBarChartList(float[] values) {
        // The array is kept by reference, so later edits to it show only after another invalidate.
        this.values = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = 0;
        for (float value : values) {
            max = Math.max(max, value);
        }
        // This guard also covers an empty array, because max then stays 0, so the division by
        // values.length below never meets zero.
        if (max <= 0) {
            return;
        }
        // Each value gets an equal slot, and the bar fills the middle half of it: width 400 with 4
        // values gives slot 100 and a first bar from 25 to 75.
        float slot = (float) getWidth() / values.length;
        for (int i = 0; i < values.length; i++) {
            // Example: height 200 and a value half the max give top 100.
            float top = getHeight() * (1 - values[i] / max);
            canvas.drawRect(i * slot + slot / 4, top, (i + 1) * slot - slot / 4, getHeight(), paint);
        }
    }
}
