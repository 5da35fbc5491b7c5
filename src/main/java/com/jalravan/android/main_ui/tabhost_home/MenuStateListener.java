/*
 * Links the floating menu's open and close events to MainActivity's button animations; both run
 * for 300 ms.
 */
package com.jalravan.android.main_ui.tabhost_home;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;

class MenuStateListener implements FloatingActionMenu.MenuStateChangeListener {
final MainActivity activity;

    MenuStateListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onMenuOpened(FloatingActionMenu floatingActionMenu) {
        // This also shows the float view, which stays until the close animation ends.
        activity.openMenuAnimation(300);
    }

    public void onMenuClosed(FloatingActionMenu floatingActionMenu) {
        activity.closeMenuAnimation(300);
    }
}
