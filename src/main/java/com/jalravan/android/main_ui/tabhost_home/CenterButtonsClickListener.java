/*
 * Handles taps on the tab bar's centre button: it records two analytics events on every tap, then
 * toggles the floating pace menu with animation.
 */
package com.jalravan.android.main_ui.tabhost_home;

import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import common.util.StatUtils;

class CenterButtonsClickListener implements View.OnClickListener {
final MainActivity activity;

    CenterButtonsClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        StatUtils.onEvent(activity, "click_home_item_radio");
        ZhuGeUtils.addEvent("tabbar_middle_button_clicked", "", "");
        // The menu's own open state picks the direction, so repeated taps alternate between
        // opening and closing.
        if (activity.floatingMenu.isOpen()) {
            activity.floatingMenu.close(true);
        } else {
            activity.floatingMenu.open(true);
        }
    }
}
