/*
 * Hosts the shared lifecycle of the player screens: subclasses supply a layout id through
 * setContentContainer and wire their views in event(), and this class runs a step counter
 * alongside playback. A broadcast receiver registered in onCreate and unregistered in onDestroy
 * hears song updates and calls updatePlayer, then play or pause, which start or stop step
 * counting. onResume starts PlayerService when it is not already running. The static
 * activityRuning flag records whether a player screen is live.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.facebook.common.soloader.SoLoaderShim;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongEntity;
import com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.handler.UserPreferenceHandler;
import com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.service.PlayerService;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import common.util.StatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import me.pjq.musicplayer.utils.ToastUtil;

import name.bagi.levente.pedometer.ICount;
import name.bagi.levente.pedometer.IStepCount;
import name.bagi.levente.pedometer.StepCountsControl;

public abstract class PlayerBaseActivity extends Activity{
    /**
     * Static, so it is shared by every instance and readable without one; set true in onCreate,
     * onResume and onPause, and false in finish and onDestroy.
     */
    public static boolean activityRuning = false;
    public static final String ACTION_OPEN_PANEL = "ACTION_OPEN_PANEL";
    public static final String ACTION_RECIEVE_SONG = "ACTION_RECIEVE_SONG";
    public static boolean isNextBtn = true;
    public static boolean isInChange = true;
  public static int playType=0;
    public static boolean isPauseBtn=false;
    public List<SongEntity> songsLog;

    public Context context;
    public PlayerState playerState;

    public Timer timer;
    int screenWidth, screenHeight;

    //计步器--服务
    IStepCount stepCounter;
    //计步器步数
    public TextView stepCount;
    public TextView stepFreq, totalTime;
    //用户偏好
    public UserPreferenceHandler preferenceHandler;

    static {
        try {
            // An UnsatisfiedLinkError is swallowed, so loading this class still succeeds when the
            // native "webp" library cannot be loaded.
            SoLoaderShim.loadLibrary("webp");
        } catch (UnsatisfiedLinkError ignored) {
        }

    }

    public abstract void event();
    public abstract int setContentContainer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before event() runs, so subclasses can look up their views
        // there.
        setContentView(setContentContainer());
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        songsLog = new ArrayList<>();
        activityRuning = true;
        context = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RECIEVE_SONG);
        filter.addAction(ACTION_OPEN_PANEL);
        // Registered here and unregistered in onDestroy; each onCreate must be paired with an
        // onDestroy.
        registerReceiver(br, filter);

        //偏好设置
        preferenceHandler = new UserPreferenceHandler(this);

        preferenceHandler.setRepeatAllEnable(true);
        event();

        stepCounter = StepCountsControl.getInstens(this);
        // The callback below writes to stepCount, which this class never assigns, so a subclass
        // must set it (for example in event()) before the first step count arrives.
        stepCounter.startStepCount();
        stepCounter.getCountStepNum(new ICount() {
            @Override
            public void stepCountNum(int num) {
                Log.e("===========", "=========:" + num);
                stepCount.setText("" + num);

            }
        });
    }

    /**
     * Empty hook, called from the receiver before play or pause so a subclass can refresh its
     * views from the song broadcast.
     */
    public void updatePlayer(Intent intent) {

    }

    public void pause() {
        Log.i("test", "base:pause ");
        stepCounter.stopStepCount();
    }

    public void play() {
        Log.i("test", "base:play ");
        stepCounter.startStepCount();
    }

    public void setShowView(View view) {
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0, 1);
        alphaAnimation2.setDuration(400);
        // Fill-after keeps the view fully opaque once the 400 ms fade-in ends.
        alphaAnimation2.setFillAfter(true);

        view.startAnimation(alphaAnimation2);
    }

    public void setHideView(View view) {
        // Without fill-after, the view returns to full alpha when this 400 ms fade-out ends unless
        // the caller hides it.
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 0);
        alphaAnimation2.setDuration(400);
        view.startAnimation(alphaAnimation2);
    }

    public enum PlayerState {
        PLAYING, PAUSED
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only shows a toast asking the user to end the workout first; super is not
        // called for any key, so the base Activity key handling is skipped.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            ToastUtil.showToast(this, "请先结束运动！");
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        activityRuning = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityRuning = false;
        if (timer != null) {
            timer.cancel();
        }
        if (stepCounter != null) {
            stepCounter.destroyStepCountService();
            Log.e("======", "======destroy");
        }
        // Tells listeners to remove the player notification before the receiver is unregistered.
        sendBroadcast(new Intent("ACTION_NOTI_REMOVE"));
        unregisterReceiver(br);
        ZhuGeUtils.exitApp(this.getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZhuGeUtils.init(this.getApplicationContext());
        activityRuning = true;
        // Checks by the service's class name; if it is not running, the service is started and
        // told to play all songs.
        if (!PlayerService.isServiceWork(context, "com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.service.PlayerService")) {
            startService(new Intent(this, PlayerService.class));
            sendBroadcast(new Intent("ACTION_PLAY_ALL_SONGS"));
            Log.i("oye", "startService onResume: ");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityRuning = true;
        StatUtils.onPause(getApplication());
    }

    public final BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ACTION_RECIEVE_SONG:
                    // A missing "songId" extra reads as 0 and is treated as a song; only -1 means
                    // there is no song, which pauses and stops step counting.
                    long id = intent.getLongExtra("songId", 0);
                    if (id != -1) {
                        updatePlayer(intent);
                        //还原播放状态
                        if (intent.getBooleanExtra("running", false)) {
                            play();
                        } else {
                            pause();
                        }

                    } else {
                        // no song
                        pause();
                    }
                    break;
                case ACTION_OPEN_PANEL:
                    break;
            }

        }
    };
}
