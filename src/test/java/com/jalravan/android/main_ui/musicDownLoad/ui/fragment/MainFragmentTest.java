/*
 * Drives the home screen of MainActivity against the test backend and checks three behaviours: the
 * step and calorie totals, the tempo-matched recommendation card and the locally cached song
 * lists. Each test signs in the same phone number, sets the tempo preference and builds the
 * activity through Robolectric. Because results arrive asynchronously, the tests either pass a
 * condition to TestBackend.waitUntil or run a loop that idles the main looper, sleeps 10 ms and
 * re-reads the view until it appears or 10 seconds pass. Every test tears the activity down in a
 * finally block, and the run and cached list it added are removed there too, so later tests start
 * from the shared store's earlier contents.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import common.db_help.DbSongListEntity;
import common.db_help.InstensApi;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Test
    public void dashboardShowsMyRunTotals() throws InterruptedException {
        Store store = TestBackend.server().store();
        Store.Run run = new Store.Run();
        int steps = 3000;
        double calorie = 120.5;
        // The store is shared with the backend, so the read of earlier runs and the insertion of
        // the new run happen under its lock as one step; otherwise another run could land between
        // the sum and the add.
        synchronized (store) {
            Store.User me = TestBackend.signIn("13800000001");
            // Starts from the new run's 3000 steps and 120.5 calories and adds each earlier run by
            // the same user. For example, earlier runs totalling 5000 steps and 200.0 calories
            // give an expected 8000 and 320.5.
            for (Store.Run r : store.runs) {
                if (me.id.equals(r.userId)) {
                    steps += r.stepCount;
                    calorie += r.calorie;
                }
            }
            run.id = store.newId();
            run.userId = me.id;
            run.songListId = "list-01";
            run.stepCount = 3000;
            run.calorie = 120.5;
            run.time = System.currentTimeMillis();
            store.runs.add(run);
        }
        // Sets the tempo preference to "150" before launch, since the screen reads it during
        // setup.
        AppPreference.getInstance().setBpmType("150", "1");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            TextView stepCount = (TextView) c.get().findViewById(R.id.step_count);
            // the layout shows 0 till the server's totals arrive
            String shown = "" + steps;
            TestBackend.waitUntil(() -> shown.equals(stepCount.getText().toString()));
            // Truncates the calorie sum with an int cast before comparing, so 320.5 must be shown
            // as "320".
            assertEquals("" + (int) calorie, ((TextView) c.get().findViewById(R.id.calorie)).getText().toString());
        } finally {
            c.pause().stop().destroy();
            synchronized (store) {
                // Removing the run restores the user's totals, because later tests sum this user's
                // runs too.
                store.runs.remove(run);
            }
        }
    }

    @Test
    public void guessYouLikeCardFitsMyTempoAndOpensItsList() throws InterruptedException {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        AppPreference.getInstance().setBpmType("150", "1");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            View card = null;
            long deadline = System.currentTimeMillis() + 10000;
            // Idling runs callbacks posted to the main thread, and the 10 ms sleep gives
            // background requests time to finish; the loop stops once the card view exists or 10
            // seconds pass.
            while (card == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                card = c.get().findViewById(R.id.songs_container);
            }
            String reason = ((TextView) c.get().findViewById(R.id.guess_from)).getText().toString();
            assertTrue(reason, reason.startsWith("适合步频150"));
            String title = ((TextView) c.get().findViewById(R.id.songs_title)).getText().toString();
            while (shadowOf(c.get()).getNextStartedActivity() != null) ; // what the home starts by itself
            card.performClick();
            Intent opened = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(SongListDetailsActivity.class.getName(), opened.getComponent().getClassName());
            synchronized (store) {
                // The "songlistID" extra must be a key in the store whose list name equals the
                // title shown on the card.
                assertEquals(title, store.songLists.get(opened.getStringExtra("songlistID")).name);
            }
        } finally {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void aCachedListIsShownAndLongPressDeletesIt() throws InterruptedException {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        AppPreference.getInstance().setBpmType("150", "1");
        // Creates a cached list with a fixed id and name directly in the local database before
        // launch, so the screen finds it without any server call.
        DbSongListEntity cached = new DbSongListEntity();
        cached.setId("cached-list-9");
        cached.setListName("缓存的歌单");
        cached.setType("songList");
        cached.setSongNum(3);
        cached.setSongDownloadNum(100);
        InstensApi.getApi(RuntimeEnvironment.getApplication()).addSongList(cached);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            View row = null;
            long deadline = System.currentTimeMillis() + 10000;
            while (row == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                ListView list = (ListView) c.get().findViewById(R.id.complete_lv);
                // other lists may be cached already: ours is found by its name
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    TextView title = (TextView) list.getChildAt(i).findViewById(R.id.music_down__complete_title);
                    // Rows are matched by exact title text. If no row matches before the deadline,
                    // row stays null and the assertion below fails.
                    if (title.getText().toString().equals("缓存的歌单")) row = list.getChildAt(i);
                }
            }
            assertNotNull(row);
            // A long press opens a confirm dialog; clicking its confirm button must both show the
            // success toast and remove the id from the local database.
            row.performLongClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.md_sweet_confirm).performClick();
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            assertFalse(InstensApi.getApi(RuntimeEnvironment.getApplication()).isSongListHas("cached-list-9"));
        } finally {
            c.pause().stop().destroy();
            // Deletes the cached list again in the finally block, so it is removed even if an
            // assertion above failed first.
            InstensApi.getApi(RuntimeEnvironment.getApplication()).deleteSongList("cached-list-9");
        }
    }
}
