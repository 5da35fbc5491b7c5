/*
 * Runs a phone screen that pushes downloaded playlists to a paired watch and pulls run logs back
 * from it, over a wearable data-layer client. The screen lists the playlists from the local
 * database, and tapping one starts a message exchange that walks the shared cursor songIndex
 * through the playlist's files. Each file goes to the watch either as a data-layer asset or over a
 * TCP socket to an address the watch reports. onDataChanged routes each incoming path to the next
 * step, and progress is shown on the tapped row's label and stored in preferences. The sync button
 * starts a second exchange: each run log is parsed, uploaded through a presenter, and the next one
 * is requested until the watch reports none remain.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torsazo.android.common.ConnectionResult;
import com.torsazo.android.common.api.TorsazoApiClient;
import com.torsazo.android.common.data.FreezableUtils;
import com.torsazo.android.wearable.DataApi;
import com.torsazo.android.wearable.DataEvent;
import com.torsazo.android.wearable.DataEventBuffer;
import com.torsazo.android.wearable.DataMapItem;
import com.torsazo.android.wearable.Node;
import com.torsazo.android.wearable.NodeApi;
import com.torsazo.android.wearable.Wearable;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.WearLocalSongsAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.MyUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialogTwo;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.www.wearlibrary.tcp.TCP;
import com.jalravan.www.wearlibrary.utils.AppLog;
import com.jalravan.www.wearlibrary.utils.WearMessageHelper;

import common.db_help.DbSongListEntity;
import common.db_help.InstensApi;
import common.model.response.RunLogResponse;
import common.util.LocalPathResolver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.utils.ToastUtil;

/**
 * Serves as its own click, connection, data, node and row-click listener, so every callback below
 * reads and writes the same fields.
 */
public class WearSynchActivity extends BaseActivity implements View.OnClickListener, TorsazoApiClient.ConnectionCallbacks, TorsazoApiClient.OnConnectionFailedListener, DataApi.DataListener, NodeApi.NodeListener, WearLocalSongsAdapter.OnItemClickListener {

    private RecyclerView songListView;
    private TextView dateView;
    private TextView syncButton;

    @Override
    protected int getContentId() {
        return R.layout.activity_wear_synch;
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

        toolBarHelper.setTitleTxt("我的TicWatch");
    }


    /**
     * Needs songListView to be set already, so initView has to run before this method.
     */
    @Override
    protected void initData() {
        super.initData();
        itemViews = new HashMap<>();
        songFiles = new ArrayList<>();
        songListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        playlists = new ArrayList<>();
        // A null list from the database leaves playlists empty, and the adapter then shows no
        // rows.
        if (InstensApi.getApi(this).getHasDownloadedSongList() != null) {
            playlists.addAll(InstensApi.getApi(this).getHasDownloadedSongList());
        }
        songsAdapter = new WearLocalSongsAdapter(this, playlists);
        songListView.setAdapter(songsAdapter);
        songsAdapter.setOnItemClickListener(this);
        // Only built here; the connection itself is opened in onStart, and listeners are attached
        // in onConnected once it succeeds.
        apiClient = new TorsazoApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }

    @Override
    protected void initView() {
        super.initView();
        activity = this;
        songListView = (RecyclerView) findViewById(R.id.local_song_list);
        dateView = (TextView) findViewById(R.id.run_synch_date);
        syncButton = (TextView) findViewById(R.id.run_synch_btn);
        // Shows the time of the last run-log sync that onClick stored, or a placeholder if none
        // was ever stored.
        dateView.setText("同步时间：" + AppPreference.getInstance().getString("synch_run_date", "没有同步记录"));
    }

    @Override
    protected void initListener() {
        super.initListener();
        syncButton.setOnClickListener(this);
    }

    TorsazoApiClient apiClient;

    @Override
    protected void onStart() {
        super.onStart();
        // While a resolution screen is open, onStart does not reconnect; onActivityResult
        // reconnects instead.
        if (!resolving) {
            apiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Teardown is skipped while a resolution is pending, so the client is neither detached nor
        // disconnected in that state.
        if (!resolving) {
            Wearable.DataApi.removeListener(apiClient, this);
            Wearable.NodeApi.removeListener(apiClient, this);
            apiClient.disconnect();

        }
        super.onDestroy();
        activity = null;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        resolving = false;
        Wearable.DataApi.addListener(apiClient, this);
        Wearable.NodeApi.addListener(apiClient, this);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    private static final int RESOLUTION_REQUEST_CODE = 1000;
    /**
     * True from the moment a resolution screen is launched until its result comes back, and gates
     * onStart, onDestroy and onConnectionFailed.
     */
    private boolean resolving = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the resolution request is handled here; the client reconnects only if the user
        // completed the resolution.
        if (requestCode == RESOLUTION_REQUEST_CODE) {
            resolving = false;
            if (resultCode == RESULT_OK) {
                apiClient.connect();
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failure that arrives while a resolution is already running is ignored, so at most one
        // resolution screen is open at a time.
        if (!resolving) {
            if (connectionResult.hasResolution()) {
                try {
                    resolving = true;
                    connectionResult.startResolutionForResult(WearSynchActivity.this, RESOLUTION_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    // If the resolution intent cannot be sent, the client just tries to connect
                    // again.
                    apiClient.connect();
                }
            } else {
                // With no resolution possible, the listeners are detached and the screen stays
                // disconnected.
                resolving = false;
                Wearable.DataApi.removeListener(apiClient, this);
                Wearable.NodeApi.removeListener(apiClient, this);
            }
        }
    }

    /**
     * Index into songFiles of the song being sent; reset to 0 per playlist and advanced on each
     * success or next message from the watch.
     */
    int songIndex;
    List<File> songFiles;
    /**
     * Holds "listName:songNum" for the selected playlist, set by startPlaylistSync.
     */
    private String playlistInfo;
    /**
     * Position in playlists of the playlist being synced, also used as the key into itemViews.
     */
    int selectedIndex;
    private WearLocalSongsAdapter songsAdapter;
    List<DbSongListEntity> playlists;

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        // Events are copied out first so the buffer can be closed before the loop reads them.
        List frozenBuffer = FreezableUtils.freezeIterable(dataEventBuffer);
        dataEventBuffer.close();
        for (Object o : frozenBuffer) {
            DataEvent event = (DataEvent) o;
            // Only events of type 1 are acted on; type 2 falls through with no action.
            if (event.getType() == 1) {
                String dataItemPath = event.getDataItem().getUri().getPath();
                DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());

                switch (dataItemPath) {
                    // The watch accepted the sync request; reply with
                    // "listName:songNum:fileName:playlistId", e.g. "Run:12:a.mp3:42", describing
                    // the current file.
                    case "/receiver_music_rsp_path":
                        // 接收消息:接收到文件列表同步数据,开始准备音乐数据
                        String msgmusic = playlistInfo + ":" + songFiles.get(songIndex).getName() + ":" + playlists.get(selectedIndex).getId();
                        Log.i("phone music inf", "onDataChanged: " + msgmusic);
                        WearMessageHelper.sendMsg(apiClient, "/send_music_name_path", "send_music_name_key", msgmusic);
                        break;

                    case "/receiver_success_music_path":
                        // 接收消息:接收到文件同步成功,开始同步下一首音乐
                        songIndex++;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (itemViews != null) {
                                    if (songFiles == null || songFiles.size() <= 0) {
                                        return;
                                    }
                                    // For a 3-song list, the label goes "1/3", then "2/3", then
                                    // the completion text once songIndex equals the file count.
                                    String s = songIndex + "/" + songFiles.size();
                                    if (songIndex == songFiles.size()) {
                                        s = "已完成";
                                    }
                                    itemViews.get(selectedIndex).setText(s);

                                    // Stored as "label:playlistId"; onItemClicked later checks
                                    // this key to decide whether to ask for confirmation.
                                    AppPreference.getInstance().setString("synch_music", s + ":" + playlists.get(selectedIndex).getId());
                                }
                                ToastUtil.showToast(WearSynchActivity.this, songIndex + "/" + songFiles.size());
                            }
                        });

                        // Asks the watch for the next song only while files remain; after the last
                        // one no message is sent, which ends the exchange.
                        if (songIndex < songFiles.size()) {
                            Log.i("currentindex", "onDataChanged: " + songIndex + "名称=" + songIndex + songFiles.get(songIndex).getName());
                            WearMessageHelper.sendMsg(apiClient, "/send_music_rqs_path", "send_music_rqs_key", "请求同步音乐现在");
                        }
                        break;
                    // The watch has the file name, so the file at songIndex is sent as data-layer
                    // content.
                    case "/receiver_music_name_path":
                        // 发送文件数据
                        WearMessageHelper.sendMusic(apiClient, "/send_music_path", "send_music_key", songFiles.get(songIndex).getAbsolutePath());
                        Log.i("wearsynch", "onDataChanged: 发送文件成功");
                        break;
                    // Advances exactly like the success path, updating the label, preference and
                    // request in the same way.
                    case "/next_music_path":
                        songIndex++;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (itemViews != null) {
                                    if (songFiles == null || songFiles.size() <= 0) {
                                        return;
                                    }
                                    String s = songIndex + "/" + songFiles.size();
                                    if (songIndex == songFiles.size()) {
                                        s = "已完成";
                                    }
                                    itemViews.get(selectedIndex).setText(s);

                                    AppPreference.getInstance().setString("synch_music", s + ":" + playlists.get(selectedIndex).getId());
                                }
                                ToastUtil.showToast(WearSynchActivity.this, songIndex + "/" + songFiles.size());
                            }
                        });

                        if (songIndex < songFiles.size()) {
                            Log.i("currentindex", "onDataChanged: " + songIndex + "名称=" + songIndex + songFiles.get(songIndex).getName());
                            WearMessageHelper.sendMsg(apiClient, "/send_music_rqs_path", "send_music_rqs_key", "请求同步音乐现在");
                        }
                        break;

                    // TCP variant: the same file description is sent on a separate path, and the
                    // address carried by this event is kept for the later socket transfer.
                    case "/ip_path"://接受IP

                        String msgmusic2 = playlistInfo + ":" + songFiles.get(songIndex).getName() + ":" + playlists.get(selectedIndex).getId();
                        Log.i("phone music inf", "IP_PATH: " + msgmusic2);
                        WearMessageHelper.sendMsg(apiClient, "/GIVE_MUSIC_NAME_PATH", "GIVE_MUSIC_NAME_KEY", msgmusic2);

                        // Read after the reply is sent; the socket step below uses this value only
                        // when a later event arrives.
                        phoneIp = dataMapItem.getDataMap().getString("ip_key");

                        break;

                    case "/TCP_SEND_MUSIC_NAME_PATH"://tcp 传输音乐文件
                        try {
                            // Streams the current file to the stored address on port 1024; an
                            // IOException is only logged, so the cursor does not move.
                            new TCP.Client().sendFile(phoneIp, 1024, songFiles.get(songIndex).getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.i("tcp", "TCP_SEND_MUSIC_NAME_PATH: " + e.getMessage());
                        }
                        break;

                    // The watch acknowledged the run-log request; tell it to start sending.
                    case "/send_runlog_rsp_path":// 告诉手表,可以发送运动数据了
                        WearMessageHelper.sendMsg(apiClient, "/tell_wear_send_runlog_path", "tell_wear_send_runlog_key", "你发送运动数据吧");
                        break;

                    case "/send_runlog_path": {
                        // The log arrives as one string under this key and is parsed and uploaded
                        // by handleRunLog.
                        String runlog = dataMapItem.getDataMap().getString("send_runlog_key");
                        Log.i("runlog", "onDataChanged: " + runlog.toString());
                        handleRunLog(runlog);
                        break;
                    }
                    // Sent by the watch when it has no more logs, which ends the request loop
                    // started by onClick.
                    case "/SEND_RUNLOG_COMPLETE_PATH":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(activity, "暂无数据同步");
                            }
                        });
                        break;

                }
            } else if (event.getType() == 2) {

            }
        }
    }

    // 处理运动数据
    private void handleRunLog(String runlog) {

        // Expects ";"-separated "key=value" fields in order: kilometer, duration, speed, song
        // number, over time, step count, song id; only the part after "=" is kept.
        String[] userStatus = runlog.split(";");

        List<String> runlogData = new ArrayList<>();
        for (int i = 0; i < userStatus.length; i++) {
            switch (i) {
                case 0:
                    String[] runlogKilometer = userStatus[i].split("=");
                    Log.i("runlog", "kilometer: " + runlogKilometer[1]);
                    runlogData.add(runlogKilometer[1]);
                    break;
                case 1:

                    String[] runlogDuration = userStatus[i].split("=");
                    Log.i("runlog", "duration: " + runlogDuration[1]);
                    runlogData.add(runlogDuration[1]);

                    break;
                case 2:

                    String[] runlogSpeed = userStatus[i].split("=");
                    Log.i("runlog", "speed: " + runlogSpeed[1]);
                    runlogData.add(runlogSpeed[1]);

                    break;
                case 3:

                    String[] runlogSongNumber = userStatus[i].split("=");
                    Log.i("runlog", "songNumber: " + runlogSongNumber[1]);
                    runlogData.add(runlogSongNumber[1]);

                    break;
                case 4:

                    String[] runlogOverTime = userStatus[i].split("=");
                    Log.i("runlog", "overTime: " + runlogOverTime[1]);
                    runlogData.add(runlogOverTime[1]);

                    break;
                case 5:

                    String[] runlogStepCount = userStatus[i].split("=");
                    Log.i("runlog", "stepCount: " + runlogStepCount[1]);
                    runlogData.add(runlogStepCount[1]);

                // Case 5 continues into case 6, so field 5 is stored at index 5 and again at index
                // 6, and field 6 (the song id) ends up at index 7.
                case 6:

                    String[] runlogsongId = userStatus[i].split("=");
                    Log.i("runlog", "songId: " + runlogsongId[1]);
                    runlogData.add(runlogsongId[1]);

                    break;
            }
        }

        SongLog runRecord = new SongLog();
        // Index 4 holds the over-time field as milliseconds; a non-numeric value throws here.
        String time = MyUtils.millsecondFormatTime(Long.parseLong(runlogData.get(4)));
        runRecord.setStartedOn(time);

        int stepCount = Integer.parseInt(runlogData.get(5));
        runRecord.setStepCount(stepCount);

        int duration = Integer.parseInt(runlogData.get(1));
        runRecord.setDuration(duration);

        runRecord.setContentType("songList");
        // Index 7 holds the song id field (see the case 5 note above).
        runRecord.setSongList(runlogData.get(7));

        runRecord.setSongs(new ArrayList<>());
        runRecord.setDevice(new SongLog.Device("wear"));
        // Tempo is steps per whole minute using integer division: duration 600 and 1500 steps give
        // 600/60 = 10 and 1500/10 = 150; any duration under 60 gives 0.
        int step = duration / 60;
        if (step == 0) {
            runRecord.setTempoReal(0);
        } else {
            runRecord.setTempoReal(stepCount / step);
        }
        runRecord.setFeedback(new SongLog.Feedback("", ""));
        // Uploads the record; the callback decides whether the watch is asked for the next log.
        PresenterFactory.getInstance().setParameters(runRecord).getRunLogPresenter(new ViewFactory() {

            @Override
            public void onSuccess(Object o) {
                showSyncResult((RunLogResponse) o);
            }

            @Override
            public void onFailed(Throwable e) {
                ToastUtil.showToast(WearSynchActivity.this, "同步失败", 1);
                Log.i("runlog", "onFailed: " + e.toString());
                // Reports the failed upload to the watch on its own path instead of requesting
                // another log.
                WearMessageHelper.sendMsg(apiClient, "/receiver_success_runlog_path", "receiver_success_runlog_key", "上传服务器失败");
            }


            public void showSyncResult(RunLogResponse o) {
                Log.i("runlog", "onSuccess: " + o.toString());
                ToastUtil.showToast(WearSynchActivity.this, "同步完成", 1);
                // Sends the same request onClick sends, so each successful upload pulls the next
                // log until the watch reports none remain.
                WearMessageHelper.sendMsg(apiClient, "/send_runlog_rqs_path", "send_runlog_rqs_key", "上传服务器成功，下一个数据");
            }
        });

    }

    //获取歌曲文件夹下面的文件
    private List<File> loadSongFiles(String getID) {
        // Clears and refills the shared songFiles list from musicPath + id + "/", and returns that
        // same list object.
        songFiles.clear();
        String s = musicPath + getID + "/";
        File file = new File(s);
        if (file != null) {

            for (File file1 : file.listFiles()) {
                if (file1 != null) {
                    // Files ending in ".json" stay on the phone; every other file in the folder
                    // counts as a song to send.
                    if (!file1.getName().endsWith(".json")) {
                        songFiles.add(file1);
                        Log.i("获取文件", "getSongListFile:" + file1.getName());
                    }

                }
            }
        }

        return songFiles;
    }

    @Override
    public void onPeerConnected(Node peer) {
        AppLog.i(peer.toString());
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        AppLog.i(peer.toString());
    }

    private String phoneIp;

    /**
     * Maps list positions to the label views of rows that were tapped; rows never tapped have no
     * entry.
     */
    Map<Integer, TextView> itemViews;

    @Override
    public void onItemClicked(final int index, final TextView v) {
        if (playlists == null) {
            return;
        }
        ZhuGeUtils.addEvent("account_device_songsync", "", "");
        // Any stored sync state, including one still in progress, brings up the confirmation
        // dialog before a new sync starts.
        if (!AppPreference.getInstance()
                .getString("synch_music", "NULL").equals("NULL")) {
            new SweetAlertDialogTwo(WearSynchActivity.this, 4)
                    .setTitleText("确定同步歌单？")
                    .setContentText("之前同步的歌单将会被删除")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialogTwo.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialogTwo sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialogTwo.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialogTwo sweetAlertDialog) {
                            startPlaylistSync(index, v);
                            sweetAlertDialog.cancel();
                        }
                    })
                    .show();
        } else {
            startPlaylistSync(index, v);
        }

    }

    /**
     * Resets the cursor, marks the playlist as syncing in preferences, loads its files, then sends
     * the first request, which triggers the onDataChanged exchange.
     */
    final void startPlaylistSync(int index, TextView textView) {
        selectedIndex = index;
        songIndex = 0;
        // Written before any file is sent, so a later tap sees a value other than "NULL" and asks
        // for confirmation.
        AppPreference.getInstance().setString("synch_music", "同步中:" + playlists.get(selectedIndex).getId());
        songsAdapter.notifyDataSetChanged();
        ToastUtil.showToast(this, "打开手表端RunBeat app", 0);
        //开始同步
        DbSongListEntity songListEntity = playlists.get(index);
        // songFiles must be loaded before the request goes out, since the watch's reply reads
        // songFiles.get(songIndex).
        loadSongFiles(songListEntity.getId());
        String s = songListEntity.getListName() + ":" + songListEntity.getSongNum();
        playlistInfo = s;
        Log.i("phone music info", "onItemClicked: " + playlistInfo);
        WearMessageHelper.sendMsg(apiClient, "/send_music_rqs_path", "send_music_rqs_key", "请求同步音乐现在");
        ToastUtil.showToast(this, "正在同步歌曲");

        // Registers this row's label so progress updates from onDataChanged can reach it.
        itemViews.put(index, textView);

        // Other tapped rows are reset to the not-synced text, and the selected row's label is made
        // visible.
        for (int i = 0; i < playlists.size(); i++) {
            if (i != index) {
                if (itemViews.get(i) != null) {
                    itemViews.get(i).setText("未同步");
                }
            } else {
                itemViews.get(i).setVisibility(View.VISIBLE);
            }
        }

    }

    // 本地已下载歌单的根目录
    public static String musicPath = LocalPathResolver.getOutputDir() + "/";

    /**
     * Requests run logs from the watch and records the current time as the last sync time, both on
     * screen and in preferences.
     */
    @Override
    public void onClick(View view) {
        //请求手表发送运动数据
        ZhuGeUtils.addEvent("account_device_datasync", "", "");
        ToastUtil.showToast(this, "打开手表端RunBeat app", 0);
        String dateTime = MyUtils.getDateTimeFromMillisecond(System.currentTimeMillis());
        ToastUtil.showToast(this, "同步中", 1);
        dateView.setText("同步日期：" + dateTime);
        AppPreference.getInstance().setString("synch_run_date", dateTime);
        WearMessageHelper.sendMsg(apiClient, "/send_runlog_rqs_path", "send_runlog_rqs_key", "请求同步运动数据现在");
    }

    /**
     * Static reference to the live screen, used for the no-data toast and cleared in onDestroy.
     */
    public static Activity activity;
}
