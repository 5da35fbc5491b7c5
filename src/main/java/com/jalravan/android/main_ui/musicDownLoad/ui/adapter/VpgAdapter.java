/*
 * Serves ViewPager pages from the given list of fragments by index, with the page count equal to
 * the list size.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each.
 */
public class VpgAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public VpgAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept as given, not copied, so its current size and order are what the pager
        // sees.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
