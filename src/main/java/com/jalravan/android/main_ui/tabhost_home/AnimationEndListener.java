/*
 * Hides the main activity's dimming float view once the close-menu animation finishes, so the
 * overlay stays visible and clickable until that animation is over.
 */
package com.jalravan.android.main_ui.tabhost_home;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
final MainActivity activity;

    AnimationEndListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        activity.floatView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
