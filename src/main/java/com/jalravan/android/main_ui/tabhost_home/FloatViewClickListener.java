/*
 * Closes the floating pace menu when the user taps the overlay shown behind it while it is open.
 */
package com.jalravan.android.main_ui.tabhost_home;

import android.view.View;

class FloatViewClickListener implements View.OnClickListener {
    final MainActivity activity;

    FloatViewClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        activity.floatingMenu.close(true);
    }
}
