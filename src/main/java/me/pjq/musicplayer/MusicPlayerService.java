package me.pjq.musicplayer;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.Button;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import common.model.request.FavoritesSongs;
import common.model.request.RunLogList;
import common.model.request.SongLog;
import common.model.response.FavoritesDeleteRes;
import common.model.response.FavoritesRps;
import common.model.response.FavoritesSongsReq;
import common.retrofit.JalravanService;
import common.retrofit.RetrofitManager;
import common.util.EFLogger;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.ExitCallBack;
import me.pjq.musicplayer.sdknew.PlayMusicCallBack;
import me.pjq.musicplayer.utils.NotificationUtil;
import me.pjq.musicplayer.utils.PlayerUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Plays the play list with one MediaPlayer, on the commands PlayerUtils sends, and logs how long
 * each song was played.
 */
public class MusicPlayerService extends Service {
  private static final String TAG = MusicPlayerService.class.getSimpleName();
  public static final String ACTION_PLAY = "me.pjq.musicplayer.PLAY";
  public static final String ACTION_PAUSE = "me.pjq.musicplayer.PAUSE";
  public static final String ACTION_NEXT = "me.pjq.musicplayer.NEXT";
  public static final String ACTION_PREV = "me.pjq.musicplayer.PREV";
  public static final String ACTION_JUMP = "me.pjq.musicplayer.JUMP";
  public static final String ACTION_SEEK = "me.pjq.musicplayer.SEEK";
  public static final String EXTRA_POSITION = "position";
  // the slots logNum_0..19 the home screen resends from
  private static final int LOG_SLOTS = 20;

  /**
   * The song playing or paused; null before the first one.
   */
  public static MusicPlayerItem items;
  /**
   * The songs played in this run and how long each.
   */
  public static ArrayList<SongLog> listLogOfSong = new ArrayList<SongLog>();
  public static ArrayList<MusicPlayerItem> playList = new ArrayList<MusicPlayerItem>();
  static int index;
  static boolean playing;
  static String startedOn;
  static PlayMusicCallBack musicMsgBack;
  static ExitCallBack exitCallBack;
  static MusicPlayerService service;

  MediaPlayer player;
  boolean prepared;
  boolean startWhenPrepared;
  AudioFocusHelper audioFocusHelper;
  SensorManager sensorManager;
  long shakenAt;
  Handler handler = new Handler();

  // keeps the position (seconds) of the current song while it plays
  Runnable tick = new Runnable() {
    @Override
    public void run() {
      items.setPosition(player.getCurrentPosition() / 1000);
      handler.postDelayed(this, 1000);
    }
  };

  OnAudioFocusChangeListener focusListener = new OnAudioFocusChangeListener() {
    @Override
    public void onAudioFocusChange(int focusChange) {
      // another app took the sound: pause until the user plays again
      if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
        pause();
      }
    }
  };

  HeadSetHelper.OnHeadSetListener headSetListener = new HeadSetHelper.OnHeadSetListener() {
    @Override
    public void onClick() {
      if (playing) {
        pause();
      } else {
        play();
      }
    }

    @Override
    public void onDoubleClick() {
      skip(index + 1);
    }

    @Override
    public void onThreeClick() {
      skip(index - 1);
    }
  };

  // 切歌方式 on: a shake stronger than its slider (1 g at 0 to 3 g at 180) plays the next song,
  // once a second at most
  SensorEventListener shakeListener = new SensorEventListener() {
    @Override
    public void onSensorChanged(SensorEvent event) {
      float[] v = event.values;
      double g = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) / SensorManager.GRAVITY_EARTH;
      if (g > 1 + AppPreference.getInstance().getInt("sheark_progress", 90) / 90f
          && SystemClock.elapsedRealtime() - shakenAt > 1000) {
        shakenAt = SystemClock.elapsedRealtime();
        skip(index + 1);
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    service = this;
    player = new MediaPlayer();
    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (musicMsgBack != null) {
          musicMsgBack.songMsgResult(items.getName(), items.getSinger(), items.getMusicAlbumImg(), items.getBpm());
          musicMsgBack.songMsgResult(items);
        }
        if (startWhenPrepared) {
          start();
        }
      }
    });
    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        setLogSiveLocal(items, "complete");
        jump(index + 1);
      }
    });
    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mp, int what, int extra) {
        EFLogger.i(TAG, "onError " + what + ", " + extra + ": " + items.getUrl());
        handler.removeCallbacks(tick);
        prepared = false;
        playing = false;
        return true;
      }
    });
    audioFocusHelper = new AudioFocusHelper(this, focusListener);
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    HeadSetHelper.getInstance().setOnHeadSetListener(headSetListener);
    HeadSetHelper.getInstance().open(this);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    String action = intent.getAction();
    int position = intent.getIntExtra(EXTRA_POSITION, 0);
    if (ACTION_PLAY.equals(action)) {
      play();
    } else if (ACTION_PAUSE.equals(action)) {
      pause();
    } else if (ACTION_NEXT.equals(action)) {
      jump(index + 1);
    } else if (ACTION_PREV.equals(action)) {
      jump(index - 1);
    } else if (ACTION_JUMP.equals(action)) {
      jump(position);
    } else if (ACTION_SEEK.equals(action) && prepared) {
      player.seekTo(position);
    }
    return START_NOT_STICKY;
  }

  /**
   * Resumes the current song, or starts the one at index when the list has changed under it.
   */
  void play() {
    if (prepared && index < playList.size() && playList.get(index) == items) {
      start();
    } else {
      jump(index);
    }
  }

  /**
   * Prepares and plays the song at position; past either end of the list it wraps round.
   */
  void jump(int position) {
    if (playList.isEmpty()) {
      return;
    }
    index = (position + playList.size()) % playList.size();
    items = playList.get(index);
    prepared = false;
    startWhenPrepared = true;
    handler.removeCallbacks(tick);
    player.reset();
    try {
      player.setDataSource(items.getUrl());
      player.prepareAsync();
    } catch (IOException e) {
      EFLogger.i(TAG, "setDataSource " + items.getUrl() + ": " + e);
    }
  }

  void skip(int position) {
    if (items != null) {
      setLogSiveLocal(items, "other");
    }
    jump(position);
  }

  void start() {
    if (!audioFocusHelper.requestFocus()) {
      return;
    }
    player.start();
    playing = true;
    if (startedOn == null) {
      startedOn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
    handler.removeCallbacks(tick);
    handler.post(tick);
    if (AppPreference.getInstance().getJson("ischecked", "0").equals("1")) {
      sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
          SensorManager.SENSOR_DELAY_UI);
    } else {
      sensorManager.unregisterListener(shakeListener);
    }
    NotificationUtil.showNotification(this, items.getSinger(), PlayerUtils.getDefaultMusicAlbum());
  }

  void pause() {
    // a pause before the song is ready keeps it from starting
    startWhenPrepared = false;
    sensorManager.unregisterListener(shakeListener);
    if (prepared && playing) {
      handler.removeCallbacks(tick);
      player.pause();
      playing = false;
      NotificationUtil.showNotification(this, items.getSinger(), PlayerUtils.getDefaultMusicAlbum());
    }
  }

  @Override
  public void onDestroy() {
    handler.removeCallbacks(tick);
    player.release();
    playing = false;
    audioFocusHelper.abandonFocus();
    sensorManager.unregisterListener(shakeListener);
    HeadSetHelper.getInstance().close(this);
    NotificationUtil.dismissNotification(this);
    service = null;
    if (exitCallBack != null) {
      exitCallBack.setExitCallBack();
      exitCallBack = null;
    }
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  public static boolean isPlayingMusic() {
    return playing;
  }

  /**
   * callBack hears of each song as it starts, in both forms.
   */
  public static void setMusicMsgBack(PlayMusicCallBack callBack) {
    musicMsgBack = callBack;
  }

  /**
   * callBack runs once the service has stopped, at once when it is not running.
   */
  public static void setExitCallBack(ExitCallBack callBack) {
    if (service == null) {
      callBack.setExitCallBack();
    } else {
      exitCallBack = callBack;
    }
  }

  /**
   * Logs how long item was played; endType "other" when it was skipped, "complete" when it ended.
   */
  public static void setLogSiveLocal(MusicPlayerItem item, String endType) {
    if (item == items && service != null && service.prepared) {
      item.setPosition(service.player.getCurrentPosition() / 1000);
    }
    SongLog log = new SongLog();
    log.songId = item.getId();
    log.durationPlayed = item.getPosition();
    log.endType = endType;
    listLogOfSong.add(log);
  }

  public static void clearListOfSong() {
    listLogOfSong.clear();
    startedOn = null;
  }

  /**
   * This run as POST /action-log takes it, planned against the run settings.
   */
  public static RunLogList getLogs() {
    AppPreference preference = AppPreference.getInstance();
    int duration = 0;
    for (SongLog log : listLogOfSong) {
      duration += log.durationPlayed;
    }
    int tempo = preference.getRunningBpm();
    // steps counted against the steps the planned tempo asks for in that time, as a percentage
    int planedSteps = tempo * duration / 60;
    int steps = Integer.parseInt(preference.getJson("stepCount", "0"));
    int matchRate = planedSteps == 0 ? 0 : Math.max(0, (planedSteps - Math.abs(steps - planedSteps)) * 100 / planedSteps);
    return new RunLogList(null, tempo, 0, matchRate, "owner", preference.getJson("songListId", ""), startedOn, steps,
        duration, preference.getRunningDuration(), preference.getRunningDistance(), null, null,
        new ArrayList<SongLog>(listLogOfSong));
  }

  /**
   * Keeps runlog in the first free slot, for the home screen to send again; dropped when all are
   * taken.
   */
  public static void siveToLocal(RunLogList runlog) {
    AppPreference preference = AppPreference.getInstance();
    for (int i = 0; i < LOG_SLOTS; i++) {
      if (preference.getString("logNum_" + i, "").equals("")) {
        preference.setString("logNum_" + i, new Gson().toJson(runlog));
        return;
      }
    }
  }

  /**
   * Ends the run: its log is kept locally and a new one begins.
   */
  public static void saveLogToLocal() {
    siveToLocal(getLogs());
    clearListOfSong();
  }

  /**
   * Selects the button when the current song is one of the user's favourite songs.
   */
  public static void showFavorites(final Button favorite) {
    if (items == null) {
      return;
    }
    isFavorite(items.getId()).subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(select(favorite), ignoreError());
  }

  /**
   * Takes the current song out of the favourite songs when it is there, adds it otherwise.
   */
  public static void isFavorites(final Button favorite) {
    if (items == null) {
      return;
    }
    final String songId = items.getId();
    final JalravanService api = RetrofitManager.getInstance().getJalravanService();
    isFavorite(songId).flatMap(new Func1<Boolean, Observable<Boolean>>() {
      @Override
      public Observable<Boolean> call(Boolean isFavorite) {
        if (isFavorite) {
          return api.deleteFavoriteById(songId).map(new Func1<FavoritesDeleteRes, Boolean>() {
            @Override
            public Boolean call(FavoritesDeleteRes res) {
              return !res.isDone();
            }
          });
        }
        return api.setFavoritesSong(new FavoritesSongs(songId)).map(new Func1<FavoritesSongsReq, Boolean>() {
          @Override
          public Boolean call(FavoritesSongsReq res) {
            return true;
          }
        });
      }
    }).subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(select(favorite), ignoreError());
  }

  private static Observable<Boolean> isFavorite(final String songId) {
    return RetrofitManager.getInstance().getJalravanService().getFavoritesSong()
        .map(new Func1<ArrayList<FavoritesRps>, Boolean>() {
          @Override
          public Boolean call(ArrayList<FavoritesRps> favorites) {
            for (FavoritesRps rps : favorites) {
              if (songId.equals(rps.getSongId())) {
                return true;
              }
            }
            return false;
          }
        });
  }

  private static Action1<Boolean> select(final Button favorite) {
    return new Action1<Boolean>() {
      @Override
      public void call(Boolean isFavorite) {
        favorite.setSelected(isFavorite);
      }
    };
  }

  private static Action1<Throwable> ignoreError() {
    return new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        EFLogger.i(TAG, "favorites: " + throwable);
      }
    };
  }

  public interface OnAudioFocusChangeListener {
    void onAudioFocusChange(int focusChange);
  }
}
