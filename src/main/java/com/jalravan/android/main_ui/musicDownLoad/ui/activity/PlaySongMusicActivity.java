/*
 * Runs the workout-with-music screen: a cover flow of the player's current list, an elapsed-time
 * clock, the step count from the pedometer service, a steps-per-minute figure, and pause,
 * continue, next, previous and end controls. onCreate binds views, starts the once-a-second timer
 * and subscribes to playing-song reports, then picks streaming or local play from the intent and
 * starts the first item. After that it builds the cover flow and registers the step callback. The
 * clock advances only while timerRunning is set, which a matched song report or startPlayback
 * turns on and pausePlayback turns off. Ending goes through a confirm dialog that logs the
 * duration and closes the screen.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.GalleryAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;
import com.jalravan.android.main_ui.musicDownLoad.utils.fancycoverflow.FancyCoverFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.MusicPlayerService;
import me.pjq.musicplayer.sdknew.PlayMusicCallBack;
import me.pjq.musicplayer.utils.PlayerUtils;
import me.pjq.musicplayer.utils.ToastUtil;

import name.bagi.levente.pedometer.Pedometer;
import name.bagi.levente.pedometer.StepService;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaySongMusicActivity extends Activity implements View.OnClickListener {

    //运动过程中的界面
    private TextView songNumText;
    private TextView timeConsumeText;
    private TextView speedText;
    private ImageView playFromIcon;
    private TextView playFromText;
    private FancyCoverFlow coverFlow;
    private ImageView continueStepButton;
    private ImageView overStepButton;
    private ImageView prevMusicButton;
    private ImageView nextMusicButton;
    private ImageView pauseMusicButton;
    private SongLog songLog;
    private GalleryAdapter galleryAdapter;
    /**
     * Ticks once a second for the screen's lifetime; confirmStop cancels it, and its cancel button
     * replaces it with a new one from startTimer.
     */
    private Timer timer;
    private Timer stepTimer;
    private boolean isOnline;
    private boolean streamingPlay;
    String logTag = "oye";

    StepService stepService;
    private boolean needsAutoStart = true;
    ArrayList<MusicPlayerItem> playList;
    /**
     * True means the prev/next buttons steer playback and cover-flow selection changes only update
     * the display; false, set by touching the cover flow, makes each selected cover jump playback
     * to that item.
     */
    boolean navigationEnabled = true;
    //播放的歌单ID
    String songListId;
    //正在播放的歌曲
    MusicPlayerItem currentItem;
    int selectedPosition;
    int currentIndex;
    //手动暂停的
    boolean paused;
    /**
     * Elapsed workout time, advanced on the Timer thread and read on the UI thread; nothing in
     * this class resets it.
     */
    int hours = 0;
    int minutes = 0;
    int seconds = 0;
     /**
      * Gate for the clock: while false, ticks do nothing, so paused time and time before the first
      * matched song report are not counted.
      */
     boolean timerRunning;
    private int savedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_song_music);
        // Views must be bound first, because initListeners attaches click listeners and
        // initPlaySource sets the play-source icon and label.
        bindViews();
        initListeners();
        setupCoverFlow();
        // The step count comes from the pedometer's service, when it runs.
        stepService = Pedometer.mService;
        // With no running pedometer service the step text is never updated and keeps its layout
        // value.
        if (stepService != null) {
            stepService.registerCallback(new StepService.ICallback() {
                @Override
                public void stepsChanged(int value) {
                    songNumText.setText("" + value);
                }

                public void paceChanged(int value) {
                }

                public void distanceChanged(float value) {
                }

                public void speedChanged(float value) {
                }

                public void caloriesChanged(float value) {
                }
            });
        }

    }

    private void setupCoverFlow() {
        //第一次进入Activity的时候调用到的方法
        ArrayList<MusicPlayerItem> nowPlayList = PlayerUtils.getNowPlayList();

        // An empty list leaves the cover flow without an adapter and playList unset.
        if (nowPlayList.size() > 0) {
            playList = nowPlayList;
            galleryAdapter = new GalleryAdapter(playList, this);
            coverFlow.setAdapter(galleryAdapter);

            coverFlow.setReflectionRatio(0.3f);
            coverFlow.setReflectionGap(0);
            // Negative spacing makes neighbouring covers overlap; unselected covers are drawn at
            // 80% size and full opacity, with no rotation or reflection.
            coverFlow.setSpacing(-60);
            coverFlow.setScaleDownGravity(0.6f);
            coverFlow.setMaxRotation(0);
            coverFlow.setUnselectedAlpha(1.0f);
            coverFlow.setUnselectedScale(0.8f);
            coverFlow.setReflectionEnabled(false);
            coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Selections made by setSelection from the song callback, while
                    // navigationEnabled is true, are not sent back to the player; only after the
                    // user touches the cover flow does the chosen cover restart playback at that
                    // index.
                    if (!navigationEnabled) {
                        Log.i(logTag, "onItemSelected: " + position);
                        PlayerUtils.jumpToItem(getApplicationContext(), position);
                    }
                    selectedPosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            coverFlow.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the cover flow still handle the touch itself as a
                    // swipe.
                    navigationEnabled = false;
                    return false;
                }
            });

            nextMusicButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The touch arrives before the click, so this re-enables navigation in time
                    // for onClick's navigationEnabled check.
                    navigationEnabled = true;
                    return false;
                }
            });

            prevMusicButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    navigationEnabled = true;
                    return false;
                }
            });
        }

    }

    private void initListeners() {
        // The timer starts now, but it counts nothing until timerRunning is set.
        startTimer();

        pauseMusicButton.setOnClickListener(this);
        nextMusicButton.setOnClickListener(this);
        prevMusicButton.setOnClickListener(this);
        continueStepButton.setOnClickListener(this);
        overStepButton.setOnClickListener(this);

        //分拆出来的=播放歌曲的信息咧
        PlayerUtils.getPlayingSongMsg(new PlayMusicCallBack() {
            @Override
            public void songMsgResult(MusicPlayerItem musicPlayerItem) {
                //判断位置
                currentItem = musicPlayerItem;
                // Songs are matched by name, and the first item with an equal name wins; with no
                // match, currentIndex and the selection are left unchanged and the clock is not
                // started.
                for (int i = 0; i < playList.size(); i++) {
                    if (playList.get(i).getName().equals(musicPlayerItem.getName())) {
                        currentIndex = i;

                        Log.i(logTag, "come in: ");
                        coverFlow.setSelection(i, true);
                        timerRunning = true;

                        // A song reported while the user has paused by hand is paused again, so it
                        // does not play during the manual pause.
                        if (paused) {
                            Log.i(logTag, "pause: ");
                            PlayerUtils.pause(getApplicationContext());
                        }
                        break;
                    }
                }
            }
        });
        
        initPlaySource();
        
    }


    private void initPlaySource() {
        //play from online site or local store(path)
        Intent intent = getIntent();
        // A missing "online" extra means streaming.
        isOnline = intent.getBooleanExtra("online",true);
        songListId = intent.getStringExtra("songlistID");

        //是线上数据
        if (isOnline) {
            // In streaming mode with no network, neither inner branch runs, so nothing starts
            // playing.
            playFromIcon.setImageResource(R.drawable.data_play_icon);
            playFromText.setText("流媒体播放");
            ZhuGeUtils.addEvent("songlist_streaming_play","","");
            streamingPlay = true;
            //判断当前的网络状态
            if (PlayerUtils.isNetworkAvailable(this)) {
                //非wifi状态时弹框确认流量播放
                if (!PlayerUtils.isWifiActive(this)) {
                    // Cancelling the mobile-data prompt closes the screen; confirming starts from
                    // the first item.
                    new SweetAlertDialog(this, 4).setTitleText("确定流量播放吗？")
                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.cancel();
                                    finish();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    playFromStart();
                                    sweetAlertDialog.cancel();
                                }
                            }).show();

                } else {
                    playFromStart();
                }
            }

        } else {
            //本地store
            streamingPlay = false;
            // Local play skips the network and data checks and starts from the first item at once.
            playFromIcon.setImageResource(R.drawable.data_paly_local);
            playFromText.setText("本地播放");
            ZhuGeUtils.addEvent("songlist_cache_play","","");
            playFromStart();
            Log.e("==========","=====本地播放=====");
            PlayerUtils.jumpToItem(getApplicationContext(), 0);
            needsAutoStart = false;
        }
    }

    /**
     * Starts at index 0 of the player's current list, whichever cover is selected.
     */
    final void playFromStart() {
        PlayerUtils.jumpToItem(getApplicationContext(), 0);
    }

    private void bindViews() {
        songNumText = (TextView) findViewById(R.id.song_num_center);
        timeConsumeText = (TextView) findViewById(R.id.time_consume_txt);
        speedText = (TextView) findViewById(R.id.speed_txt);
        playFromIcon = (ImageView) findViewById(R.id.play_music_from_icon);
        playFromText = (TextView) findViewById(R.id.play_music_from_txt);
        coverFlow = (FancyCoverFlow) findViewById(R.id.galler_container);
        continueStepButton = (ImageView) findViewById(R.id.continue_step);
        overStepButton = (ImageView) findViewById(R.id.over_step);
        prevMusicButton = (ImageView) findViewById(R.id.prev_music);
        nextMusicButton = (ImageView) findViewById(R.id.next_music);
        pauseMusicButton = (ImageView) findViewById(R.id.pause_music);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.over_step:
                confirmStop();
                break;
            case R.id.continue_step:
                startPlayback();
                break;
            case R.id.pause_music:
                pausePlayback();
                break;
            // Refused with a toast when there is no network and the label shows the streaming text
            // set in initPlaySource; the check compares that text, so a change to the label there
            // must be matched here and in the prev case.
            case R.id.next_music:
                //下一首
                if (!PlayerUtils.isNetworkAvailable(PlaySongMusicActivity.this) && playFromText.getText().toString().equals("流媒体播放")) {
                    ToastUtil.showToast(PlaySongMusicActivity.this, "当前网络不好");
                } else {
                    // Skipped while navigationEnabled is false; the button's own touch listener
                    // normally sets it true before the click.
                    if (navigationEnabled) {
                        PlayerUtils.playNext(getApplicationContext());
                    }
                }

                break;
            case R.id.prev_music:
                if (!PlayerUtils.isNetworkAvailable(PlaySongMusicActivity.this) && playFromText.getText().toString().equals("流媒体播放")) {
                    ToastUtil.showToast(PlaySongMusicActivity.this, "当前网络不好");
                } else {
                    //上一首
                    if (navigationEnabled) {
                        PlayerUtils.playPrev(getApplicationContext());
                    }
                }

                break;
        }
    }

    private void confirmStop() {
        // Stopping the clock first keeps the time spent in the dialog out of the workout.
        timer.cancel();

        new SweetAlertDialog(this, 4).setTitleText("确定结束运动吗?")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // startTimer creates a new Timer with an empty per-second map, so the
                        // last-minute speed is rebuilt from samples taken after the restart.
                        startTimer();
                        sweetAlertDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        if (stepService != null) {
                            // Resets the pedometer count so the next workout starts from zero.
                            stepService.setStepCountNum(0);
                        }
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Duration is in whole minutes with seconds dropped: 1:02:45 gives 62.
                            jsonObject.put("duration",hours*60+minutes);
                            jsonObject.put("ID",songListId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ZhuGeUtils.addMultipleEvent("song_list_played",jsonObject);
                        MusicPlayerService.saveLogToLocal();
                        sweetAlertDialog.cancel();
                        finish();
                    }
                }).show();
    }

    //开始播放
    private void startPlayback() {

        // paused is read by the song callback; clearing it lets the next reported song keep
        // playing.
        paused = false;
        timerRunning = true;
        if (!(PlayerUtils.isPlaying())) {
            PlayerUtils.play(getApplicationContext());
        }
        // While playing, only the pause button shows; while paused, only continue and end show.
        fadeIn(pauseMusicButton);
        pauseMusicButton.setVisibility(View.VISIBLE);
        fadeOut(continueStepButton);
        fadeOut(overStepButton);
        continueStepButton.setVisibility(View.GONE);
        overStepButton.setVisibility(View.GONE);

    }

    //暂停播放
    private void pausePlayback() {

        timerRunning = false;
        if ((PlayerUtils.isPlaying())) {
            PlayerUtils.pause(getApplicationContext());
        }
        paused = true;
        //暂停的时候存起来一个表明已经暂停的boolean值
        fadeOut(pauseMusicButton);
        pauseMusicButton.setVisibility(View.GONE);
        fadeIn(continueStepButton);
        fadeIn(overStepButton);
        continueStepButton.setVisibility(View.VISIBLE);
        overStepButton.setVisibility(View.VISIBLE);
    }

    //属于心跳的概念
    private void startTimer() {
        // Each call creates a new Timer and a new map of step counts keyed by second-of-minute
        // 0..59, so the map holds at most 60 entries.
        timer = new Timer();
        final Map<Integer, Integer> map = new HashMap<>();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //运动的时间
                int sec = seconds;
                int min = minutes;
                int hr = hours;
                if (timerRunning) {
                    // Carries into minutes and hours, so 00:59:59 becomes 01:00:00; hours have no
                    // upper bound.
                    sec++;
                    if (sec >= 60) {
                        sec = 0;
                        min++;
                    }
                    if (min >= 60) {
                        min = 0;
                        hr++;
                    }

                    seconds = sec;
                    minutes = min;
                    hours = hr;
                    // Views may only be touched on the UI thread, so the display work is posted
                    // there; it reads the fields again rather than this tick's locals.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each part is padded to two digits, e.g. 5 seconds shows as "05".
                            String seconds_string = (10 > seconds) ? "0" + seconds : "" + seconds;
                            String minutes_string = (10 > minutes) ? "0" + minutes : "" + minutes;
                            String hours_string = (10 > hours) ? "0" + hours : "" + hours;
                            timeConsumeText.setText(hours_string + ":" + minutes_string + ":" + seconds_string);
                            //设置播放速度的地方-运动时长进行计算,除以0的时候进行处理
                            int songnum = Integer.parseInt(songNumText.getText().toString());
                            // f is elapsed seconds; parseInt on the line above requires
                            // songNumText to hold an integer, as the step callback writes, or it
                            // throws.
                            float f = (float) (minutes * 60 + hours * 3600 + seconds);
                            // songNumText holds the step count. Before the first minute this
                            // extrapolates to steps per minute, e.g. 80 steps after 30 s gives
                            // 80 / 30 * 60 = 160. A zero elapsed time is
                            // treated as 1 s.
                            double musicSpeed = songnum / ((f > 0) ? f : 1);

                            if (minutes >= 1) {
                                //直接进行计算,已经运动一分钟的时候
                                int savedSeconds = seconds;
                                // From the first minute on, the entry for the current second was
                                // written one minute earlier and is only overwritten below, so
                                // this shows steps taken in the last 60 seconds. Example: 300 steps
                                // at 00:05 and 460 at 01:05 shows 160. A missing key moves on to the
                                // next stored second.
                                int tries = 0;
                                // At most 60 probes, one for each possible key.
                                while (map.get(savedSeconds) == null && tries < 60) {
                                    savedSeconds = (savedSeconds + 1) % 60;
                                    tries++;
                                }
                                Integer savedSong = map.get(savedSeconds);
                                // With no stored sample, the extrapolated average rate is shown
                                // instead.
                                speedText.setText("" + ((savedSong != null) ? (songnum - savedSong) : (int) (musicSpeed * 60)));

                            } else {
                                //该一分钟时间不到的
                                speedText.setText("" + ((int) (musicSpeed * 60)));
                            }

                            // Written after the lookup, so the value read above for this second
                            // was still the one from a minute earlier.
                            map.put(seconds, songnum);

                        }
                    });

                }
            }
        }, 0, 1000);

    }

    private void fadeIn(View v) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(400);
        // fillAfter keeps the view opaque once the fade ends.
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }

    private void fadeOut(View v) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(400);
        // Without fillAfter the view returns to full alpha, so callers hide it with setVisibility
        // right after.
        v.startAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen stops the clock, pauses playback and stops hearing of songs.
        timer.cancel();
        PlayerUtils.pause(getApplicationContext());
        PlayerUtils.getPlayingSongMsg(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called and every key returns false; the end button's confirm
        // dialog is the way this screen finishes.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            ToastUtil.showToast(PlaySongMusicActivity.this,"请先结束运动！");
        }
        return false;
    }
}
