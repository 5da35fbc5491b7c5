/*
 * Taps a hot tag on SearchSongsHistoryActivity, then builds SearchSongsActivity from the intent it
 * started. It polls until a row with a title appears, checks that the row is list-04's name, and
 * taps it to open that list. It then pauses and resumes the history screen so it shows its kept
 * entries, and expects the tag to be the first entry.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SearchSongsActivityTest {

    @Test
    public void aHotTagFindsTheListOpensItAndIsKeptInTheHistory() throws Exception {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        ActivityController<SearchSongsHistoryActivity> history = Robolectric.buildActivity(SearchSongsHistoryActivity.class).setup();
        history.get().findViewById(R.id.awe).performClick(); // 快跑
        Intent toSearch = shadowOf(history.get()).getNextStartedActivity();
        ActivityController<SearchSongsActivity> search = Robolectric.buildActivity(SearchSongsActivity.class, toSearch).setup();
        try {
            RecyclerView rows = (RecyclerView) search.get().findViewById(R.id.recycler);
            TextView first = null;
            // For up to eight seconds, the loop idles the main looper, sleeps 10 ms for the reply
            // and takes the first row that has an item_str view.
            long deadline = System.currentTimeMillis() + 8000;
            while (first == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                // Rows without that view are skipped.
                for (int i = 0; first == null && i < rows.getChildCount(); i++)
                    first = (TextView) rows.getChildAt(i).findViewById(R.id.item_str);
            }
            synchronized (store) {
                assertEquals(store.songLists.get("list-04").name, first.getText().toString());
            }
            ((android.view.View) first.getParent()).performClick();
            Intent opened = shadowOf(search.get()).getNextStartedActivity();
            assertEquals("list-04", opened.getStringExtra("songlistID"));

            // Pausing and resuming makes the history screen show its kept terms again, now
            // including the tag.
            history.pause().resume();
            LinearLayout kept = (LinearLayout) history.get().findViewById(R.id.list_view);
            // The tapped tag must be the first kept entry.
            assertEquals("快跑", ((TextView) kept.getChildAt(0).findViewById(R.id.item_str)).getText().toString());
        } finally {
            search.pause().stop().destroy();
            history.pause().stop().destroy();
        }
    }
}
