/*
 * Sets up the whole badge look in its constructor, a red rounded background, small white text and
 * centred gravity, and leaves the text to callers.
 */
package com.jalravan.android.main_ui.musicDownLoad.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A red round badge for unread counts; UnreadMsgUtils fills it.
 */
public class MsgView extends TextView {

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable round = new GradientDrawable();
        round.setColor(Color.RED);
        // A radius this large rounds the ends fully for any badge up to about 200px high, giving a
        // circle or a pill shape.
        round.setCornerRadius(100);
        setBackgroundDrawable(round);
        setTextColor(Color.WHITE);
        // setTextSize with no unit reads the value as sp.
        setTextSize(10);
        setGravity(Gravity.CENTER);
    }
}
