/*
 * Drives the running player screen with Robolectric standing in for the system. It adds a fake
 * step detector and binds the step service directly, registers durations for two songs served by
 * the in-process backend, and uses play() to hand the app's started-service intents to one
 * MusicPlayerService controller while the main looper's clock moves on. The tests cover playing,
 * stepping, skipping, pausing and stopping, then check the run stored on the server and the result
 * screen it opens. They also check that a run stopped as the screen is destroyed is not kept for
 * resending, and that a shake skips songs only while switching by shake is on.
 */
package com.jalravan.android.main_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.SettingView.SettingSharkActivity;

import backend.Store;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.MusicPlayerMainView;
import me.pjq.musicplayer.MusicPlayerService;
import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.download.DownloadManager;
import me.pjq.musicplayer.utils.PlayerUtils;

import name.bagi.levente.pedometer.StepService;

import org.junit.After;
import org.junit.Before;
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
public class NewMainActivityTest {
    private Application app;
    /**
     * Built on the first call to play() and reused, so every intent reaches the same service
     * instance.
     */
    private ServiceController<MusicPlayerService> player;
    /**
     * Counts delivered start commands so each gets a new id, as the system would give.
     */
    private int startId;
    private ShadowSensorManager sensors;
    private Sensor stepDetector;
    /**
     * Assigned at the start of each test; tearDown reads it with no null check, so every test must
     * set it.
     */
    private ActivityController<NewMainActivity> screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000002");
        // The planned tempo the match rate is judged against: 140 steps against 150 is 93.3%,
        // stored as 93.
        AppPreference.getInstance().setRunningBpm(150);
        // the phone's step detector, and the step service the player screen binds
        sensors = shadowOf(app.getSystemService(SensorManager.class));
        stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        sensors.addSensor(stepDetector);
        // A bind to StepService gets the binder of a real, created StepService instead of going
        // through the system.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                Robolectric.buildService(StepService.class).create().get().onBind(null));
        // two downloaded songs of the radio list in the play list
        ArrayList<MusicPlayerItem> songs = new ArrayList<MusicPlayerItem>();
        for (String id : new String[]{"song-07", "song-08"}) {
            MusicPlayerItem item = new MusicPlayerItem();
            item.setId(id);
            item.setName(id);
            item.setUrl(TestBackend.url() + "media/" + id + ".mp3");
            // 200000 ms per song, far longer than the 60 + 5 seconds the clock moves, so no song
            // ends by itself.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.getUrl()), new ShadowMediaPlayer.MediaInfo(200000, 0));
            songs.add(item);
        }
        // the player's state is static: stop what an earlier test may have left playing
        Robolectric.buildService(MusicPlayerService.class).create().destroy();
        MusicPlayerService.clearListOfSong();
        // The two songs become the play list the screen starts from, song-07 first.
        PlayerUtils.playListOnLine(app, songs);
    }

    @After
    public void tearDown() {
        // A test may already have destroyed the screen, so only a live one goes through the rest
        // of its lifecycle.
        if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        player.destroy();
        DownloadManager.getInstance(app).shutdown();
    }

    @Test
    public void stoppedRunIsStoredAndOpensItsResult() {
        screen = Robolectric.buildActivity(NewMainActivity.class).setup();
        loop();
        // The play button is a static view of MusicPlayerMainView; the intent its click starts is
        // only delivered by the next play() call.
        MusicPlayerMainView.mPlayPauseLinLayout.performClick();
        play(60);
        for (int i = 0; i < 140; i++) {
            // Sends 140 step events with timestamps 1 to 140, all during the first song.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepDetector, new float[]{1f}).setTimestamp(i + 1).build());
        }
        screen.get().findViewById(R.id.play_next).performClick();
        play(5);
        MusicPlayerMainView.mPlayPauseLinLayout.performClick();
        // play(0) delivers the pause intent and runs the looper without moving the clock; the
        // pause brings up the run summary dialog.
        play(0);
        Dialog summary = ShadowDialog.getLatestDialog();
        summary.findViewById(R.id.runing_stop).performClick();

        Intent result = null;
        // Polls for up to ten seconds, delivering intents and running the looper each time, until
        // the screen starts its next activity.
        long deadline = System.currentTimeMillis() + 10000;
        while (result == null && System.currentTimeMillis() < deadline) {
            play(0);
            result = shadowOf(screen.get()).getNextStartedActivity();
        }
        assertNotNull(result);
        assertEquals(ShareSongListActivity.class.getName(), result.getComponent().getClassName());

        // the server holds the run: the song played 60 s, 140 steps against 150 planned
        Store store = TestBackend.server().store();
        Store.Run run;
        synchronized (store) {
            // The newest run in the store is the one this test just sent.
            run = store.runs.get(store.runs.size() - 1);
        }
        assertEquals("user-02", run.userId);
        assertEquals(60, run.duration);
        assertEquals(93, run.matchRate);
        assertEquals(140, run.stepCount);
        assertEquals(1, run.songs.size());
        // The result screen receives the server's run id and the match rate as intent extras.
        assertEquals(run.id, result.getStringExtra("songListLogId"));
        assertEquals(93, result.getIntExtra("matchRate", 0));

        ActivityController<ShareSongListActivity> page = Robolectric.buildActivity(ShareSongListActivity.class, result).setup();
        loop();
        // the minutes follow the played time, which the paused clock only roughly holds
        assertTrue(((TextView) page.get().findViewById(R.id.run_result)).getText().toString().endsWith("分钟/140步\n合拍率:93%"));
    }

    @Test
    public void aRunLeftBeforeTheServerAnswersIsNotKeptToBeSentAgain() {
        screen = Robolectric.buildActivity(NewMainActivity.class).setup();
        loop();
        MusicPlayerMainView.mPlayPauseLinLayout.performClick();
        play(60);
        screen.get().findViewById(R.id.play_next).performClick();
        play(5);
        MusicPlayerMainView.mPlayPauseLinLayout.performClick();
        play(0);
        Store store = TestBackend.server().store();
        // Counts taken before stopping: the server's runs and the run logs kept on the phone.
        int runs = runs(store), kept = keptLogs();
        ShadowDialog.getLatestDialog().findViewById(R.id.runing_stop).performClick();
        screen.pause().stop().destroy(); // the runner leaves at once
        // The run must still reach the server even though the screen is already destroyed.
        TestBackend.waitUntil(() -> runs(store) > runs);
        long until = System.currentTimeMillis() + 500; // the answer reaches the app
        TestBackend.waitUntil(() -> System.currentTimeMillis() > until);
        // The same count as before means the stopped run was not saved on the phone to be sent
        // again.
        assertEquals(kept, keptLogs());
    }

    private static int runs(Store store) {
        synchronized (store) {
            return store.runs.size();
        }
    }

    /** The run logs kept on the phone to be sent again (MusicPlayerService.siveToLocal). */
    private static int keptLogs() {
        int n = 0;
        // Counts the non-empty slots logNum_0 to logNum_19.
        for (int i = 0; i < 20; i++) if (!AppPreference.getInstance().getString("logNum_" + i, "").isEmpty()) n++;
        return n;
    }

    @Test
    public void shakeWhilePlayingSkipsWhenSwitchingIsOn() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        // 右菜单 切歌方式: shaking on
        ActivityController<SettingSharkActivity> setting = Robolectric.buildActivity(SettingSharkActivity.class).setup();
        // The setting screen stays alive so the same checkbox can switch shaking off later.
        setting.get().findViewById(R.id.checkBoxs).performClick();
        screen = Robolectric.buildActivity(NewMainActivity.class).setup();
        loop();
        MusicPlayerMainView.mPlayPauseLinLayout.performClick();
        play(5);
        TextView song = (TextView) screen.get().findViewById(R.id.song_name);
        // Before any shake the first song of the list plays.
        assertEquals("song-07", song.getText().toString());
        // a shake of 3 g: stronger than the default 2 g
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 30f}).build());
        play(5);
        assertEquals("song-08", song.getText().toString());

        // shaking off: the next song plays without listening
        setting.get().findViewById(R.id.checkBoxs).performClick();
        // From song-08, next goes on to song-07, so staying on song-07 after the shake shows the
        // shake was ignored.
        screen.get().findViewById(R.id.play_next).performClick();
        play(5);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 30f}).build());
        play(5);
        assertEquals("song-07", song.getText().toString());
    }

    // the system's part: hands the player's intents to its service, then runs the main looper
    private void play(int seconds) {
        if (player == null) {
            // Created once and kept; tearDown destroys it, so every test must call play().
            player = Robolectric.buildService(MusicPlayerService.class).create();
        }
        Intent intent;
        // Takes every intent the app started, but only hands those for MusicPlayerService to the
        // service; the others are dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(MusicPlayerService.class.getName())) {
                player.withIntent(intent).startCommand(0, ++startId);
            }
        }
        // idleFor moves the looper clock by the given seconds and runs each message due in that
        // time; with 0 it only runs what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
        loop();
    }

    private static void loop() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // The short sleep gives other threads, such as network answers, a chance to post to
            // the main looper before the next idle.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
