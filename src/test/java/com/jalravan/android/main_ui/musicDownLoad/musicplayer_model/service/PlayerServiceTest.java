/*
 * Checks the player service's broadcast protocol as the run screen uses it. Media durations are
 * registered with ShadowMediaPlayer so that advancing the main looper's clock completes a song; a
 * playlist and repeat-all are set before the service is created, and a receiver records each song
 * report and next-song request in heard. Each step broadcasts a command through send, which idles
 * the main looper so the service has answered by the time it returns. assertSong then consumes
 * exactly one report, so an extra or missing broadcast fails the next check.
 */
package com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.ListSongs;
import com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.handler.UserPreferenceHandler;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.PlayerBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.utils.PlayerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver registered in the test; assertSong removes from the front, so any
     * leftover broadcast shows up in the next size check.
     */
    private final List<Intent> heard = new ArrayList<>();

    @Test
    public void answersTheRunScreensBroadcasts() {
        // These durations decide when completion fires: b's 20000 ms is passed by the 21 s idle
        // below and r's 30000 ms by the 31 s idle.
        media("http://localhost/a.mp3", 180000);
        media("http://localhost/b.mp3", 20000);
        media("http://localhost/r.mp3", 30000);
        // what the song-list screen and the run screen set up
        PlayerUtils.playListOnLine(app, new ArrayList<>(Arrays.asList(item("a"), item("b"))));
        // Set before the service is created so repeat-all is in force when b ends and the list
        // wraps back to position 0.
        new UserPreferenceHandler(app).setRepeatAllEnable(true);
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        IntentFilter filter = new IntentFilter(PlayerBaseActivity.ACTION_RECIEVE_SONG);
        filter.addAction(PlayerService.ACTION_PLAY_NEXT);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);

        send(new Intent("ACTION_PLAY_ALL_SONGS"));
        assertSong(0, true);
        assertTrue(service.player.isPlaying());

        send(new Intent("ACTION_PAUSE_SONG"));
        assertSong(0, false);
        // isPauseBtn and isInChange are static fields on PlayerBaseActivity, so their values carry
        // from one step of this test to the next.
        assertTrue(PlayerBaseActivity.isPauseBtn);
        assertFalse(service.player.isPlaying());
        // A second pause turns playback back on, as the report that follows shows.
        send(new Intent("ACTION_PAUSE_SONG"));
        assertSong(0, true);
        assertTrue(service.player.isPlaying());

        // the user swiped to the second song
        PlayerBaseActivity.isInChange = true;
        send(new Intent("ACTION_PLAY_POS").putExtra("pos", 1));
        assertSong(1, true);
        assertFalse(PlayerBaseActivity.isPauseBtn);
        assertFalse(PlayerBaseActivity.isInChange);
        // b ends: the list starts over
        shadowOf(Looper.getMainLooper()).idleFor(21, TimeUnit.SECONDS);
        assertSong(0, true);

        // the radio's first tick has no song yet; then its song plays, and at its end it asks for the next
        send(new Intent("ACTION_RADIO_SONG").putExtra("song", ListSongs.addSong(null)));
        assertTrue(heard.isEmpty());
        send(new Intent("ACTION_RADIO_SONG").putExtra("song", ListSongs.addSong(item("r"))));
        assertSong(0, true);
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);
        // When the radio song r ends, the service asks for the next song with ACTION_PLAY_NEXT
        // instead of reporting a song from the list.
        assertEquals(PlayerService.ACTION_PLAY_NEXT, heard.remove(0).getAction());

        // the run screen closes: nothing plays, and a pause has no song to answer with
        send(new Intent("ACTION_RADIO_SONG").putExtra("song", ListSongs.addSong(item("r"))));
        assertSong(0, true);
        send(new Intent("ACTION_NOTI_REMOVE"));
        assertFalse(service.player.isPlaying());
        send(new Intent("ACTION_PLAY_ALL_SONGS"));
        assertSong(0, true);
        send(new Intent("ACTION_STOP_MUSIC"));
        assertFalse(service.player.isPlaying());
        send(new Intent("ACTION_PAUSE_SONG"));
        // After the stop there is no current song, so a pause produces no broadcast at all.
        assertTrue(heard.isEmpty());
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Idling runs the queued receiver dispatch and whatever the service posts in reply, so the
        // results are in heard when send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSong(int pos, boolean running) {
        // Exactly one broadcast per command; two reports, or a report mixed with a next-song
        // request, fail here.
        assertEquals(1, heard.size());
        Intent intent = heard.remove(0);
        assertEquals(PlayerBaseActivity.ACTION_RECIEVE_SONG, intent.getAction());
        assertEquals(pos, intent.getIntExtra("pos", -1));
        // songId is read as a long and is expected to equal the position.
        assertEquals(pos, intent.getLongExtra("songId", -1));
        // The default is the opposite of the expected value, so a report missing the extra fails
        // instead of matching.
        assertEquals(running, intent.getBooleanExtra("running", !running));
    }

    private static void media(String url, int duration) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    private static MusicPlayerItem item(String name) {
        MusicPlayerItem item = new MusicPlayerItem();
        item.setId(name);
        item.setName(name);
        item.setUrl("http://localhost/" + name + ".mp3");
        return item;
    }
}
