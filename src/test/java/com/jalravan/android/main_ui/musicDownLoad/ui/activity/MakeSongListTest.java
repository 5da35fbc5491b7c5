/*
 * Walks the song-picking flow across three activities under Robolectric. ChoseSongActivity lists
 * the pool, ShopCarActivity holds the picks in the ShopCarHelper cart, and
 * EditSongListInfoActivity names them and saves them as a list on the TestBackend server. Each
 * next activity is built from the intent the previous one started, since Robolectric does not
 * launch it by itself. A second test checks that cancelling the exit dialog leaves the screen
 * usable and that a preview then plays through the shadow media player.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class MakeSongListTest {

    @Test
    public void fiveSongsPickedFromThePoolBecomeANewListOnTheServer() throws Exception {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        // Set before the activity is built, so its first load uses this tempo.
        AppPreference.getInstance().setBpmType("160", "manpao");
        // The cart outlives activities, so it is emptied first; otherwise picks from earlier runs
        // would push the count past five.
        ShopCarHelper.newInstance().deleteAllSongFromCar();
        ActivityController<ChoseSongActivity> chose = Robolectric.buildActivity(ChoseSongActivity.class).setup();
        // Left null until built, so the finally block skips activities that were never reached.
        ActivityController<ShopCarActivity> cart = null;
        ActivityController<EditSongListInfoActivity> edit = null;
        try {
            LinearLayout rows = (LinearLayout) chose.get().findViewById(R.id.my_songlist);
            TestBackend.waitUntil(() -> rows.getChildCount() >= 7);
            int picked = 0;
            // Rows without a checkedItem view are skipped, and the loop stops at five picks or at
            // the last row.
            for (int i = 0; picked < 5 && i < rows.getChildCount(); i++) {
                View box = rows.getChildAt(i).findViewById(R.id.checkedItem);
                if (box != null) {
                    box.performClick();
                    picked++;
                }
            }
            assertEquals(5, ShopCarHelper.newInstance().getSongIds().size());

            chose.get().findViewById(R.id.check).performClick();
            cart = Robolectric.buildActivity(ShopCarActivity.class, shadowOf(chose.get()).getNextStartedActivity()).setup();
            cart.get().findViewById(R.id.create_songlist).performClick();
            edit = Robolectric.buildActivity(EditSongListInfoActivity.class, shadowOf(cart.get()).getNextStartedActivity()).setup();
            ((EditText) edit.get().findViewById(R.id.song_list_name)).setText("午后五首");
            edit.get().findViewById(R.id.save_song_list).performClick();

            // The save answers from the server asynchronously, so the main looper is idled every
            // 10 ms for up to eight seconds until the edit screen opens the new list.
            Intent opened = null;
            long deadline = System.currentTimeMillis() + 8000;
            while (opened == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                opened = shadowOf(edit.get()).getNextStartedActivity();
            }
            assertNotNull(opened);
            synchronized (store) {
                // The made list's id comes back in the opened intent's "songlistID" extra; the
                // store entry it names is read under the store's lock.
                Store.SongList made = store.songLists.get(opened.getStringExtra("songlistID"));
                assertEquals("午后五首", made.name);
                assertEquals(5, made.songs.size());
            }
        } finally {
            // Destroyed in reverse order of creation.
            if (edit != null) edit.pause().stop().destroy();
            if (cart != null) cart.pause().stop().destroy();
            chose.pause().stop().destroy();
        }
    }

    @Test
    public void aPreviewPlaysAfterTheExitDialogIsCancelled() throws Exception {
        TestBackend.signIn("13800000001");
        AppPreference.getInstance().setBpmType("160", "manpao");
        // Every data source is reported as 1000 ms long with no preparation delay, so a preview
        // can prepare and start without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<ChoseSongActivity> chose = Robolectric.buildActivity(ChoseSongActivity.class).setup();
        try {
            LinearLayout rows = (LinearLayout) chose.get().findViewById(R.id.my_songlist);
            TestBackend.waitUntil(() -> rows.getChildCount() >= 7);
            chose.get().findViewById(R.id.md_toolbar_back).performClick();
            // Cancelling the exit dialog must leave the screen open, with its rows still usable.
            ShadowDialog.getLatestDialog().findViewById(R.id.md_sweet_cancel).performClick();
            View play = null;
            // Rows are searched from the top, and the first one that has a play button is used.
            for (int i = 0; play == null; i++) play = rows.getChildAt(i).findViewById(R.id.play_button);
            play.performClick();
            // Idling lets the player's prepare callback run, after which isPlaying reports true.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(chose.get().mediaPlayer.isPlaying());
        } finally {
            chose.pause().stop().destroy();
        }
    }
}
