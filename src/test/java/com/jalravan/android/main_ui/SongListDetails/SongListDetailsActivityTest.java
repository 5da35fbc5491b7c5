/*
 * Opens list-04's details screen as the home screen does, then checks three actions against the
 * test server and the player shadows. The favourite toggle is confirmed both by its label and by
 * the Store's favourite records. A preview tap must play the tapped song's URL through the
 * fragment's MediaPlayer. Starting a run must launch the run screen for the same list. The await
 * helper polls until a label settles, and favourited reads the Store under its lock.
 */
package com.jalravan.android.main_ui.SongListDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.PlaySongMusicActivityTwo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SongListDetailsActivityTest {

    @Test
    public void favouritesTheListAndUndoesIt() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = TestBackend.signIn("13800000001");
        // as the home opens a list
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongListDetailsActivity.class)
                .putExtra("songlistID", "list-04").putExtra("songListLogId", "").putExtra("matchRate", 0);
        // setup() runs the activity through create, start and resume, which attaches the details
        // fragment used below.
        ActivityController<SongListDetailsActivity> controller = Robolectric.buildActivity(SongListDetailsActivity.class, intent).setup();
        try {
            TextView favourite = (TextView) controller.get().findViewById(R.id.songsdetail_collection_icon);
            TextView bpm = (TextView) controller.get().findViewById(R.id.songs_bpm);
            // The bpm label ends with "bpm" only after the list has loaded, so the favourite
            // button is not touched before that.
            await(bpm, "bpm");
            // The signed-in user starts with no favourite record for list-04.
            assertEquals(false, favourited(store, me));
            favourite.performClick();
            await(favourite, "已收藏");
            assertEquals(true, favourited(store, me));
            favourite.performClick();
            await(favourite, "收藏歌单");
            assertEquals(false, favourited(store, me));
            // a song's preview plays its URL
            SongListDetailsFragment page = (SongListDetailsFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
            String url = SongListDetailsFragment.songs.getSongs()[1].getMp3Url();
            // ShadowMediaPlayer only plays sources it has been told about. This one is registered
            // with a 1000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
            ((ViewGroup) controller.get().findViewById(R.id.list)).getChildAt(1).findViewById(R.id.content_song).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(DataSource.toDataSource(url), shadowOf(page.mediaPlayer).getDataSource());
            assertTrue(page.mediaPlayer.isPlaying());
            // a run starts with the list
            controller.get().findViewById(R.id.start_running).performClick();
            // The run screen's intent is recorded rather than started, so its class and extras can
            // be checked.
            Intent run = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(PlaySongMusicActivityTwo.class.getName(), run.getComponent().getClassName());
            assertEquals("list-04", run.getStringExtra("songlistID"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * True if any favourite record in the Store links this user to list-04. The read happens under
     * the Store's lock because server threads change the records.
     */
    private static boolean favourited(Store store, Store.User me) {
        synchronized (store) {
            for (Store.Fav f : store.favoriteLists) if (f.userId.equals(me.id) && f.songListId.equals("list-04")) return true;
            return false;
        }
    }

    /** Loops the main looper until the view's text ends with the given text. */
    private static void await(TextView view, String text) throws InterruptedException {
        TestBackend.waitUntil(() -> view.getText().toString().endsWith(text));
        // Checking again after the wait reports the actual ending if the text never arrived.
        // Math.max keeps the substring start at 0 or above for short text: "128bpm" with "bpm"
        // gives substring(3), which is "bpm".
        assertEquals(text, view.getText().toString().substring(Math.max(0, view.getText().length() - text.length())));
    }
}
