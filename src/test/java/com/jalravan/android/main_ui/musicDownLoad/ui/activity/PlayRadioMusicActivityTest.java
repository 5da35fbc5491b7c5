/*
 * Plays the radio screen PlayRadioMusicActivity with a created PlayerService under Robolectric,
 * with songs served by the TestBackend. Each test registers media info for every store song's URL
 * so the shadow player can load it, and builds the screen from a quick-run intent at 150 BPM. It
 * waits until a song is current, then ends the run with over_step and reads the SongLog carried to
 * RunOverActivity. tearDown ends the run if a test left it going, then destroys the screen and the
 * service held in the fields each test sets.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;
import com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.service.PlayerService;

import backend.Store;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayRadioMusicActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test; tearDown relies on both being assigned.
     */
    private ActivityController<PlayRadioMusicActivity> screen;
    private ServiceController<PlayerService> player;

    @After
    public void tearDown() {
        // A finished screen needs no end tap; one still running is ended through the same button
        // the runner uses.
        if (!screen.get().isFinishing()) {
            screen.get().findViewById(R.id.over_step).performClick();
        }
        screen.pause().stop().destroy();
        player.destroy();
    }

    @Test
    public void radioPlaysSongsNearTheBpmAndLogsTheRun() {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        for (Store.Song song : store.songs.values()) {
            // song.duration is in seconds and MediaInfo wants milliseconds, so a 240 s song is
            // registered as 240000 ms, with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestBackend.url() + song.mp3Url),
                    new ShadowMediaPlayer.MediaInfo(song.duration * 1000, 0));
        }
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        // A step detector is added before the screen is built, so the screen can listen for step
        // events.
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        sensors.addSensor(detector);
        player = Robolectric.buildService(PlayerService.class).create();

        // the tabbed home's quick run: the all-songs radio at 150 set by hand
        Intent intent = new Intent(app, PlayRadioMusicActivity.class)
                .putExtra("radioKey", "all_all").putExtra("type", "quick_run").putExtra("bpm", 150);
        screen = Robolectric.buildActivity(PlayRadioMusicActivity.class, intent).setup();
        PlayRadioMusicActivity activity = screen.get();
        TextView title = activity.findViewById(R.id.music_title);
        // Songs load asynchronously, so the wait covers the current song, its title and the
        // playing state together.
        TestBackend.waitUntil(() -> activity.currentSong != null && title.getText().length() > 0 && activity.playerState == PlayerBaseActivity.PlayerState.PLAYING);
        // The first song must lie within 5 BPM of 150.
        assertTrue(Math.abs(activity.currentSong.getBpm() - 150) <= 5);
        assertEquals(activity.currentSong.getName(), title.getText().toString());

        // one tap up, then next: a song near 155 comes (the screen's own two-second wait sleeps on
        // SystemClock, which Robolectric advances without waiting)
        String first = activity.currentSong.getId();
        activity.findViewById(R.id.add_bpm).performClick();
        // One tap adds 5: 150 becomes 155.
        assertEquals("155", ((TextView) activity.findViewById(R.id.current_bpm)).getText().toString());
        activity.findViewById(R.id.next_radio).performClick();
        TestBackend.waitUntil(() -> !activity.currentSong.getId().equals(first));
        assertTrue(Math.abs(activity.currentSong.getBpm() - 155) <= 5);

        // the runner takes 900 steps
        for (int i = 0; i < 900; i++) {
            // Each event reports one step with a distinct, rising timestamp from 1 to 900.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[]{1f}).setTimestamp(i + 1).build());
        }
        assertEquals("900", ((TextView) activity.findViewById(R.id.song_num_center)).getText().toString());

        activity.findViewById(R.id.pause_radio).performClick();
        // One second on the main looper lets the pause take effect before playing is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(!activity.playing);
        // a run under five minutes is not kept: the runner is asked, and goes on
        activity.findViewById(R.id.over_step).performClick();
        // peek leaves the queue intact, so the later getNextStartedActivity still sees the first
        // screen started.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.md_sweet_cancel).performClick();
        // six minutes on the run clock (a real-time Timer the test does not wait for)
        activity.minutes += 6;
        activity.findViewById(R.id.over_step).performClick();

        Intent over = shadowOf(activity).getNextStartedActivity();
        assertNotNull(over);
        assertEquals(RunOverActivity.class.getName(), over.getComponent().getClassName());
        // The step count travels as a string extra.
        assertEquals("900", over.getStringExtra("stepCount"));
        SongLog log = (SongLog) over.getSerializableExtra("songLog");
        assertEquals(1, log.getSongs().size());
        assertEquals(activity.currentSong.getId(), log.getSongs().get(0).getSongId());
        // 900 steps over a little more than six minutes
        int tempo = log.getSongs().get(0).getTempoReal();
        // 900 steps over six minutes is 150 per minute; the run took a little longer, so the real
        // tempo comes out at or just under 150, and the check allows down to 141.
        assertTrue(tempo > 140 && tempo <= 150);
    }

    @Test
    public void theRunLogKeepsTheTimeTheRunStarted() throws Exception {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        for (Store.Song song : store.songs.values()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestBackend.url() + song.mp3Url),
                    new ShadowMediaPlayer.MediaInfo(song.duration * 1000, 0));
        }
        player = Robolectric.buildService(PlayerService.class).create();
        // A fixed-width, zero-padded pattern, so the strings sort in time order and compareTo can
        // compare them.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // before and started bracket the screen's setup, where the run's start time must be taken.
        String before = format.format(new Date());
        Intent intent = new Intent(app, PlayRadioMusicActivity.class)
                .putExtra("radioKey", "all_all").putExtra("type", "quick_run").putExtra("bpm", 150);
        screen = Robolectric.buildActivity(PlayRadioMusicActivity.class, intent).setup();
        String started = format.format(new Date());
        PlayRadioMusicActivity activity = screen.get();
        TestBackend.waitUntil(() -> activity.currentSong != null);

        // six minutes on the run clock, and a second later on the wall clock the runner ends it
        activity.minutes += 6;
        // A wall-clock second passes, so a start time taken only at the end of the run would fall
        // after started and fail the check.
        Thread.sleep(1000);
        activity.findViewById(R.id.over_step).performClick();
        SongLog log = (SongLog) shadowOf(activity).getNextStartedActivity().getSerializableExtra("songLog");
        // The logged value is the failure message, shown if the check fails.
        assertTrue(log.getStartedOn(), log.getStartedOn().compareTo(before) >= 0 && log.getStartedOn().compareTo(started) <= 0);
    }
}
