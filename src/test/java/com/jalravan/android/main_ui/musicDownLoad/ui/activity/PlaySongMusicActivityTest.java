/*
 * Drives the online play screen against the test backend and a Robolectric-run music player
 * service. The test clears the player's static state and builds play items from the store's
 * list-02, registering each URL with the shadow media player. It then queues the list, opens the
 * screen and accepts its dialog. Clicks on the screen only queue service intents, so each step is
 * followed by play(), which hands them to one shared service controller and advances the main
 * looper. tearDown destroys the screen before the service and clears the static step service.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;

import backend.Store;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.pjq.musicplayer.MusicNotificationClassProvider;
import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.MusicPlayerService;
import me.pjq.musicplayer.utils.NotificationUtil;
import me.pjq.musicplayer.utils.PlayerUtils;
import name.bagi.levente.pedometer.Pedometer;
import name.bagi.levente.pedometer.StepService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlaySongMusicActivityTest {
    /**
     * Its shadow records every startService intent, which play() drains.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<PlaySongMusicActivity> screen;
    /**
     * Built on the first play() call and reused, so every forwarded command reaches the same
     * service instance.
     */
    private ServiceController<MusicPlayerService> player;
    /**
     * Incremented per forwarded intent, so the service sees start ids 1, 2, 3 and so on, never a
     * repeat.
     */
    private int startId;

    @After
    public void tearDown() {
        // The screen goes through pause, stop and destroy in lifecycle order before its service is
        // torn down.
        screen.pause().stop().destroy();
        player.destroy();
        // Pedometer.mService is static, so clearing it keeps the step service built here out of
        // later tests.
        Pedometer.mService = null;
    }

    @Test
    public void playsTheListAndFollowsNextAndPause() {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        // the screen its notification opens, as the player's home (NewMainActivity) names it
        NotificationUtil.setNotificationClassProvider(new MusicNotificationClassProvider() {
            @Override
            public Class getNotificationClass() {
                return PlaySongMusicActivity.class;
            }

            @Override
            public int getSmallIcon() {
                return R.drawable.notfi_playpng;
            }
        });
        // the player's state is static: stop what an earlier test may have left playing
        Robolectric.buildService(MusicPlayerService.class).create().destroy();
        // The static play list is emptied so only this test's items are queued.
        MusicPlayerService.clearListOfSong();
        ArrayList<MusicPlayerItem> items = new ArrayList<>();
        // Items keep the list's order, so items.get(1) is the second song, the one a tap on next
        // should reach.
        for (String id : store.songLists.get("list-02").songs) {
            Store.Song song = store.songs.get(id);
            MusicPlayerItem item = new MusicPlayerItem();
            item.setId(song.id);
            item.setName(song.name);
            item.setUrl(TestBackend.url() + song.mp3Url);
            item.setMusicAlbumImg(TestBackend.url() + song.coverImageUrl);
            item.setBpm(song.tempo);
            item.setTime(song.duration);
            // The shadow media player only prepares URLs it knows; the duration goes in
            // milliseconds with no preparation delay, so a 200-second song is registered as
            // 200000.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.getUrl()), new ShadowMediaPlayer.MediaInfo(song.duration * 1000, 0));
            items.add(item);
        }
        // This only queues a service intent; nothing plays until play() delivers it.
        PlayerUtils.playListOnLine(app, items);
        // the step counter runs, as the player's home (NewMainActivity) starts it
        Pedometer.mService = Robolectric.buildService(StepService.class).create().get();

        Intent intent = new Intent(app, PlaySongMusicActivity.class).putExtra("online", true).putExtra("songlistID", "list-02");
        screen = Robolectric.buildActivity(PlaySongMusicActivity.class, intent).setup();
        PlaySongMusicActivity activity = screen.get();
        // streaming over mobile data: the runner agrees
        ShadowDialog.getLatestDialog().findViewById(R.id.md_sweet_confirm).performClick();
        // The first play() delivers the queued list and the dialog's answer, then runs a second of
        // main-looper time so playback can start.
        play();
        assertTrue(PlayerUtils.isPlaying());
        AdapterView<?> covers = activity.findViewById(R.id.galler_container);
        // The cover gallery starts on the first item.
        assertEquals(0, covers.getSelectedItemPosition());

        activity.findViewById(R.id.next_music).performClick();
        play();
        // After next, the screen's current item and the selected cover both move to index 1.
        assertEquals(items.get(1).getName(), activity.currentItem.getName());
        assertEquals(1, covers.getSelectedItemPosition());

        // the steps the counter has taken are shown
        Pedometer.mService.setStepCountNum(120);
        // No idling comes between the change and the check, so the count must reach the text view
        // directly.
        assertEquals("120", ((TextView) activity.findViewById(R.id.song_num_center)).getText().toString());

        activity.findViewById(R.id.pause_music).performClick();
        play();
        // Pause also goes through the service, so it needs play() before the state is read.
        assertFalse(PlayerUtils.isPlaying());
    }

    // the system's part: hands the player's intents to its service, then runs the main looper
    private void play() {
        if (player == null) {
            player = Robolectric.buildService(MusicPlayerService.class).create();
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(MusicPlayerService.class.getName())) {
                player.withIntent(intent).startCommand(0, ++startId);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
