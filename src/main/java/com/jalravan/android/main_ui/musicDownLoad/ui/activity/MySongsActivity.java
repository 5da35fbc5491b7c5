/*
 * Shows a screen with two segment tabs, each backed by its own fragment and displayed inside the
 * layout this class supplies to BaseActivity. resetToolbar sets the toolbar theme and the back
 * action, then pairs the tab titles with the fragments and hands them to the toolbar's segment tab
 * layout. Each resume reports a show event through ZhuGeUtils.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.MyCreateSongFragment;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.SegmentTabLayout;
import com.jalravan.android.main_ui.my_songs.AddSongListFragment;

import java.util.ArrayList;

public class MySongsActivity extends BaseActivity{
    private SegmentTabLayout segmentTabLayout;
    private String[] tabTitles = new String[]{"自建", "收藏"};
    private ArrayList<Fragment> fragments;

    @Override
    protected int getContentId() {
        return R.layout.activity_my_songs;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setTheme(4);

        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        segmentTabLayout = toolBarHelper.getTab();

        fragments = new ArrayList<>();
        fragments.add(new MyCreateSongFragment());
        fragments.add(new AddSongListFragment());

        // Titles and fragments are matched by index, so "自建" goes with MyCreateSongFragment and
        // "收藏" with AddSongListFragment; a new tab needs both grown together.
        segmentTabLayout.setTabData(tabTitles, this, R.id.fl_change, fragments);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ZhuGeUtils.addEvent("my_songlist_show","","");
    }
}
