/*
 * Resizes and fills a MsgView badge, then makes it visible. A count of 0 or less gives an empty
 * dot of side dot; a positive count gives a text badge at least two dots wide and high.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import android.view.View;
import android.view.ViewGroup;

import com.jalravan.android.main_ui.musicDownLoad.utils.fancycoverflow.ViewUtil;
import com.jalravan.android.main_ui.musicDownLoad.widget.MsgView;

/**
 * Shows an unread badge: a plain dot for 0, else the count (more than 99 shows "99+").
 */
public class UnreadMsgUtils {

    public static void show(MsgView msgView, int num) {
        if (msgView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        // For example, with dot = 16 px a count gets a minimum of 32 by 32 px and 8 px of side
        // padding.
        int dot = ViewUtil.Dp2Px(msgView.getContext(), 8);
        if (num <= 0) {
            msgView.setText("");
            msgView.setMinWidth(0);
            msgView.setMinHeight(0);
            msgView.setPadding(0, 0, 0, 0);
            // Without layout params only the text, padding and minimum size change.
            if (lp != null) {
                lp.width = dot;
                lp.height = dot;
            }
        } else {
            msgView.setText(num > 99 ? "99+" : String.valueOf(num));
            msgView.setMinWidth(dot * 2);
            msgView.setMinHeight(dot * 2);
            msgView.setPadding(dot / 2, 0, dot / 2, 0);
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        if (lp != null) {
            msgView.setLayoutParams(lp);
        }
        // Always made visible, so show never hides the badge.
        msgView.setVisibility(View.VISIBLE);
    }
}
