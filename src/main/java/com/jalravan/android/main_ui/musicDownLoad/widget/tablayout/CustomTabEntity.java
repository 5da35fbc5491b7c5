package com.jalravan.android.main_ui.musicDownLoad.widget.tablayout;

/**
 * One tab of a CommonTabLayout: its title and its two icons.
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
