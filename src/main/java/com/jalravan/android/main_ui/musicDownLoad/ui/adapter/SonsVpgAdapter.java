/*
 * Supplies a ViewPager's fragments and tab titles from a list and title array given by the caller,
 * indexed by page position. getItem returns the stored fragment, or creates a SongsFragment and
 * appends it when the list is too short for the position. Pages are shown when instantiated and
 * hidden when destroyed, through separate transactions on the same FragmentManager.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.SongsFragment;

import java.util.List;

public class SonsVpgAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    /**
     * Must have an entry for every position from 0 to getCount() - 1, since getPageTitle indexes
     * it directly.
     */
    private String[] mTitles;
    private FragmentManager fm;


    public SonsVpgAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
        this.fm = fm;
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list, so fragments appended by getItem raise it.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Lazy creation: page 0 gets an empty argument and later pages get their title. The new
        // fragment is appended, so it lands at index position only when position equals the
        // current list size.
        if (mFragments.size() <= position) {
            if (position == 0) {
                fragment = SongsFragment.newInstance("");
            } else {
                fragment = SongsFragment.newInstance(mTitles[position]);
            }
            mFragments.add(fragment);
        } else {
            fragment = mFragments.get(position);
        }

        return fragment;
    }

    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {
        // 此处获取viewPager中的Fragment实例，调用show（）方法将其显示出来
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The show runs in its own transaction, after the base class has added or attached the
        // fragment.
        fm.beginTransaction().show(fragment).commit();
        return fragment;
    }

    /**
     * super.destroyItem is not called, so the fragment stays attached to the manager and is only
     * hidden; its list entry is looked up by position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 获取Fragment实例，调用hide（）方法将其隐藏起来
        fm.beginTransaction().hide(mFragments.get(position)).commit();
    }
}
