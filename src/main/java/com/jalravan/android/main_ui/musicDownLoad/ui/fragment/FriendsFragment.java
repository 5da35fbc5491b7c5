/*
 * Builds a two-tab screen on the toolbar's segment tab layout. Each title is paired by index with
 * a child fragment: a TrendsFragment created with argument 1 and a RecommendFragment. The tab
 * layout swaps them inside the R.id.fl_change container of the inflated layout.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.SegmentTabLayout;

import java.util.ArrayList;

public class FriendsFragment extends BaseFragment{

    private String[] tabTitles = new String[]{"动态", "推荐"};
    private ArrayList<Fragment> fragments;
    private SegmentTabLayout tabLayout;
    @Override
    public void setToolBarFunction() {
        //设置ToolBar的样式
        toolBarHelper.setTheme(6);
        // The tab layout comes from the toolbar, so the theme has to be set before it is fetched.
        tabLayout=toolBarHelper.getTab();

        fragments = new ArrayList<>();
        fragments.add(TrendsFragment.newInstance(1));
        fragments.add(RecommendFragment.newInstance());
        tabLayout.setTabData(tabTitles, getActivity(), R.id.fl_change, fragments);
    }

    @Override
    public View setContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.friends_fragment,null);
        return view;
    }
}
