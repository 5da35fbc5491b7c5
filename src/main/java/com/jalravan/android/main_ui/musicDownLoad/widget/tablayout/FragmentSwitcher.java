/*
 * Keeps all tab fragments attached to one container and switches between them by showing one and
 * hiding the rest, so a hidden fragment keeps its views and state. The constructor adds the
 * fragments, hides them and shows index 0 in one transaction; show(index) then changes only
 * visibility.
 */
package com.jalravan.android.main_ui.musicDownLoad.widget.tablayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Adds the tab fragments to one container and shows the one of the current tab.
 */
class FragmentSwitcher {
    private final FragmentManager manager;
    private final ArrayList<Fragment> fragments;

    /**
     * Every add and hide goes into a single commit, so no fragment is drawn before it is hidden;
     * an empty list commits an empty transaction.
     */
    FragmentSwitcher(FragmentActivity activity, int containerId, ArrayList<Fragment> fragments) {
        this.manager = activity.getSupportFragmentManager();
        this.fragments = fragments;
        FragmentTransaction ft = manager.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.add(containerId, fragment);
            ft.hide(fragment);
        }
        if (!fragments.isEmpty()) {
            ft.show(fragments.get(0));
        }
        ft.commit();
    }

    /**
     * An index with no fragment hides all of them: with three fragments, show(5) leaves the
     * container blank.
     */
    void show(int index) {
        FragmentTransaction ft = manager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();
    }
}
