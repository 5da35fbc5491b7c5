package com.jalravan.android.main_ui.my_songs;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.runHistory.RunHistoryActivity;

import org.json.JSONException;
import org.json.JSONObject;

class MyFragment$1 implements View.OnClickListener {
    final MyFragment fragment;

    MyFragment$1(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ZhuGeUtils.addEvent("mine_run_record", "", "");
        // The summary event is sent only after statistics have loaded. The run history opens
        // either way.
        if (fragment.statisticsInfo != null) {
            JSONObject mineSummary = new JSONObject();
            try {
                mineSummary.put("songs", fragment.statisticsInfo.getNumberOfSongs());
                mineSummary.put("steps", fragment.statisticsInfo.getStepCount());
                // Calorie is truncated to an int, matching the screen: 123.9 logs 123.
                mineSummary.put("calorie", (int) fragment.statisticsInfo.getCalorie());
            } catch (JSONException e) {
                // A JSON error is only printed, and the partly filled summary is still sent.
                e.printStackTrace();
            }
            ZhuGeUtils.addMultipleEvent("mine_summary", mineSummary);
        }
        fragment.startActivity(new Intent(fragment.getActivity(), RunHistoryActivity.class));
    }
}
