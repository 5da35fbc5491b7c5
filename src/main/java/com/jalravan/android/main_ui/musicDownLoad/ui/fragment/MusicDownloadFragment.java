/*
 * Shows two download pages, completed and in progress, in a ViewPager under a title bar, with a
 * RadioGroup acting as tabs. ensureUi sets the title and back button and then calls setupUi, which
 * looks up the views in rootView before building the pages. The radio buttons and the pages are
 * kept in step by index: a page change checks the radio button at the same index, and checking a
 * button moves the pager to that button's index.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.VpgAdapter;

import java.util.ArrayList;
import java.util.List;

public class MusicDownloadFragment extends com.jalravan.android.old.activity.fragment.BaseFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private Context context;

    private View rootView;
    private VpgAdapter pagerAdapter;
    private RadioGroup categoryGroup;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void changeToFragment(String fragmentName) {

    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
            // Kept in rootView because bindViews later looks up the RadioGroup and ViewPager in
            // it.
            rootView = inflater.inflate(R.layout.activity_music_down_load, null);
        return rootView;
    }

    private void setupUi(){
        bindViews();
        setupPages();
    }

    private void setupPages() {
        // Page order here must match the order of the RadioGroup's children, since both listeners
        // map between them by index.
        fragments.add(CompleteDownLoadFragment.newInstance());
        fragments.add(NowDownLoadFragment.newInstance());
        pagerAdapter = new VpgAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        categoryGroup.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);

    }

    private void bindViews() {
        categoryGroup = (RadioGroup) rootView.findViewById(R.id.category_rgs);
        //viewpager左右滑动
        viewPager = (ViewPager) rootView.findViewById(R.id.music_down_viewpager);
    }

    @Override
    protected void ensureUi(){
        titlebarHelper.setTitle("离线歌单");
        titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        setupUi();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    //ViewPager滚动事件
    @Override
    public void onPageSelected(int position){
        // Each child is cast to RadioButton, so the group must contain only radio buttons, one per
        // page.
        for (int i = 0; i<categoryGroup.getChildCount(); i++){
            RadioButton item = (RadioButton) categoryGroup.getChildAt(i);
            if (i == position) {
                item.setChecked(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //RadioButton切换事件
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i<group.getChildCount(); i++){
            // Checking a button moves the pager to that button's child index, not to its view id.
            if (group.getChildAt(i).getId() == checkedId){
                viewPager.setCurrentItem(i);
            }
        }
    }
}
