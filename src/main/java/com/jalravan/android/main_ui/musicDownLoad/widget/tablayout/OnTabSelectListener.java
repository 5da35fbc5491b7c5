package com.jalravan.android.main_ui.musicDownLoad.widget.tablayout;

/**
 * Told when a tab is picked; a second tap on the current tab is a reselect.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
