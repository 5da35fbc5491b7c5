/*
 * Exercises the second play screen, whose player is PlayerService, by listening for the broadcasts
 * that player sends. A receiver registered before the screen opens collects them in heard, and
 * assertSong reads the latest one and clears the list. The first test walks through start, next,
 * pause and favouriting a song. The second checks which song a logged minute is credited to after
 * going back. tap() sends a touch down and up rather than a click, then idles the main looper.
 * playItems builds the play list from a store song list and registers each song's duration with
 * the shadow media player.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.service.PlayerService;

import backend.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.utils.PlayerUtils;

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
public class PlaySongMusicActivityTwoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled on the main thread by the receiver; assertSong empties it, so each check sees only
     * what arrived after the previous check.
     */
    private final List<Intent> heard = new ArrayList<>();
    private ActivityController<PlaySongMusicActivityTwo> screen;
    /**
     * Created in each test before the screen opens and destroyed in tearDown.
     */
    private ServiceController<PlayerService> player;

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        player.destroy();
    }

    @Test
    public void playsTheListFollowsNextPausesAndFavourites() {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        // the song list's songs put in the play list, as its detail screen does
        Store.SongList list = store.songLists.values().iterator().next();
        ArrayList<MusicPlayerItem> items = playItems(store, list);
        PlayerUtils.playListOnLine(app, items);
        // The service is only created here; no start command is delivered, unlike the other play
        // screen's test.
        player = Robolectric.buildService(PlayerService.class).create();
        // Registered before setup so that the player's answer on opening is not missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(PlayerBaseActivity.ACTION_RECIEVE_SONG));

        Intent intent = new Intent(app, PlaySongMusicActivityTwo.class).putExtra("online", true).putExtra("songlistID", list.id);
        screen = Robolectric.buildActivity(PlaySongMusicActivityTwo.class, intent).setup();
        PlaySongMusicActivityTwo activity = screen.get();
        // streaming over mobile data: the runner agrees
        ShadowDialog.getLatestDialog().findViewById(R.id.md_sweet_confirm).performClick();
        // Runs posted work so the answer for position 0 is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        assertSong(0, true);

        // a tap on next turns the cover, and the player follows it
        tap(activity.findViewById(R.id.next_music));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // assertSong(0) cleared heard, so a non-empty list means a fresh answer for the new song.
        TestBackend.waitUntil(() -> !heard.isEmpty());
        assertSong(1, true);

        activity.findViewById(R.id.pause_music).performClick();
        // A second of looper time lets the pause reach the player and its answer come back.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertSong(1, false);
        // Once paused, the screen shows over_step.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.over_step).getVisibility());

        // the song on the cover is favourited on the server
        View cover = null;
        // A pager's child index need not equal its page position, so the page is found by its
        // favourite icon's tag of 1.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (Integer.valueOf(1).equals(page.findViewById(R.id.music_collection_icon).getTag())) cover = page;
        }
        cover.findViewById(R.id.music_collection_icon).performClick();
        String songId = items.get(1).getId();
        // The store is read under its lock because the backend server changes it while the test
        // polls.
        TestBackend.waitUntil(() -> {
            synchronized (store) {
                for (Store.Fav f : store.favoriteSongs) if (songId.equals(f.songId) && "user-01".equals(f.userId)) return true;
            }
            return false;
        });
    }

    @Test
    public void aMinuteOnASongIsLoggedForItWhenTheRunnerGoesBack() {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        // A fixed list is used so the song order behind items.get(1) is known.
        Store.SongList list = store.songLists.get("list-01");
        ArrayList<MusicPlayerItem> items = playItems(store, list);
        PlayerUtils.playListOnLine(app, items);
        player = Robolectric.buildService(PlayerService.class).create();
        Intent intent = new Intent(app, PlaySongMusicActivityTwo.class).putExtra("online", true).putExtra("songlistID", list.id);
        screen = Robolectric.buildActivity(PlaySongMusicActivityTwo.class, intent).setup();
        PlaySongMusicActivityTwo activity = screen.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.md_sweet_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // a minute on the second song, then back to the first: the minute is the second song's
        tap(activity.findViewById(R.id.next_music));
        // The minute is added directly rather than waited for; it belongs to whichever song is on
        // screen.
        activity.minutes += 1;
        tap(activity.findViewById(R.id.prev_music));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        // The last log entry must name the second song, the one the minute was spent on, not the
        // first song shown after going back.
        assertEquals(items.get(1).getId(), activity.songsLog.get(activity.songsLog.size() - 1).getSongId());
    }

    private void tap(View view) {
        // Down and up go to the same point, 50 ms apart, so the view sees one short press; idling
        // afterwards runs the handlers it posts.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSong(int pos, boolean running) {
        // the latest answer of the player
        assertTrue(!heard.isEmpty());
        Intent intent = heard.get(heard.size() - 1);
        heard.clear();
        assertEquals(pos, intent.getIntExtra("pos", -1));
        // Each default is the opposite of what is expected, so a missing pos or running extra
        // fails the check.
        assertEquals(running, intent.getBooleanExtra("running", !running));
    }

    /** The list's songs as play list items, each known to the media player with its duration. */
    private static ArrayList<MusicPlayerItem> playItems(Store store, Store.SongList list) {
        // No cover image is set, unlike the other play screen's test; every id in the list must
        // exist in the store's songs.
        ArrayList<MusicPlayerItem> items = new ArrayList<>();
        for (String id : list.songs) {
            Store.Song song = store.songs.get(id);
            MusicPlayerItem item = new MusicPlayerItem();
            item.setId(song.id);
            item.setName(song.name);
            item.setUrl(TestBackend.url() + song.mp3Url);
            item.setBpm(song.tempo);
            item.setTime(song.duration);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.getUrl()), new ShadowMediaPlayer.MediaInfo(song.duration * 1000, 0));
            items.add(item);
        }
        return items;
    }
}
