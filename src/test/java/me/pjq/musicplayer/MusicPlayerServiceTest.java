/*
 * Runs MusicPlayerService under Robolectric without a real system. PlayerUtils calls queue service
 * intents, and deliver hands them to a service built by ServiceController and runs the main
 * looper. play moves the looper's clock forward so the shadow media player reaches the ends of
 * songs, whose durations are registered for two fake urls. One test plays, skips and wraps round a
 * two-song list, checking which songs started and the per-song log of time played. The other fills
 * local log slots from logNum_0 onward and checks that a freed slot is reused first.
 */
package me.pjq.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;

import common.model.request.RunLogList;
import common.model.request.SongLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.PlayMusicCallBack;
import me.pjq.musicplayer.utils.NotificationUtil;
import me.pjq.musicplayer.utils.PlayerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerServiceTest {
    private Application app;
    private ServiceController<MusicPlayerService> service;
    /**
     * Counts startCommand calls, so each delivered intent gets a new start id.
     */
    private int startId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the player's state is static: start each test from an empty run
        PlayerUtils.clearPlayList(app);
        MusicPlayerService.clearListOfSong();
        // the app names the screen its notification opens (its player screen is not in the build yet)
        NotificationUtil.setNotificationClassProvider(new MusicNotificationClassProvider() {
            @Override
            public Class getNotificationClass() {
                return Activity.class;
            }

            @Override
            public int getSmallIcon() {
                return R.drawable.notfi_playpng;
            }
        });
        // ShadowMediaPlayer needs media info for each data source it prepares: a lasts 180000 ms
        // and b 20000 ms, both with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/a.mp3"),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/b.mp3"),
                new ShadowMediaPlayer.MediaInfo(20000, 0));
    }

    @Test
    public void playsSkipsAndLogsPlayedTime() {
        final ArrayList<String> started = new ArrayList<String>();
        // Records, in order, the name of each song the player reports as started.
        PlayerUtils.getPlayingSongMsg(new PlayMusicCallBack() {
            @Override
            public void songMsgResult(MusicPlayerItem item) {
                started.add(item.getName());
            }
        });
        // as the song-list screen and the run screen do
        PlayerUtils.playListOnLine(app, new ArrayList<MusicPlayerItem>(Arrays.asList(
                item("a", "http://localhost/a.mp3"), item("b", "http://localhost/b.mp3"))));
        // Nothing plays until deliver passes the queued intents to the service.
        PlayerUtils.jumpToItem(app, 0);
        deliver();
        assertTrue(PlayerUtils.isPlaying());

        // After 5 s of a, the skip below logs a with 5 s played and end type "other".
        play(5);
        // the next button: the song is logged as skipped, then the next one plays
        MusicPlayerService.setLogSiveLocal(MusicPlayerService.items, "other");
        PlayerUtils.playNext(app);
        deliver();
        // b plays to its end, then the list wraps round to a
        play(21);

        assertEquals(Arrays.asList("a", "b", "a"), started);
        assertEquals("a", MusicPlayerService.items.getName());
        // Only the two songs that ended are logged, not the a now playing.
        assertEquals(2, MusicPlayerService.listLogOfSong.size());
        assertLog("a", 5, "other", MusicPlayerService.listLogOfSong.get(0));
        assertLog("b", 20, "complete", MusicPlayerService.listLogOfSong.get(1));
        assertEquals(25, MusicPlayerService.getLogs().duration);
    }

    @Test
    public void logsKeptLocallyTakeTheFirstFreeSlot() {
        MusicPlayerItem song = item("a", "http://localhost/a.mp3");
        // Position 30 becomes the durationPlayed of 30 read back below.
        song.setPosition(30);
        MusicPlayerService.setLogSiveLocal(song, "other");
        // Saved twice: the first save takes logNum_0 and the second logNum_1, which is later read
        // back with no songs.
        MusicPlayerService.saveLogToLocal();
        MusicPlayerService.saveLogToLocal();
        // the home screen sent the first one and freed its slot
        AppPreference.getInstance().setString("logNum_0", "");
        MusicPlayerService.setLogSiveLocal(song, "complete");
        // With slot 0 freed, this third save lands there instead of in logNum_2, which stays
        // empty.
        MusicPlayerService.saveLogToLocal();

        RunLogList third = stored(0);
        assertLog("a", 30, "complete", third.songs.get(0));
        // The stored duration equals the single song's 30 s played.
        assertEquals(30, third.duration);
        assertEquals(0, stored(1).songs.size());
        assertEquals("", AppPreference.getInstance().getString("logNum_2", ""));
    }

    /**
     * Reads the JSON kept under "logNum_" plus the slot number and parses it with Gson.
     */
    private RunLogList stored(int slot) {
        return new Gson().fromJson(AppPreference.getInstance().getString("logNum_" + slot, ""), RunLogList.class);
    }

    /**
     * Compares one log entry's song id, seconds played and end type; item gives every song the
     * same id as its name.
     */
    private static void assertLog(String songId, int durationPlayed, String endType, SongLog log) {
        assertEquals(songId, log.songId);
        assertEquals(durationPlayed, log.durationPlayed);
        assertEquals(endType, log.endType);
    }

    // the service is static state too: a later test must find it stopped
    @After
    public void tearDown() {
        // service is still null if a test never called deliver.
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Builds an item whose id and name are both name, playing from url.
     */
    private static MusicPlayerItem item(String name, String url) {
        MusicPlayerItem item = new MusicPlayerItem();
        item.setId(name);
        item.setName(name);
        item.setUrl(url);
        return item;
    }

    // the system's part: hands the intents PlayerUtils sent to the service, then runs the player
    private void deliver() {
        // The service is created on first use and kept, so later deliveries reach the same
        // instance.
        if (service == null) {
            service = Robolectric.buildService(MusicPlayerService.class).create();
        }
        Intent intent;
        // Takes each intent that PlayerUtils sent to start the service off the shadow
        // application's queue and passes it to the service's start command with flags 0.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, ++startId);
        }
        // Runs the tasks now pending on the main looper, so the delivered commands take effect
        // before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void play(int seconds) {
        // Moves the main looper's clock forward by the given seconds, running whatever falls due,
        // so the shadow player plays on and completes songs.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }
}
