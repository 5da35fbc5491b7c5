/*
 * Draws a numeric picker from a NumericWheelAdapter and turns it with vertical drags. currentItem
 * is the index drawn in the middle, and offset is the part of the drag, in pixels, not yet turned
 * into a step. onDraw places each row at its slot plus offset, and onTouchEvent moves currentItem
 * one item at a time as offset passes half an item height. Listeners hear when a drag starts and
 * when it ends, at which point the offset snaps back to zero. An index set before any adapter is
 * kept unchecked until setAdapter clamps it.
 */
package com.jalravan.android.main_ui.my_account.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the current item in the middle with two neighbours on each side; dragging turns
 * it an item per item height (round the ends when cyclic), and the label follows the current item.
 */
public class WheelView extends View {
    /**
     * Rows in the measured height; onDraw also draws one extra row past each edge so rows slide in
     * during a drag.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private NumericWheelAdapter adapter;
    private String label;
    private boolean cyclic;
    private int currentItem;
    /**
     * Twice the text size: 18 sp text at 2x density gives 36 px rows and, with the default height,
     * a 180 px wheel.
     */
    private int itemHeight;
    /**
     * Positive moves the rows down; while more items remain in the drag direction, it stays within
     * half an item height.
     */
    private float offset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (paint.getTextSize() * 2);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // a shorter list keeps the last item rather than wrapping round
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count > 0) {
            // The double modulo wraps negatives too: with 12 items, -1 gives (-1 % 12 + 12) % 12 =
            // 11. A non-cyclic wheel clamps instead, so -1 becomes 0 and 15 becomes 11.
            currentItem = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        } else {
            // With no items the index is stored as given.
            currentItem = index;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For wrap_content or an unspecified height the wheel asks for five rows. An exact height
        // is kept, and rows are drawn around its centre.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), itemHeight * VISIBLE_ITEMS);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float centerY = getHeight() / 2f;
        // Ascent is negative, so this shifts the baseline until the text sits centred on centerY.
        float textY = centerY - (paint.descent() + paint.ascent()) / 2;
        // i runs from -3 to 3: the five visible rows plus one beyond each edge to fill the gap a
        // partial drag opens.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                // A non-cyclic wheel leaves blank slots before the first item and after the last.
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, textY + i * itemHeight + offset, paint);
        }
        if (label != null) {
            paint.setColor(Color.BLACK);
            // Text is centre-aligned, so the label's centre goes half the item's width plus half
            // its own width right of the middle, plus an 8 px gap.
            canvas.drawText(label, getWidth() / 2f + paint.measureText(adapter.getItem(currentItem)) / 2
                    + paint.measureText(label) / 2 + 8, textY, paint);
        }
        paint.setColor(Color.LTGRAY);
        // Two lines one item height apart frame the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the wheel receives no further events of that
        // gesture.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps parents such as a scroll view from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with 36 px rows: a 50 px drag down passes 18, steps back one item and
                // leaves offset 50 - 36 = 14.
                offset += event.getY() - lastY;
                lastY = event.getY();
                // dragging down brings the earlier items in
                while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
                    setCurrentItem(currentItem - 1);
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2f && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
                    setCurrentItem(currentItem + 1);
                    offset += itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps straight back to the middle row without animation; the chosen item is the
                // one the drag has already reached.
                offset = 0;
                invalidate();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                break;
        }
        return true;
    }
}
