/*
 * Runs one MediaPlayer for the run screens, driven only by the broadcasts that receiver catches. A
 * new list or radio song replaces songs and calls play, which resets the player, wraps the index
 * into pos and prepares asynchronously. The receiver and the player listeners share state: running
 * records the wish to play and prepared says whether start and pause may be called, so onPrepared
 * starts only if running is still set. Completion advances, loops under repeat-all, stops, or for
 * radio broadcasts ACTION_PLAY_NEXT. Each change except a stop ends in tell.
 */
package com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.handler.UserPreferenceHandler;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.PlayerBaseActivity;

import java.io.IOException;
import java.util.ArrayList;

import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.utils.PlayerUtils;

/**
 * Player of the run screens. Plays the now-playing list (ACTION_PLAY_ALL_SONGS) or the radio's song
 * (ACTION_RADIO_SONG) with one MediaPlayer, on the broadcasts the screens send, and tells them each
 * change with ACTION_RECIEVE_SONG. A radio song that ends asks the radio screen for the next one
 * with ACTION_PLAY_NEXT.
 */
public class PlayerService extends Service {
    private static final String TAG = "PlayerService";
    public static final String ACTION_PLAY_ALL_SONGS = "ACTION_PLAY_ALL_SONGS";
    public static final String ACTION_PLAY_POS = "ACTION_PLAY_POS";
    public static final String ACTION_RADIO_SONG = "ACTION_RADIO_SONG";
    public static final String ACTION_PAUSE_SONG = "ACTION_PAUSE_SONG";
    public static final String ACTION_STOP_MUSIC = "ACTION_STOP_MUSIC";
    public static final String ACTION_NOTI_REMOVE = "ACTION_NOTI_REMOVE";
    public static final String ACTION_PLAY_NEXT = "ACTION_PLAY_NEXT";

    MediaPlayer player;
    UserPreferenceHandler preferenceHandler;
    /**
     * Starts empty, so a pause before any list arrives does nothing and tell would report songId
     * -1.
     */
    ArrayList<MusicPlayerItem> songs = new ArrayList<>();
    /**
     * Index into songs of the current song; play wraps it into range before use.
     */
    int pos;
    /**
     * Set by the radio path and cleared by the list path; completion uses it to choose what
     * happens next.
     */
    boolean radio;
    // playing, not paused
    boolean running;
    /**
     * True only from onPrepared until the next reset or error; start and pause are called only
     * while it holds.
     */
    boolean prepared;

    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ACTION_PLAY_ALL_SONGS:
                    radio = false;
                    songs = PlayerUtils.getNowPlayList();
                    play(0);
                    break;
                case ACTION_PLAY_POS:
                    // Defaults to 0 without the extra; play wraps the index, so with 5 songs a pos
                    // of -1 selects song 4.
                    play(intent.getIntExtra("pos", 0));
                    break;
                case ACTION_RADIO_SONG:
                    ArrayList<MusicPlayerItem> song = (ArrayList<MusicPlayerItem>) intent.getSerializableExtra("song");
                    // empty until the radio has its first song
                    if (!song.isEmpty()) {
                        radio = true;
                        songs = song;
                        play(0);
                    }
                    break;
                case ACTION_PAUSE_SONG:
                    if (!songs.isEmpty()) {
                        // Toggles the wish to play even while the song is still loading;
                        // onPrepared then honours it, so pausing during loading keeps the song
                        // from starting.
                        running = !running;
                        if (prepared && running) {
                            player.start();
                        } else if (prepared) {
                            player.pause();
                        }
                        // true tells the screen that the pause button caused this change.
                        tell(true);
                    }
                    break;
                case ACTION_STOP_MUSIC:
                case ACTION_NOTI_REMOVE:
                    // the run is over
                    player.reset();
                    prepared = false;
                    running = false;
                    songs = new ArrayList<>();
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        preferenceHandler = new UserPreferenceHandler(this);
        // One player serves the whole service lifetime; play reuses it through reset.
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // If the user paused while loading, the song stays prepared but silent, and the
                // next pause toggle starts it.
                if (running) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The filter does not include ACTION_PLAY_NEXT, so the service does not handle
                // this broadcast itself; the next radio song must come back as ACTION_RADIO_SONG.
                if (radio) {
                    sendBroadcast(new Intent(ACTION_PLAY_NEXT));
                } else if (pos + 1 < songs.size() || preferenceHandler.isRepeatAllEnabled()) {
                    play(pos + 1);
                } else {
                    // At the end of the list without repeat, the player is left completed and the
                    // screen is told it stopped.
                    running = false;
                    tell(false);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.i(TAG, "onError " + what + ", " + extra + ": " + songs.get(pos).getUrl());
                prepared = false;
                running = false;
                tell(false);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PLAY_ALL_SONGS);
        filter.addAction(ACTION_PLAY_POS);
        filter.addAction(ACTION_RADIO_SONG);
        filter.addAction(ACTION_PAUSE_SONG);
        filter.addAction(ACTION_STOP_MUSIC);
        filter.addAction(ACTION_NOTI_REMOVE);
        // Covers six actions; the receiver stays registered until onDestroy.
        registerReceiver(receiver, filter);
    }

    /**
     * Plays the song at position; past either end of the list it wraps round.
     */
    void play(int position) {
        // Cleared before the reset so a pause toggle during the switch does not call start or
        // pause until the new song is prepared.
        prepared = false;
        player.reset();
        if (songs.isEmpty()) {
            running = false;
        } else {
            // Adding the size first keeps small negative indices in range: with 4 songs, play(-1)
            // gives 3 and play(4) gives 0.
            pos = (position + songs.size()) % songs.size();
            running = true;
            try {
                player.setDataSource(songs.get(pos).getUrl());
                // Preparation finishes in onPrepared; until then running only records the intent
                // to play.
                player.prepareAsync();
            } catch (IOException e) {
                Log.i(TAG, "setDataSource " + songs.get(pos).getUrl() + ": " + e);
                // A song that can't be set is not skipped; the screen is told running is false.
                running = false;
            }
        }
        // Sent at once, before preparation, so the screen learns the new pos while the song is
        // still loading.
        tell(false);
    }

    /**
     * Tells the run screen the song (its place in the list as "pos", and as "songId" where -1 means
     * none) and whether it plays. The screen's change of song is then done; pauseButton says
     * whether the pause button made this change, for the screen to swap its buttons.
     */
    void tell(boolean pauseButton) {
        PlayerBaseActivity.isPauseBtn = pauseButton;
        PlayerBaseActivity.isInChange = false;
        Intent intent = new Intent(PlayerBaseActivity.ACTION_RECIEVE_SONG);
        // The conditional has type long, so songId is always a long extra: pos widened to long, or
        // -1L for an empty list.
        intent.putExtra("songId", songs.isEmpty() ? -1L : pos);
        intent.putExtra("pos", pos);
        intent.putExtra("running", running);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        // Frees the native player; the service can't play again after this.
        player.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Whether the service of that class name runs in this app.
     */
    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compared with the fully qualified class name, as PlayerService.class.getName() gives
            // it.
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }
}
