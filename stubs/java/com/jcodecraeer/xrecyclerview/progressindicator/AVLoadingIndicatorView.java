// Stand-in for XRecyclerView's AVLoadingIndicatorView: a busy sign of three dots in the indicator
// colour, one lit after the other while the view is shown. Every style draws these dots.
package com.jcodecraeer.xrecyclerview.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private static final int DOTS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xffffffff;
    private int lit;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        setMinimumHeight((int) (30 * context.getResources().getDisplayMetrics().density));
    }

    public void setIndicatorColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setIndicatorId(int indicatorId) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getHeight() / 2f, getWidth() / (DOTS * 3f));
        float cx = getWidth() / 2f - radius * 3;
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(color);
            if (i != lit) {
                paint.setAlpha(Color.alpha(color) / 3);
            }
            canvas.drawCircle(cx + i * radius * 3, getHeight() / 2f, radius, paint);
        }
        if (getVisibility() == VISIBLE) {
            lit = (lit + 1) % DOTS;
            postInvalidateDelayed(200);
        }
    }
}
