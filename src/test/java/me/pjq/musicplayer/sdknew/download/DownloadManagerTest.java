/*
 * Robolectric tests that drive DownloadManager against TestBackend's HTTP server and check the
 * results in two places. One is the ProgressUpdate events posted on the shared BusUtil bus, which
 * onEvent collects into updates; the other is the play list PlayerUtils holds afterwards. Song
 * lists come in one of two ways: as JSON built by list and song and stored with
 * AppPreference.setMusicList before init, or from the run settings through reInit. Results arrive
 * asynchronously, so awaitProgress and awaitPlayList poll, running queued main-looper tasks
 * between checks, until the wanted state appears or a deadline passes.
 */
package me.pjq.musicplayer.sdknew.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.common.eventbus.Subscribe;
import com.jalravan.android.TestBackend;

import common.util.BusUtil;
import common.util.LocalPathResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.utils.PlayerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * onEvent writes to this list and awaitProgress reads it; both lock on the list itself because
     * events may be posted off the test thread.
     */
    private final List<BusUtil.ProgressUpdate> updates = new ArrayList<>();
    /**
     * Holds every DownloadManager a test obtains, so tearDown can shut each one down even when an
     * assertion fails midway.
     */
    private final List<DownloadManager> managers = new ArrayList<>();
    private Application app;

    /**
     * Guava's EventBus delivers every posted ProgressUpdate here, whatever list it belongs to;
     * awaitProgress later filters them by id.
     */
    @Subscribe
    public void onEvent(BusUtil.ProgressUpdate update) {
        synchronized (updates) {
            updates.add(update);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // downloads start on Wi-Fi only
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Each test starts with an empty play list, so awaitPlayList counts only what this test's
        // downloads add.
        PlayerUtils.clearPlayList(app);
        // Registration happens before any manager starts, so no early progress event is missed.
        BusUtil.getInstance().getBus().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps later events from reaching this test instance; shutdown then stops
        // every manager the test added.
        BusUtil.getInstance().getBus().unregister(this);
        for (DownloadManager manager : managers) {
            manager.shutdown();
        }
    }

    @Test
    public void downloadsTheListMadeFromTheRunSettings() {
        // what the music settings screen saves and calls on "确认"
        AppPreference preference = AppPreference.getInstance();
        // The assertions below expect the test backend to answer these run settings with exactly
        // two songs.
        preference.setRunningDuration(30);
        preference.setRunningBpm(150);
        preference.setRunningBpmEnd(154);
        managers.add(DownloadManager.getInstance(app));
        // The default manager's progress events carry the empty id, which is why the waits below
        // look for "".
        managers.get(0).reInit(PlayerUtils.getDefaultMusicAlbum(), true, "");

        // 100 is the progress of a finished list; the expected total and downloaded both equal its
        // song count.
        BusUtil.ProgressUpdate done = awaitProgress("", 100);
        assertEquals(2, done.getTotal());
        assertEquals(2, done.getDownloaded());
        assertTrue(done.isFinished());
        // both songs of the server's 150-154 bpm list play from files in the download folder
        List<MusicPlayerItem> playList = awaitPlayList(2);
        assertEquals("song-07", playList.get(0).getId());
        assertEquals("song-08", playList.get(1).getId());
        for (MusicPlayerItem item : playList) {
            File file = new File(item.getUrl().substring("file://".length()));
            assertEquals(LocalPathResolver.getOutputDir(), file.getParent());
            assertTrue(file.length() > 0);
        }
    }

    @Test
    public void newRunListKeepsTheSongsOfOtherLists() {
        // a list downloaded from its page, then "确认" on the music settings screen
        DownloadManager kept = DownloadManager.getInstance(app, "list-kept");
        managers.add(kept);
        AppPreference.getInstance().setMusicList(list(song("s1", "media/song-01.mp3", null)));
        kept.init(true);
        awaitProgress("list-kept", 100);
        // This file from the first list is checked again after the second download, to show that a
        // new run list does not delete it.
        File song = new File(awaitPlayList(1).get(0).getUrl().substring("file://".length()));
        managers.add(DownloadManager.getInstance(app));
        // The default manager sits at index 1 of managers because the kept one was added first.
        managers.get(1).reInit(PlayerUtils.getDefaultMusicAlbum(), true, "");

        awaitProgress("", 100);
        assertTrue(song.exists());
    }

    @Test
    public void progressCountsSongsAlreadyDownloaded() {
        DownloadManager manager = DownloadManager.getInstance(app, "list-progress");
        managers.add(manager);
        AppPreference.getInstance().setMusicList(list(song("s1", "media/song-01.mp3", null)));
        // The first init downloads s1 alone, so the second list of s1 and s2 starts with one song
        // already on disk.
        manager.init(true);
        awaitProgress("list-progress", 100);

        synchronized (updates) {
            updates.clear();
        }
        AppPreference.getInstance().setMusicList(list(song("s1", "media/song-01.mp3", null),
                song("s2", "media/song-02.mp3", null)));
        manager.init(true);
        // Read without waiting: the test expects init to post its starting progress before
        // returning, at 1 of 2 songs, which is 50 percent.
        BusUtil.ProgressUpdate first = updates.get(0);
        assertEquals(50, first.getProgress());
        assertEquals(1, first.getDownloaded());
        assertEquals(2, first.getTotal());
        assertEquals(2, awaitProgress("list-progress", 100).getDownloaded());
    }

    @Test
    public void failedSongUrlIsReplacedByItsBackup() {
        DownloadManager manager = DownloadManager.getInstance(app, "list-backup");
        managers.add(manager);
        // s1's own URL names a path the backend does not serve, so only its backup_mp3Url can
        // deliver the file.
        AppPreference.getInstance().setMusicList(list(song("s1", "gone/song-01.mp3", "media/song-01.mp3"),
                song("s2", "media/song-02.mp3", null)));
        manager.init(true);

        assertEquals(2, awaitProgress("list-backup", 100).getDownloaded());
        // the song whose own URL failed plays from the file fetched from its backup URL
        for (MusicPlayerItem item : awaitPlayList(2)) {
            assertTrue(new File(item.getUrl().substring("file://".length())).exists());
        }
    }

    /**
     * Scans every update so far for one from listId at exactly this progress, idling the main
     * looper between scans. After 15 seconds it fails with an AssertionError that gives the number
     * of updates received.
     */
    private BusUtil.ProgressUpdate awaitProgress(String listId, int progress) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            synchronized (updates) {
                for (BusUtil.ProgressUpdate update : updates) {
                    if (update.getId().equals(listId) && update.getProgress() == progress) {
                        return update;
                    }
                }
            }
            loop();
        }
        throw new AssertionError("no progress " + progress + " for " + listId + ", got " + updates.size() + " updates");
    }

    /**
     * Waits up to 5 seconds for the play list to reach size, then asserts it is exactly that size,
     * so a list that grew past it also fails.
     */
    private List<MusicPlayerItem> awaitPlayList(int size) {
        long deadline = System.currentTimeMillis() + 5000;
        while (PlayerUtils.getNowPlayList().size() < size && System.currentTimeMillis() < deadline) {
            loop();
        }
        assertEquals(size, PlayerUtils.getNowPlayList().size());
        return PlayerUtils.getNowPlayList();
    }

    /**
     * Runs every task queued on Robolectric's main looper, then sleeps 10 ms to give download
     * threads time; an interrupt fails the test.
     */
    private static void loop() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds the list JSON passed to setMusicList; for example, list(a, b) gives
     * {"name":...,"songs":[a,b]}.
     */
    private static String list(String... songs) {
        return "{\"name\":\"测试\",\"songs\":[" + String.join(",", songs) + "]}";
    }

    /**
     * Builds one song object whose mp3Url, and backup_mp3Url when backupPath is not null, are
     * TestBackend.url() followed by the path; the id also serves as the name. Values are joined
     * without escaping, so ids and paths must not contain quotes.
     */
    private static String song(String id, String path, String backupPath) {
        return "{\"songId\":\"" + id + "\",\"name\":\"" + id + "\",\"mp3Url\":\"" + TestBackend.url() + path + "\""
                + (backupPath == null ? "" : ",\"backup_mp3Url\":\"" + TestBackend.url() + backupPath + "\"") + "}";
    }
}
