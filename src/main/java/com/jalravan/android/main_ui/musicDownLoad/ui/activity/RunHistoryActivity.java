/*
 * Sets up the run history screen with a pull-to-refresh vertical list and turns three kinds of run
 * records into one shared list of history items. Local database logs, wear device logs and server
 * logs are each converted by their own loader, which appends to historyItems and marks the entry
 * with type 0, 1 or 2. Local and server logs also carry a comment and a face icon chosen from the
 * feedback feel by faceIconFor. The list is created in initData, so any loader must run after it.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.ResWearRunLog;
import com.jalravan.android.main_ui.musicDownLoad.entity.RunHistoryEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RunlogList;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;
import com.jalravan.android.main_ui.musicDownLoad.utils.LogDbUtils;

import java.util.ArrayList;
import java.util.List;

public class RunHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView songsRecycler;
    /**
     * Shared by all three loaders; entries are appended in the order the loaders run, with no
     * sorting or removal of duplicates.
     */
    private List<RunHistoryEntity> historyItems;


    @Override
    protected int getContentId() {
        return R.layout.activity_run_history;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setTheme(3);
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBarHelper.setTitleTxt("运动记录");

    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.songs_refresh);
        songsRecycler = (RecyclerView) findViewById(R.id.songs_recycler);
    }

    @Override
    protected void initData() {
        super.initData();
        songsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        historyItems = new ArrayList<>();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The activity itself is the refresh listener, so a pull calls onRefresh below.
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 刷新控件刷新时
     */
    @Override
    public void onRefresh() {
    }

    /**
     * 从本地数据库读取跑步日志，加入列表数据
     */
    private void loadLocalLogs() {

        for (SongLog songLog : LogDbUtils.newInstance().queryRunLogAll()) {
            RunHistoryEntity item = new RunHistoryEntity();
            item.setComment(songLog.getFeedback().getComment());
            item.setStepCount(songLog.getStepCount() + "");
            item.setRunTime(songLog.getDuration() + "");
            // Type 0 marks a local log; it gets no id, unlike wear and server entries.
            item.setType(0);
            item.setDate(songLog.getStartedOn());
            int imageId = faceIconFor(songLog.getFeedback().getFeel());
            item.setFaceId(imageId);
            historyItems.add(item);
        }

    }

    /**
     * 加载穿戴设备日志
     */
    private void loadWearLogs(List<ResWearRunLog> t) {

        for (ResWearRunLog wearRunLog : t) {
            RunHistoryEntity item = new RunHistoryEntity();
            item.setDate(wearRunLog.getStartedOn());
            item.setRunTime(wearRunLog.getDuration() + "");
            // For wear logs the distance is stored in the step count field, and no comment or face
            // icon is set.
            item.setStepCount(wearRunLog.getDistance() + "");
            item.setId(wearRunLog.get_id());
            item.setType(1);
            historyItems.add(item);
        }
    }

    /**
     * 加载服务器日志
     */
    private void loadServerLogs(List<RunlogList> runLogs) {
        for (RunlogList runLog : runLogs) {
            RunHistoryEntity item = new RunHistoryEntity();
            item.setComment(runLog.getFeedback().getComment());
            item.setStepCount(runLog.getStepCount() + "");
            item.setRunTime(runLog.getDuration() + "");
            // Type 2 marks a server log, which keeps the server id along with its comment and face
            // icon.
            item.setType(2);
            item.setDate(runLog.getStartedOn());
            int imageId = faceIconFor(runLog.getFeedback().getFeel());
            item.setFaceId(imageId);
            item.setId(runLog.get_id());
            historyItems.add(item);
        }
    }

    /**
     * Maps the feedback feel to a face drawable: an empty string gives 0 for no icon, "mid" and
     * "high" give their own icons, and "low" or any unknown value gives bad_icon.
     */
    private int faceIconFor(String feel) {
        if (feel.equals("")) {
            return 0;
        }
        int imageId = R.drawable.bad_icon;
        switch (feel) {
            case "low":
                imageId = R.drawable.bad_icon;
                break;
            case "mid":
                imageId = R.drawable.okay_icon;
                break;
            case "high":
                imageId = R.drawable.great_icon;
                break;
        }
        return imageId;
    }

}
