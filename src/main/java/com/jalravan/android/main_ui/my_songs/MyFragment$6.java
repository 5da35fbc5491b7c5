package com.jalravan.android.main_ui.my_songs;

import android.util.Log;

import com.jalravan.android.main_ui.musicDownLoad.entity.StatisticsInfoEntity;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

/**
 * Callback for the statistics request; fills the page's counters.
 */
class MyFragment$6 implements ViewFactory {
    final MyFragment fragment;

    MyFragment$6(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        showStatistics((StatisticsInfoEntity) result);
    }

    @Override
    public void onFailed(Throwable t) {
        // Failures are only logged. statisticsInfo stays null and the counters keep their layout
        // text.
        Log.i("oye", "onFailed: " + t.getMessage());
    }

    public void showStatistics(StatisticsInfoEntity statisticsInfoEntity){
        // A null result leaves the earlier values and text in place.
        if(statisticsInfoEntity == null ){
            return;
        }
        // Stored first so the click handlers can log the summary.
        this.fragment.statisticsInfo =statisticsInfoEntity;
        this.fragment.songNumText.setText("" + statisticsInfoEntity.getNumberOfSongs());
        this.fragment.stepCountText.setText("" + statisticsInfoEntity.getStepCount());
        // Truncated the same way as the summary event: 87.6 shows 87.
        this.fragment.calorieText.setText(""+(int)statisticsInfoEntity.getCalorie());
        // The head image is requested at 30 by 30. The top artist must not be null here.
        HttpUtils.newInstance().setSmallImage(30,30,statisticsInfoEntity.getArtistInspiringMeMost().getHeadingImgUrl(), this.fragment.singerHeadView);
    }
}
