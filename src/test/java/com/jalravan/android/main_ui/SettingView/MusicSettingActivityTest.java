/*
 * Exercises the music setting screen against the live download path under Robolectric. Each test
 * builds real activities, drives them by clicks and key events, and then reads back what they left
 * in AppPreference and in the player's play list. The confirm helper is shared: it taps the
 * download button and accepts the dialog that follows. The loop helper interleaves main-looper
 * idling with short sleeps, so background download threads and main-thread callbacks both make
 * progress. setUp and tearDown give every test a connected Wi-Fi network, an empty play list and a
 * download manager that is shut down afterwards.
 */
package com.jalravan.android.main_ui.SettingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.NewMainActivity;

import common.model.response.RecommendMusic;
import common.util.LocalPathResolver;

import java.io.File;
import java.util.List;

import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.download.DownloadManager;
import me.pjq.musicplayer.utils.PlayerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MusicSettingActivityTest {
    /**
     * The Robolectric application of the running test, fetched anew in setUp.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // songs download on Wi-Fi only
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Starts from an empty play list so the size check in the wait loop cannot be met by songs
        // from an earlier test.
        PlayerUtils.clearPlayList(app);
    }

    @After
    public void tearDown() {
        // The download manager is obtained per application, so this stops the instance of this
        // test's application before the next test gets a new one.
        DownloadManager.getInstance(app).shutdown();
    }

    @Test
    public void confirmedSettingDownloadsTheRadioList() {
        ActivityController<MusicSettingActivity> screen = Robolectric.buildActivity(MusicSettingActivity.class).setup();
        confirm(screen);

        // the server's list for the default 中跑 (160-175 bpm), every song played from its file
        long deadline = System.currentTimeMillis() + 15000;
        RecommendMusic radio = null;
        // Keeps going until the stored radio list has been parsed and the play list holds one item
        // per song in it.
        while (System.currentTimeMillis() < deadline && (radio == null || PlayerUtils.getNowPlayList().size() < radio.getSongs().length)) {
            loop();
            // The list arrives asynchronously and is stored as JSON, so it is read back on every
            // pass.
            radio = new Gson().fromJson(AppPreference.getInstance().getMusicList(), RecommendMusic.class);
        }
        assertEquals("步频 160-175", radio.getName());
        List<MusicPlayerItem> playList = PlayerUtils.getNowPlayList();
        assertTrue(playList.size() > 0);
        assertEquals(radio.getSongs().length, playList.size());
        for (MusicPlayerItem item : playList) {
            File file = new File(item.getUrl().substring("file://".length()));
            assertEquals(LocalPathResolver.getOutputDir(), file.getParent());
            assertTrue(file.length() > 0);
        }
        // Once the downloads are done the screen moves on, and Robolectric records the intent
        // without starting the activity.
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void stepRateChosenOnTheRunScreenIsTheSavedRange() {
        ActivityController<SettingRunActivity> run = Robolectric.buildActivity(SettingRunActivity.class).setup();
        loop();
        ((RadioGroup) run.get().findViewById(R.id.radiogroup1)).check(R.id.run_sp_fast);
        // one step up the seek bar from the middle of 快跑's 175-200: 188 steps a minute
        SeekBar seekBar = (SeekBar) run.get().findViewById(R.id.seekbar);
        // A single right key press moves the seek bar by exactly one step.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The run screen goes through its full lifecycle before the setting screen is built, so
        // only state it left behind carries over.
        run.pause().stop().destroy();

        confirm(Robolectric.buildActivity(MusicSettingActivity.class).setup());
        // The saved range spans 188 ± 3: 188 − 3 = 185 and 188 + 3 = 191.
        assertEquals(185, AppPreference.getInstance().getRunningBpm());
        assertEquals(191, AppPreference.getInstance().getRunningBpmEnd());
    }

    /**
     * Idles first so the screen's posted setup has run before the click, and idles again
     * afterwards so the dialog's action gets processed.
     */
    private static void confirm(ActivityController<MusicSettingActivity> screen) {
        loop();
        screen.get().findViewById(R.id.download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        loop();
    }

    /**
     * Idling runs only main-thread work. The 10 ms sleep gives background threads time to post
     * more, and an interrupt becomes a test failure instead of being swallowed.
     */
    private static void loop() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
