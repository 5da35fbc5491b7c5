/*
 * Builds a home screen with a swipeable pager of three child pages (HomeFragment, SongsFragment,
 * RadiosFragment) joined to a sliding tab strip. Two header buttons open a song-list search screen
 * and a singer list. newInstance hands out one shared instance, which onDestroy clears, and each
 * onCreateView publishes its pager in a static field. Tab selections and button clicks send
 * analytics events before acting, and every resume records a stat event.
 */
package com.jalravan.android.main_ui.tabhost_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.EncourageSingerListActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.BaseXRecyclerFragment;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.HomeFragment;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.RadiosFragment;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.SongsFragment;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.OnTabSelectListener;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.SlidingTabLayout;
import com.lorvaza.widget.TouchViewPager;

import common.util.StatUtils;

public class OneMainFragment extends Fragment {
    /**
     * Static, and reassigned on every onCreateView, so it points at the pager of the most recently
     * created view.
     */
    public static TouchViewPager pager;
    /**
     * Sets both the page count and the tab labels, so a new title also needs a matching branch in
     * getItem.
     */
    private static final String[] titles = new String[] {"推荐", "歌单", "电台"};
    private static OneMainFragment instance;
    View rootView;


    /**
     * Captured in onCreate and used as the Context when the click listeners build their intents.
     */
    Context context;

    /**
     * Returns one shared instance until it is destroyed.
     */
    public static OneMainFragment newInstance() {
        // Not synchronized, so it is meant to be called on the main thread.
        if (instance == null)
            instance = new OneMainFragment();
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only when this object is the cached one, so destroying some
        // other instance leaves the cache alone.
        if (instance == this)
            instance = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = this.getActivity().getLayoutInflater().inflate(R.layout.simple_tabs, null);
        // The child fragment manager makes the three pages owned by this fragment rather than by
        // the activity.
        GoogleMusicAdapter mAdapter = new GoogleMusicAdapter(getChildFragmentManager());
        pager = (TouchViewPager) rootView.findViewById(R.id.pager);
        pager.setAdapter(mAdapter);
        // The limit equals the page count (3), so every page stays alive once created instead of
        // being rebuilt on swipes.
        pager.setOffscreenPageLimit(titles.length);
        SlidingTabLayout indicator = (SlidingTabLayout) rootView.findViewById(R.id.indicator);
        indicator.setOnTabSelectListener(new TabSelectListener(this));
        indicator.setViewPager(pager);

        Button openLeft = (Button) rootView.findViewById(R.id.openLeft);
        Button openRight = (Button) rootView.findViewById(R.id.openRight);

        openLeft.setOnClickListener(new SearchSongListClickListener(this));

        openRight.setOnClickListener(new SingerListClickListener(this));

        return rootView;
    }


    class GoogleMusicAdapter extends FragmentPagerAdapter {
        public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount keeps positions within 0..2, which map in order to the three pages.
            BaseXRecyclerFragment fragment = null;
            if (position == 0) {
                fragment = HomeFragment.newInstance();
            } else if (position == 1) {
                fragment = SongsFragment.newInstance("type");
            } else if (position == 2) {
                fragment = RadiosFragment.newInstance();

            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range; for example, position 4 gives titles[1].
            return titles[position % titles.length];
        }

        @Override
        public int getCount() {
            return titles.length;

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i("oye", "onResume: ");
        // Runs on every resume, including returns from the activities the buttons launch, so each
        // return is counted again.
        StatUtils.onEvent(getActivity(), "click_home_item_find");
    }

    static class TabSelectListener implements OnTabSelectListener {
        final OneMainFragment fragment;

        TabSelectListener(OneMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTabReselect(int position) {
        }

        @Override
        public void onTabSelect(int position) {
            // Only tabs 1 and 2 report events; tab 0 and reselects report nothing.
            if (position == 1)
                ZhuGeUtils.addEvent("discover_nav_songlist_clicked", "", "");
            if (position == 2)
                ZhuGeUtils.addEvent("discover_nav_radio_clicked", "", "");
        }
    }

    static class SearchSongListClickListener implements View.OnClickListener {
        final OneMainFragment fragment;

        SearchSongListClickListener(OneMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            StatUtils.onEvent(this.fragment.getActivity(), "click_search_songlist");
            // Uses the activity captured in onCreate as the context for the search screen.
            Intent intent = new Intent(this.fragment.context, SearchSongListActivity.class);
            this.fragment.startActivity(intent);
        }
    }

    static class SingerListClickListener implements View.OnClickListener {
        final OneMainFragment fragment;

        SingerListClickListener(OneMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // Sends both a stat event and a ZhuGe event before launching the singer list.
            StatUtils.onEvent(this.fragment.getActivity(), "click_creat_songlist");
            ZhuGeUtils.addEvent("home_nav_left", "", "");
            Intent intent = new Intent(this.fragment.context, EncourageSingerListActivity.class);
            intent.putExtra("isAll", true);
            this.fragment.startActivity(intent);
        }
    }

}
