package com.jalravan.android.main_ui.my_songs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.StatisticsInfoEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.CompleteDownLoadFragment;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.util.StatUtils;

/**
 * The "my" page: a statistics summary, entries to loved songs, created and added lists, run
 * history and inspiring singers, and a nested downloads list.
 */
public class MyFragment extends BaseFragment {

    View rootView;
    Context context;
    TextView songNumText;
    TextView stepCountText;
    TextView calorieText;
    SimpleDraweeView singerHeadView;
    /**
     * Stays null until the statistics request succeeds. The click handlers check it before
     * logging.
     */
    StatisticsInfoEntity statisticsInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.my_page, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not only the first showing.
        StatUtils.onEvent(getActivity(),"click_home_item_my");
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitleBarVisibility(View.VISIBLE);
        titlebarHelper.setTitle("我的");
        // This page has no back button or right-hand text in the title bar.
        titlebarHelper.setBackVisible(View.GONE);
        titlebarHelper.setRightTextVisible(View.GONE);
        RelativeLayout loveMusicLayout = (RelativeLayout)rootView.findViewById(R.id.love_music);
        RelativeLayout creatSongListLayout = (RelativeLayout) rootView.findViewById(R.id.creat_song_list_item);
        RelativeLayout addSongListLayout = (RelativeLayout) rootView.findViewById(R.id.add_song_list_item);
        RelativeLayout runHistoryLayout = (RelativeLayout) rootView.findViewById(R.id.run_history);

        runHistoryLayout.setOnClickListener(new MyFragment$1(this));

        loveMusicLayout.setOnClickListener(new MyFragment$2(this));

        RelativeLayout encourageSingerLayout = (RelativeLayout)rootView.findViewById(R.id.encourage_singer);
        encourageSingerLayout.setOnClickListener(new MyFragment$3(this));

        bindStatisticsViews();

        creatSongListLayout.setOnClickListener(new MyFragment$4(this));
        addSongListLayout.setOnClickListener(new MyFragment$5(this));
        // Added through the child fragment manager, so it follows this fragment's lifecycle. A new
        // instance is added each time ensureUi runs.
        getChildFragmentManager().beginTransaction().add(R.id.download_list_view, new CompleteDownLoadFragment()).commit();
    }

    private void bindStatisticsViews() {
        songNumText = (TextView) rootView.findViewById(R.id.song_num);
        stepCountText = (TextView) rootView.findViewById(R.id.step_count);
        calorieText = (TextView) rootView.findViewById(R.id.calorie);
        singerHeadView = (SimpleDraweeView) rootView.findViewById(R.id.singer_head);
        // Requested after the views are looked up, because MyFragment$6 writes into them.
        PresenterFactory.getInstance().getStatisticsInfoPresenter(new MyFragment$6(this));
    }


    @Override
    public void changeToFragment(String fragmentTag) {

    }
}
