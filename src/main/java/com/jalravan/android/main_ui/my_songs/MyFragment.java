/*
 * Builds the "我的" profile page. ensureUi sets up the title bar and links layout rows to run
 * history, loved songs, inspiring singers, created lists and added lists. It also asks
 * PresenterFactory for statistics and embeds a CompleteDownLoadFragment as a child fragment.
 * StatisticsCallback writes the statistics into the views and into statisticsInfo, which stays
 * null until a non-null result arrives. The run-history and singer click handlers read
 * statisticsInfo only to log analytics events, and navigate whether or not it is set.
 */
package com.jalravan.android.main_ui.my_songs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.StatisticsInfoEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.EncourageSingerListActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.CompleteDownLoadFragment;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.android.main_ui.runHistory.RunHistoryActivity;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.util.StatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {

    View rootView;
    Context context;
    TextView songNumText;
    TextView stepCountText;
    TextView calorieText;
    SimpleDraweeView singerHeadView;
    /**
     * Null until StatisticsCallback receives a non-null result. The click listeners read it only
     * for analytics.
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
        // Only inflation happens here. ensureUi later looks up the rows inside rootView, so the
        // root view must exist before ensureUi runs.
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This stat event is sent on every resume, not only on the first display.
        StatUtils.onEvent(getActivity(),"click_home_item_my");
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitleBarVisibility(View.VISIBLE);
        titlebarHelper.setTitle("我的");
        titlebarHelper.setBackVisible(View.GONE);
        titlebarHelper.setRightTextVisible(View.GONE);
        RelativeLayout loveMusicLayout = (RelativeLayout)rootView.findViewById(R.id.love_music);
        RelativeLayout creatSongListLayout = (RelativeLayout) rootView.findViewById(R.id.creat_song_list_item);
        RelativeLayout addSongListLayout = (RelativeLayout) rootView.findViewById(R.id.add_song_list_item);
        RelativeLayout runHistoryLayout = (RelativeLayout) rootView.findViewById(R.id.run_history);

        runHistoryLayout.setOnClickListener(new RunHistoryClickListener(this));

        loveMusicLayout.setOnClickListener(new LoveMusicClickListener(this));

        RelativeLayout encourageSingerLayout = (RelativeLayout)rootView.findViewById(R.id.encourage_singer);
        encourageSingerLayout.setOnClickListener(new EncourageSingerClickListener(this));

        bindStatisticsViews();

        creatSongListLayout.setOnClickListener(new CreatedListsClickListener(this));
        addSongListLayout.setOnClickListener(new AddedListsClickListener(this));
        // A new CompleteDownLoadFragment is added each time ensureUi runs. It goes through the
        // child fragment manager, so its lifecycle follows this fragment.
        getChildFragmentManager().beginTransaction().add(R.id.download_list_view, new CompleteDownLoadFragment()).commit();
    }

    private void bindStatisticsViews() {
        // The views must be assigned before the statistics request, because showStatistics writes
        // straight into these fields.
        songNumText = (TextView) rootView.findViewById(R.id.song_num);
        stepCountText = (TextView) rootView.findViewById(R.id.step_count);
        calorieText = (TextView) rootView.findViewById(R.id.calorie);
        singerHeadView = (SimpleDraweeView) rootView.findViewById(R.id.singer_head);
        // Requested after the views are looked up, because StatisticsCallback writes into them.
        PresenterFactory.getInstance().getStatisticsInfoPresenter(new StatisticsCallback(this));
    }


    @Override
    public void changeToFragment(String fragmentTag) {

    }

    static class RunHistoryClickListener implements View.OnClickListener {
        final MyFragment fragment;

        RunHistoryClickListener(MyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            ZhuGeUtils.addEvent("mine_run_record", "", "");
            // The summary event is sent only after statistics have loaded. Calories are cast to
            // int, so 123.8 becomes 123. On a JSONException the trace is printed and the event is
            // still sent with the keys already put.
            if (fragment.statisticsInfo != null) {
                JSONObject mineSummary = new JSONObject();
                try {
                    mineSummary.put("songs", fragment.statisticsInfo.getNumberOfSongs());
                    mineSummary.put("steps", fragment.statisticsInfo.getStepCount());
                    mineSummary.put("calorie", (int) fragment.statisticsInfo.getCalorie());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ZhuGeUtils.addMultipleEvent("mine_summary", mineSummary);
            }
            fragment.startActivity(new Intent(fragment.getActivity(), RunHistoryActivity.class));
        }
    }

    static class LoveMusicClickListener implements View.OnClickListener {
        final MyFragment fragment;

        LoveMusicClickListener(MyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(fragment.getActivity(), LoveSongActivity.class));
        }
    }

    static class EncourageSingerClickListener implements View.OnClickListener {
        final MyFragment fragment;

        EncourageSingerClickListener(MyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The artist-name event is logged only when statistics have loaded. The activity opens
            // either way, with isAll set to false.
            if (fragment.statisticsInfo!= null){
                ZhuGeUtils.addEvent("mine_top_inspire_artist","artistName",fragment.statisticsInfo.getArtistInspiringMeMost().getName());
            }
            Intent intent = new Intent(fragment.getActivity(), EncourageSingerListActivity.class);
            intent.putExtra("isAll", false);
            fragment.startActivity(intent);
        }
    }

    static class CreatedListsClickListener implements View.OnClickListener {
        final MyFragment fragment;

        CreatedListsClickListener(MyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(fragment.getActivity(), CreatSongListActivity.class));
        }
    }

    static class AddedListsClickListener implements View.OnClickListener {
        final MyFragment fragment;

        AddedListsClickListener(MyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(fragment.getActivity(), AddSongListActivity.class));
        }
    }

    /**
     * Receives the statistics result through ViewFactory. onSuccess casts the Object to
     * StatisticsInfoEntity.
     */
    static class StatisticsCallback implements ViewFactory {
        final MyFragment fragment;

        StatisticsCallback(MyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Object result) {
            showStatistics((StatisticsInfoEntity) result);
        }

        @Override
        public void onFailed(Throwable t) {
            // Failures are only logged. The views keep their layout values and statisticsInfo
            // stays null.
            Log.i("oye", "onFailed: " + t.getMessage());
        }

        public void showStatistics(StatisticsInfoEntity statisticsInfoEntity){
            // A null result changes nothing, so statisticsInfo keeps its earlier value.
            if(statisticsInfoEntity == null ){
                return;
            }
            this.fragment.statisticsInfo =statisticsInfoEntity;
            // Counts are shown as plain strings, and calories are cast to int, so 87.9 becomes 87.
            // The singer avatar is loaded at 30 by 30 through HttpUtils.
            this.fragment.songNumText.setText("" + statisticsInfoEntity.getNumberOfSongs());
            this.fragment.stepCountText.setText("" + statisticsInfoEntity.getStepCount());
            this.fragment.calorieText.setText(""+(int)statisticsInfoEntity.getCalorie());
            HttpUtils.newInstance().setSmallImage(30,30,statisticsInfoEntity.getArtistInspiringMeMost().getHeadingImgUrl(), this.fragment.singerHeadView);
        }
    }
}
