/*
 * Runs a radio-style workout screen that plays one song at a time from a radio list requested at a
 * target tempo. It also counts elapsed time and steps every second, and at the end hands a
 * per-song log to RunOverActivity. event() wires everything in order: views, intent values, the
 * first list request, the song-broadcast timer and a receiver for ACTION_PLAY_NEXT. Each later
 * request goes through requestRadio, which first closes the log entry for the song just heard, so
 * recordSongEntry and the last* snapshot fields depend on being called exactly at song changes.
 * The clock fields seconds, minutes and hours are written on a Timer thread and read on the UI
 * thread.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;
import com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.ListSongs;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.utils.CollectionUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialogTwo;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import common.model.request.PlayRadioReq;
import common.model.response.FavoritesRps;
import common.model.response.PlayRadioListEntity;
import common.retrofit.RetrofitManager;
import common.util.StatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlayRadioMusicActivity extends PlayerBaseActivity implements View.OnClickListener,
        ViewFactory<PlayRadioListEntity> {
    private static final boolean debug = false;
    /**
     * Starting tempo taken from the intent; loadRadioList turns a value of 0 into 120 before the
     * first request.
     */
    private int bpm;
    private String type;
    /**
     * Elapsed seconds and step count at the previous recordSongEntry call, so each log entry
     * covers only the interval since the song before it ended.
     */
    private int lastElapsedSeconds;
    private int lastStepCount;
    /**
     * Built by showSong from the latest list, read by the song timer and by recordSongEntry; null
     * until the first list arrives, which makes recordSongEntry skip logging.
     */
    MusicPlayerItem currentSong;

    /**
     * Seconds since the current song was shown; reset in showSong and counted in
     * changeSongListener, both under the activity's monitor.
     */
    long playTicks;

    /**
     * True while the manual tempo controller is shown; requestRadio then uses currentBpmText
     * instead of the measured step frequency.
     */
    private boolean autoBpmEnabled;
    /**
     * Remembers at pause whether the controller was open, so play can reopen it.
     */
    private boolean resumeAutoBpm;

    private RelativeLayout bubbleContainer;
    private ImageView autoBpmButton;
    LinearLayout musicContainer;
    RelativeLayout bpmControllerContainer;
    SimpleDraweeView playMusicImage;
    TextView musicTitle;
    TextView musicAuthor;
    ImageView collectionIcon;

    private ImageView addBpmButton;
    private ImageView subBpmButton;
    private TextView currentBpmText;
    private ImageView nextRadioButton;
    private ImageView pauseRadioButton;
    private ImageView automationButtonSpare;
    private ImageView overStepButton;

    private LinearLayout radioNotificationLayout;

    private String radioKey;

    /**
     * The clock timer (startTimer) and the song-broadcast timer (changeSongListener); both are
     * cancelled in onDestroy.
     */
    private Timer timer;
    private Timer songTimer;
    /**
     * Session start time, formatted into SongLog.startedOn by buildSongLog.
     */
    private Date startDate;
    private boolean bubbleVisible = true;
    /**
     * Gates the clock: the timer task only advances seconds while this is true, so paused time is
     * not counted.
     */
    boolean playing = true;

    /**
     * Elapsed workout time, advanced by the timer thread and used for the display, log durations
     * and the five-minute check in finishRun.
     */
    int hours = 0;
    int minutes = 0;
    int seconds = 0;
    String logTag = "oye";


    private final String pageName="播放界面";


    /**
     * Preference key; once set to true (on the first tap of the tempo-mode button) bindViews hides
     * the hint layout on later visits.
     */
    public static final String RADIO_HIDE_NOTIFICATION = "radioNotification";

    @Override
    public int setContentContainer() {
        return R.layout.activity_play_raido_music;
    }

    @Override
    public void event() {
        playType=2;//当前为电台模式
        StatUtils.onEvent(getApplicationContext(),"click_radio");
        StatUtils.onPageStart(pageName);
        songsLog=new ArrayList<>();
        startDate = new Date();
        // bindViews must run before readIntent, because readIntent writes currentBpmText and sets
        // click listeners; readIntent must run before loadRadioList, which needs radioKey and bpm.
        bindViews();
        readIntent();
        loadRadioList();
        // Starts the per-second song timer once; it runs until onDestroy and broadcasts each new
        // song shortly after showSong resets playTicks.
        changeSongListener();
        // 注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PLAY_NEXT);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(playNextReceiver, intentFilter);
    }

    public static final String ACTION_PLAY_NEXT = "ACTION_PLAY_NEXT";

    private BroadcastReceiver playNextReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_PLAY_NEXT)) {
                Log.i(logTag, "-=====onReceive: ");
                // An external "play next" broadcast is handled like the next button: log the
                // current song, then request a new list at the current tempo.
                requestRadio(false);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both timers stops their threads from posting UI work or broadcasts after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (songTimer != null) {
            songTimer.cancel();
        }
        unregisterReceiver(playNextReceiver);
    }

    /**
     * The first request only: it passes true as the refresh flag, while every later request from
     * requestRadio passes false. Example: a non-"all_all" radio leaves bpm at its default 0, so
     * the request is sent at 120.
     */
    private void loadRadioList() {
        if (bpm == 0) {
            bpm = 120;
        }
        Log.i(logTag, "initData:() " + bpm);
        PresenterFactory.getInstance().setParameters(new PlayRadioReq(radioKey, bpm, true)).getRadioListPresenter(this);
    }

    //按当前步频请求电台歌曲
    private void requestRadio(boolean isRefresh) {
        // Tempo selection. With the controller open the displayed value is used as is; otherwise
        // the measured step frequency is held within 120 to 200. Example: 95 gives 120, 150 gives
        // 150, and 230 fails the step <= 200 test, so current keeps its initial 200.
        int current = 200;
        if (autoBpmEnabled) {
            current = Integer.parseInt(currentBpmText.getText().toString());
        } else {
            int step;
            int tempBpm = Integer.parseInt(stepFreq.getText().toString());
            if (tempBpm <= 120) {
                step = 120;
            } else {
                step = tempBpm;
            }
            if (step <= 200) {
                current = step;
            }
        }
        // Logged before the request so the steps counted so far are credited to the song that was
        // playing, not to the one about to load.
        recordSongEntry();
        PresenterFactory.getInstance().setParameters(new PlayRadioReq(radioKey, current, isRefresh)).getRadioListPresenter(this);
    }

    private SongLog buildSongLog() {
        // Formats with a space and then swaps it for "T", giving "yyyy-MM-ddTHH:mm:ss" in the
        // device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String StartedOn = simpleDateFormat.format(startDate);
        String[] split = StartedOn.split(" ");
        StartedOn = split[0] + "T" + split[1];
        SongLog SongLog = new SongLog();
        SongLog.setStartedOn(StartedOn);
        int tempoReal = 0;
        // Sums each logged song's measured tempo; the average is set only when at least one song
        // was logged, which avoids dividing by zero. Example: 150 and 161 give 311 / 2 = 155 with
        // integer division.
        for (int i = 0; i < songsLog.size(); i++) {
            tempoReal += songsLog.get(i).getTempoReal();
        }
        SongLog.setStepCount(Integer.parseInt(stepCount.getText().toString()));
        // Total session length in seconds, e.g. 1:02:05 gives 5 + 120 + 3600 = 3725.
        SongLog.setDuration(seconds + minutes * 60 + hours * 3600);
        SongLog.setContentType("radio");
        SongLog.setRadioKey(radioKey);
        SongLog.setSongs(songsLog);
        SongLog.setDevice(new SongLog.Device());
        if (songsLog.size() > 0)
            SongLog.setTempoReal(tempoReal / songsLog.size());
        return SongLog;
    }

    private void recordSongEntry() {

        MusicPlayerItem playerItem = currentSong;


        // Computes the current totals, then the interval since the last call: duration in seconds
        // and realSteps1 in steps.
        int time = seconds + minutes * 60 + hours * 3600;
        int stepCount1 = Integer.parseInt(stepCount.getText().toString());
        int duration = time - lastElapsedSeconds;
        int songLastElapsedSeconds = time;
        int realSteps1 = stepCount1 - lastStepCount;
        // Intervals of 30 seconds or less, or calls before any song exists, add no entry. The
        // snapshots below are still moved forward, so such short intervals are dropped rather than
        // merged into the next song.
        if (duration > 30 && playerItem != null) {
            // Steps per minute over the interval, e.g. 90 steps in 60 s gives 90.
            double tempo = (double) realSteps1 / (double) duration * 60;
            Log.i(logTag, "tempo: " + (int) tempo);
            Log.i(logTag, "getBpm: " + playerItem.getBpm() + ",getTime:" + playerItem.getTime());
            // Despite its name this holds the song's bpm; it is multiplied by the song length in
            // whole minutes (at least 1) to get the expected step count.
            float playedSongTotalTime = playerItem.getBpm();
            int minutes = playerItem.getTime() / 60 > 0 ? playerItem.getTime() / 60 : 1;

            int recoMatchSteps = (int) (minutes * playedSongTotalTime);

            // Match percentage falls by the size of the gap between real and expected steps, and
            // negatives are stored as 0. Example: bpm 160 and length 200 s give 3 minutes and 480
            // expected steps; 420 real steps give (480 - 60) / 480 * 100 = 87.5, stored as 87.
            double matchRate = ((double) (recoMatchSteps - Math.abs(realSteps1 - recoMatchSteps)) / (double) recoMatchSteps) * 100;
            Log.i(logTag, "matchRate: " + matchRate);
            SongEntity songEntity = new SongEntity(playerItem.getId(),
                    playerItem.getTime(), duration, matchRate > 0 ? (int) matchRate : 0, realSteps1, (int) tempo);
            Log.i(logTag, "culcalateSongLog: " + songEntity);
            songsLog.add(songEntity);
        }
        lastElapsedSeconds = songLastElapsedSeconds;
        lastStepCount = stepCount1;
    }

    //显示歌曲到界面
    private void showSong(PlayRadioListEntity entity) {
        // Only the first song of the returned list is used; each new request replaces it.
        final PlayRadioListEntity.SongsBean bean = entity.getSongs().get(0);
        // currentSong is assigned before the thread starts, so the song timer broadcasts the new
        // item once playTicks reaches 2 again.
        currentSong = new MusicPlayerItem();
        currentSong.setIsradio(1);
        currentSong.setId(bean.getSongId());
        currentSong.setBpm((int) bean.getTempo());
        currentSong.setUrl(bean.getMp3Url());
        currentSong.setTime((int) bean.getDuration());
        currentSong.setName(bean.getName());
        currentSong.setSinger(bean.getArtistName());
        currentSong.setMusicAlbumImg(bean.getCoverImageUrl());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The reset shares a lock with the song timer's increment and compare, so a tick
                // cannot interleave with the reset.
                synchronized (PlayRadioMusicActivity.this) {
                    playTicks = 0L;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The song id is stored on the favourite icon so onClick can read it back
                        // when the user taps it.
                        collectionIcon.setTag(bean.getSongId());
                        checkFavorite(bean.getSongId());
                        String songName = bean.getName();
                        musicTitle.setText(songName);
                        musicAuthor.setText(bean.getArtistName());
                        HttpUtils.newInstance().setSmallImage(100, 50, bean.getCoverImageUrl(), playMusicImage);
                    }
                });
            }
        }).start();

    }


    //换歌两秒后把当前歌曲广播给播放服务
    public void changeSongListener() {
        // Ticks every second until onDestroy cancels it. playTicks equals 2 only once after each
        // reset in showSong, so each song is broadcast once, about two seconds after it is shown.
        songTimer = new Timer();

        songTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                boolean send;
                synchronized (PlayRadioMusicActivity.this) {
                    playTicks++;
                    send = playTicks == 2;
                }
                if (send) {
                    Intent intent1 = new Intent("ACTION_RADIO_SONG");
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("song", ListSongs.addSong(currentSong));
                    intent1.putExtras(bundle1);
                    sendBroadcast(intent1);
                }
            }
        }, 0, 1000);
    }

    //    检查歌曲是否已收藏
    private void checkFavorite(final String songId) {
        // Fetches the whole favourites list on a new thread and handles the result on the main
        // thread, where the icon may be changed.
        RetrofitManager.getInstance().getJalravanService().getFavoritesSong().
                subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        updateFavoriteIcon((ArrayList<FavoritesRps>) o);

                    }

                    private void updateFavoriteIcon(ArrayList<FavoritesRps> list) {
                        // The loop stops at the first match, so the icon ends as collected if the
                        // song appears anywhere in the list. An empty list leaves the icon as it
                        // was for the previous song.
                        for (FavoritesRps favoritesRps : list) {

                            if (favoritesRps.getSongId().equals(songId)) {
                                collectionIcon.setImageResource(R.drawable.collection_already);
                                break;
                            } else {
                                collectionIcon.setImageResource(R.drawable.collection);
                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged; the icon keeps its previous state.
                        Log.i(logTag, "checkFavorite: " + throwable.getMessage());
                    }
                });
    }


    private void readIntent() {
        Intent intent=getIntent();
        radioKey = intent.getStringExtra("radioKey");
        type = intent.getStringExtra("type");
        // Only the "all_all" radio reads a bpm extra (default 120); a nonzero value opens the
        // tempo controller at once, shows that value and hides the hint.
        if (radioKey.equals("all_all")) {
            bpm = intent.getIntExtra("bpm", 120);
            if (bpm != 0) {
                startAutoBpm();
                // Overwrites the value startAutoBpm derived from the measured step frequency with
                // the tempo passed in.
                currentBpmText.setText(bpm + "");
                radioNotificationLayout.setVisibility(View.GONE);
            }
        }
        // The clock starts here, before the first song arrives. The add and sub buttons are not
        // wired here; startAutoBpm and stopAutoBpm attach and detach them.
        startTimer();
        autoBpmButton.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
        pauseRadioButton.setOnClickListener(this);
        nextRadioButton.setOnClickListener(this);
        automationButtonSpare.setOnClickListener(this);
        overStepButton.setOnClickListener(this);
    }

    private void bindViews() {
        autoBpmButton = (ImageView) findViewById(R.id.auto_bpm);
        musicContainer = (LinearLayout) findViewById(R.id.music_container);
        bpmControllerContainer = (RelativeLayout) findViewById(R.id.bpmcontroler_container);
        // stepCount, totalTime and stepFreq are inherited fields; the clock task and requestRadio
        // parse their text as integers.
        stepCount = (TextView) findViewById(R.id.song_num_center);
        totalTime = (TextView) findViewById(R.id.time_consume_txt);
        stepFreq = (TextView) findViewById(R.id.speed_txt);
        playMusicImage = (SimpleDraweeView) findViewById(R.id.play_music_img);
        musicTitle = (TextView) findViewById(R.id.music_title);
        musicAuthor = (TextView) findViewById(R.id.music_anthor);
        collectionIcon = (ImageView) findViewById(R.id.music_collection_icon);
        addBpmButton = (ImageView) findViewById(R.id.add_bpm);
        subBpmButton = (ImageView) findViewById(R.id.sub_bpm);
        currentBpmText = (TextView) findViewById(R.id.current_bpm);
        nextRadioButton = (ImageView) findViewById(R.id.next_radio);
        pauseRadioButton = (ImageView) findViewById(R.id.pause_radio);
        automationButtonSpare = (ImageView) findViewById(R.id.continue_step);
        overStepButton = (ImageView) findViewById(R.id.over_step);
        radioNotificationLayout = (LinearLayout) findViewById(R.id.radio_notification);
        bubbleContainer = (RelativeLayout) findViewById(R.id.bubble_contianer);
        // If the hint was dismissed for good via the preference it stays hidden; otherwise tapping
        // it hides it for this visit.
        if (AppPreference.getInstance().getBoolean(RADIO_HIDE_NOTIFICATION, false)) {
            radioNotificationLayout.setVisibility(View.GONE);
        } else
            radioNotificationLayout.setOnClickListener(this);

    }

    /**
     * Closes the tempo controller. It fades the controller out over 300 ms, then scales
     * musicContainer back from 0.9 to 1.0 and moves it down from -100 px. Only after that is the
     * controller made invisible.
     */
    private void stopAutoBpm() {

        autoBpmButton.setImageResource(R.drawable.diy_bpm);
        final AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.0f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.0f);
                PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("translationY", -100f, 0f);
                ObjectAnimator oA = ObjectAnimator.ofPropertyValuesHolder(musicContainer, pvhX, pvhY, pvh1).setDuration(300);
                oA.start();
                bpmControllerContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        bpmControllerContainer.startAnimation(alphaAnimation);
        // Detaching the listeners makes the hidden add and sub buttons ignore taps while measured
        // tempo is in use.
        autoBpmEnabled = false;
        addBpmButton.setOnClickListener(null);
        subBpmButton.setOnClickListener(null);
        showBubble();

    }

    /**
     * Opens the tempo controller, seeding it from the measured step frequency held within 120 to
     * 200. Example: "95" shows 120, "210" shows 200 and "140" shows 140.
     */
    private void startAutoBpm() {
        hideBubble();
        String s = stepFreq.getText().toString();
        int speed = Integer.parseInt(s);
        if (200 >= speed) {
            if (120 >= speed) {
                currentBpmText.setText("120");
            } else {
                currentBpmText.setText(s);
            }
        } else {
            currentBpmText.setText("200");
        }

        autoBpmButton.setImageResource(R.drawable.auto_bpm);
        // Shrinks musicContainer to 0.9 and lifts it 100 px; when that ends, the controller fades
        // in over 300 ms and becomes visible.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f);
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("translationY", 0f, -100.0f);

        ObjectAnimator oA = ObjectAnimator.ofPropertyValuesHolder(musicContainer, pvhX, pvhY, pvh1).setDuration(300);
        oA.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(300);
                alphaAnimation.setFillAfter(true);
                bpmControllerContainer.startAnimation(alphaAnimation);
                bpmControllerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        oA.start();
        final AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(300);
                alphaAnimation.setFillAfter(true);
                bpmControllerContainer.startAnimation(alphaAnimation);
                bpmControllerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // From here requestRadio uses the controller value, and add and sub change it.
        autoBpmEnabled = true;
        addBpmButton.setOnClickListener(this);
        subBpmButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_collection_icon:
                String songId = (String) collectionIcon.getTag();
                CollectionUtils.judegCollection(context, songId, collectionIcon, 0);
                ZhuGeUtils.addEvent("radio_favorite_song_clicked", "", "");
                break;
            case R.id.sub_bpm:
                decreaseBpm();
                ZhuGeUtils.addEvent("radio_manually_change_bpm", "", "");
                break;
            case R.id.add_bpm:
                increaseBpm();
                ZhuGeUtils.addEvent("radio_manually_change_bpm", "", "");
                break;
            case R.id.auto_bpm:
                // Any tap on the tempo-mode button marks the hint as seen, so bindViews hides it
                // on later launches.
                AppPreference.getInstance().setBoolean(RADIO_HIDE_NOTIFICATION, true);
                if (!autoBpmEnabled) {
                    startAutoBpm();
                } else {
                    stopAutoBpm();
                }
                ZhuGeUtils.addEvent("radio_auto_bpm_button_clicked", "", "");
                break;
            case R.id.continue_step:
                // Pause and resume both send ACTION_PAUSE_SONG after a 200 ms delay. The control
                // layout changes later in the play() and pause() overrides, not here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        context.sendBroadcast(new Intent("ACTION_PAUSE_SONG"));
                    }
                }, 200);

                // The bubble is shown on resume only when the tempo controller is closed, matching
                // stopAutoBpm, which shows it, and startAutoBpm, which hides it.
                if (autoBpmEnabled) {
                    hideBubble();
                } else {
                    showBubble();
                }
                break;
            case R.id.pause_radio:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        context.sendBroadcast(new Intent("ACTION_PAUSE_SONG"));
                    }
                }, 200);
                hideBubble();
                break;
            case R.id.next_radio:
                playNextRadio();
                break;
            case R.id.over_step:
                finishRun();
                break;
            case R.id.radio_notification:
                radioNotificationLayout.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Ends the workout. Both analytics events receive the elapsed whole minutes. Under five whole
     * minutes (for example 4:59 gives 4), a dialog offers to quit without saving. Otherwise the
     * clock stops, the last song is logged and the summary opens.
     */
    private void finishRun() {

        int totalMinuted = hours * 60 + minutes;
        ZhuGeUtils.addEvent(type, "duration", hours * 60 + minutes);
        ZhuGeUtils.addEvent("radio_played", "duration", hours * 60 + minutes);
        if (totalMinuted >= 5) {
            timer.cancel();
            // Logs the song still playing so its steps are in the SongLog built next.
            recordSongEntry();
            Intent intent = new Intent(this, RunOverActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("stepCount", stepCount.getText().toString());
            bundle.putString("totalTime", totalTime.getText().toString());
            SongLog SongLog = buildSongLog();
            // The summary's step frequency is the averaged per-song tempo from the log, not the
            // live stepFreq text.
            bundle.putString("stepFreq", SongLog.getTempoReal() + "");
            bundle.putSerializable("songLog", SongLog);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return;
        }
        SweetAlertDialogTwo pDialog = new SweetAlertDialogTwo(this, 4);
        pDialog.setTitleText("是否结束运动？")
                .setContentText("运动时间过短,无法保存记录").setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialogTwo.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialogTwo sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialogTwo.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialogTwo sDialog) {
                        sDialog.cancel();
                        // Confirming closes the activity with no summary and no saved log.
                        finish();

                    }
                })
                .show();
    }

    /**
     * Lowers the manual tempo by 5, e.g. 130 gives 125; a value at or below 120 is reset to 120.
     * Each change restarts the two-second wait in scheduleAutoNext.
     */
    private void decreaseBpm() {
        int step;
        int bpm = Integer.parseInt(currentBpmText.getText().toString());
        if (120 >= bpm) {
            step = 120;
            currentBpmText.setText(step + "");
        } else {
            step = bpm - 5;
            currentBpmText.setText(step + "");
        }
        lastBpmChangeTime = System.currentTimeMillis();
        scheduleAutoNext();
    }

    /**
     * Raises the manual tempo by 5, e.g. 150 gives 155; a value at or above 200 is reset to 200.
     */
    private void increaseBpm() {
        int step;
        int bpm = Integer.parseInt(currentBpmText.getText().toString());
        if (bpm >= 200) {
            step = 200;
            currentBpmText.setText(step + "");
        } else {
            step = bpm + 5;
            currentBpmText.setText(step + "");
        }
        lastBpmChangeTime = System.currentTimeMillis();
        scheduleAutoNext();
    }

    /**
     * Wall-clock time of the latest manual tempo change, compared by scheduleAutoNext's sleeping
     * threads.
     */
    long lastBpmChangeTime;

    // 步频两秒内没有再调整时才请求新的电台歌曲
    private void scheduleAutoNext() {

        Log.i(logTag, "autoNextRadio: ");
        // Each tap starts its own thread. Only a thread that wakes more than 2000 ms after the
        // latest tap sends a request. Example: taps at 0 s and 1.5 s; the first thread wakes 0.5 s
        // after the last tap and does nothing, while the second wakes about 2 s after it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(2000);
                if (System.currentTimeMillis() - lastBpmChangeTime > 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestRadio(false);
                            if (playing) {
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void playNextRadio() {
        requestRadio(false);
    }

    /**
     * Restores the playing layout: the clock runs again, the controller reopens if it was open at
     * pause, and only the pause button shows.
     */
    private void showPlayingControls() {
        playing = true;
        if (resumeAutoBpm) {
            startAutoBpm();
        }
        setShowView(pauseRadioButton);
        pauseRadioButton.setVisibility(View.VISIBLE);
        setHideView(automationButtonSpare);
        setHideView(overStepButton);
        automationButtonSpare.setVisibility(View.GONE);
        overStepButton.setVisibility(View.GONE);
    }

    /**
     * Paused layout: the clock stops, an open controller is closed but remembered in
     * resumeAutoBpm, and the resume and finish buttons replace the pause button.
     */
    private void showPausedControls() {
        playing = false;
        if (autoBpmEnabled) {
            resumeAutoBpm = true;
            stopAutoBpm();
        } else {
            resumeAutoBpm = false;
        }
        setHideView(pauseRadioButton);
        pauseRadioButton.setVisibility(View.GONE);
        setShowView(automationButtonSpare);
        setShowView(overStepButton);
        automationButtonSpare.setVisibility(View.VISIBLE);
        overStepButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void play() {
        super.play();
        // The layout is switched only when the inherited isPauseBtn flag is set; playerState and
        // isNextBtn are updated either way.
        if (isPauseBtn) {
            showPlayingControls();
        }
        playerState = PlayerState.PLAYING;
        isNextBtn = true;
    }


    /**
     * 暂停播放音乐　　更改界面
     */
    @Override
    public void pause() {
        super.pause();
        if (isPauseBtn) {
            showPausedControls();
        }
        playerState = PlayerState.PAUSED;
        isNextBtn = true;
    }



    @Override
    public void updatePlayer(Intent intent) {
        super.updatePlayer(intent);
        // Any player update restarts the clock, even if the paused layout is still showing.
        playing = true;
    }


    private int bpmOffset;
    private MediaPlayer mediaPlayer;
    //用来定时更新显示
    private void startTimer() {
        timer = new Timer();
        final Map<Integer, Integer> recorder = new HashMap<Integer, Integer>();

        // Runs on the Timer thread every second. It advances the clock only while playing,
        // carrying at 60, then posts the display update to the UI thread.
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                int second = seconds;
                int minut = minutes;
                int hour = hours;
                if (playing) {
                    second++;

                    if (second >= 60) {
                        minut++;
                        second = 0;
                    }
                    if (minut >= 60) {
                        hour++;
                        minut = 0;
                    }
                    seconds = second;
                    minutes = minut;
                    hours = hour;

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Pads each part to two digits, e.g. 1:05:09 shows "01:05:09".
                            String sec = (10 > seconds) ? ("0" + seconds) : ("" + seconds);
                            String mit = (10 > minutes) ? ("0" + minutes) : ("" + minutes);
                            String hours1 = (10 > hours) ? ("0" + hours) : ("" + hours);
                            totalTime.setText(hours1 + ":" + mit + ":" + sec);
                            int count = Integer.parseInt(stepCount.getText().toString());
                            float totalSeconds = minutes * 60 + hours * 3600 + seconds;
                            double v = count / (totalSeconds <= 0 ? 1.0f : totalSeconds);
                            double speed = v * 60;
                            // In the first minute the display shows the average so far, e.g. 45
                            // steps after 30 s gives 45 / 30 * 60 = 90. After that it shows steps
                            // taken in roughly the last minute.
                            if (minutes >= 1) {
                                // 取约一分钟前记录的步数，算出最近一分钟的步频
                                int second1 = seconds;
                                // recorder maps second-of-minute to the step count stored then.
                                // The current second's entry is still from a minute ago because it
                                // is overwritten only after this read. If that second was missed,
                                // the scan moves to the next stored second. Example: at 2:10 with
                                // count 1500 and recorder[10] = 1340, it shows 160.
                                while (recorder.get(second1) == null)
                                    second1 = (second1 + 1) % 60;
                                int index = recorder.get(second1);
                                stepFreq.setText((count - index) + "");
                            } else {
                                stepFreq.setText((int) speed + "");
                            }

                            // Stored after the read so the next minute's lookup at this second
                            // finds this count.
                            recorder.put(seconds, count);

                        }
                    });
                }

            }
        };

        timer.schedule(timerTask, 0, 1000);
    }


    /**
     * Sets the flag, makes the bubble visible and runs the inherited show animation; hideBubble
     * reverses each step.
     */
    private void showBubble() {
        bubbleVisible = true;
        bubbleContainer.setVisibility(View.VISIBLE);
        setShowView(bubbleContainer);
    }

    private void hideBubble() {
        bubbleVisible = false;
        setHideView(bubbleContainer);
        bubbleContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so back does not leave the screen; the toast tells the
        // user to end the workout first. The workout must be ended through the finish button and
        // finishRun.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            ToastUtil.showToast(this, "请先结束运动！");
        }
        return false;
    }

    @Override
    public void onSuccess(PlayRadioListEntity playRadioListEntity) {
        // Every successful list, the first one or a later one, replaces the current song through
        // showSong.
        showSong(playRadioListEntity);
    }

    @Override
    public void onFailed(Throwable throwable) {
        // A failed request only logs and shows a "poor network" toast; currentSong and the
        // displayed song stay unchanged.
        Log.i(logTag, "call: " + throwable.getMessage());
        ToastUtil.showToast(this, "当前网络不好");
    }
}
