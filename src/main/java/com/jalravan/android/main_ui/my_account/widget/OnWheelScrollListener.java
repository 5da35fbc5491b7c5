package com.jalravan.android.main_ui.my_account.widget;

/**
 * Told when the user starts turning a wheel and when it has settled.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
