package com.jalravan.android.main_ui.musicDownLoad.utils.fancycoverflow;

import android.content.Context;

public class ViewUtil {

    /**
     * dp to pixels on this screen, rounded.
     */
    public static int Dp2Px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
