/*
 * Dismisses the home notification banner for good: the stored HOME_NOTIFICATION flag makes later
 * onCreate calls hide the banner and skip attaching this listener.
 */
package com.jalravan.android.main_ui.tabhost_home;

import android.view.View;

import me.pjq.musicplayer.sdknew.AppPreference;

class NotificationClickListener implements View.OnClickListener {
   final MainActivity activity;

    NotificationClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        AppPreference.getInstance().setBoolean("HOME_NOTIFICATION",true);
        activity.notificationView.setVisibility(View.GONE);
    }
}
