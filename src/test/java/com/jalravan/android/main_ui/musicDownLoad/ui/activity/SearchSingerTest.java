/*
 * Walks from ChoseSongActivity to SearchSingerHistoryActivity to SearchSingerActivity, building
 * each screen from the intent the one before it started. It first resets the tempo choice, the
 * saved search history and the cart. It then types a partial singer name, waits for the single
 * match and taps it. The tap must reopen ChoseSongActivity with that singer's store id and name,
 * save the typed text as the history, and finish the two earlier screens. The finally block
 * destroys the screens in reverse order of creation, only those that were built.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class SearchSingerTest {

    @Test
    public void aTypedSingerFiltersThePoolAndIsKeptInTheHistory() throws Exception {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        // Fixes the tempo choice to 160 with type manpao before the chooser opens.
        AppPreference.getInstance().setBpmType("160", "manpao");
        // With the history emptied, the saved value afterwards holds only this search.
        AppPreference.getInstance().setString("search_singer", "");
        ShopCarHelper.newInstance().deleteAllSongFromCar();
        ActivityController<ChoseSongActivity> chose = Robolectric.buildActivity(ChoseSongActivity.class).setup();
        // These stay null until built, so finally destroys only screens that exist.
        ActivityController<SearchSingerHistoryActivity> history = null;
        ActivityController<SearchSingerActivity> search = null;
        try {
            chose.get().findViewById(R.id.md_toolbar_right).performClick();
            history = Robolectric.buildActivity(SearchSingerHistoryActivity.class, shadowOf(chose.get()).getNextStartedActivity()).setup();
            history.get().findViewById(R.id.search_singer_name).performClick();
            search = Robolectric.buildActivity(SearchSingerActivity.class, shadowOf(history.get()).getNextStartedActivity()).setup();
            ((EditText) search.get().findViewById(R.id.search_singer_name)).setText("lumen");
            RecyclerView rows = search.get().findViewById(R.id.recycler);
            long deadline = System.currentTimeMillis() + 10000;
            // Each pass runs posted work, gives the background search 10 ms, and lays the list out
            // at 480 by 800 so rows get created; it gives up after ten seconds.
            while (rows.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                rows.layout(0, 0, 480, 800);
            }
            // The typed text lowercased matches only one artist.
            assertEquals(1, search.get().adapter.getItemCount());
            rows.getChildAt(0).performClick();
            Intent opened = shadowOf(search.get()).getNextStartedActivity();
            assertEquals(ChoseSongActivity.class.getName(), opened.getComponent().getClassName());
            synchronized (store) {
                // The id and name passed on must belong to the same store artist.
                assertEquals(store.artists.get(opened.getStringExtra("singerId")).name, opened.getStringExtra("singerName"));
                assertEquals("Lumen Drive", opened.getStringExtra("singerName"));
            }
            // History is saved as a JSON array of the typed text as entered.
            assertEquals("[\"lumen\"]", AppPreference.getInstance().getString("search_singer", ""));
            // Picking a singer finishes both screens that led to the search.
            assertTrue(chose.get().isFinishing() && history.get().isFinishing());
        } finally {
            if (search != null) search.pause().stop().destroy();
            if (history != null) history.pause().stop().destroy();
            chose.pause().stop().destroy();
        }
    }
}
