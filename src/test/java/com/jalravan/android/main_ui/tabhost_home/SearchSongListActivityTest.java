/*
 * Drives the song-list search screen, with the saved search history cleared first. It lets the
 * screen's first search run and expects the list to stay empty. It then types the tag "快跑", waits
 * for result rows, and opens the first one. The started SongListDetailsActivity must name a store
 * list whose name matches the row and whose name or tags contain the tag. Clearing the text must
 * then show the history alone, holding just that tag.
 */
package com.jalravan.android.main_ui.tabhost_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class SearchSongListActivityTest {

    @Test
    public void searchesATagOpensAListAndKeepsTheTag() throws Exception {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        // Blanks the saved history, so the history shown at the end holds only this test's search.
        AppPreference.getInstance().setString("search_historyssss", "");
        ActivityController<SearchSongListActivity> controller = Robolectric.buildActivity(SearchSongListActivity.class).setup();
        try {
            SearchSongListActivity activity = controller.get();
            LinearLayout list = activity.findViewById(R.id.list_view);
            EditText edit = activity.findViewById(R.id.search_edit);
            // the empty search the screen starts with finds nothing (the server has no such path) and shows nothing
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(0, list.getChildCount());
            edit.setText("快跑");
            // More than one child means at least one result row plus the footer.
            TestBackend.waitUntil(() -> list.getChildCount() > 1); // rows and the footer
            TextView name = list.getChildAt(0).findViewById(R.id.item_str);
            list.getChildAt(0).performClick();
            // The click starts the page at once, so the started activity is read without waiting.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(SongListDetailsActivity.class.getName(), opened.getComponent().getClassName());
            synchronized (store) {
                Store.SongList shown = store.songList(opened.getStringExtra("songlistID"));
                assertEquals(shown.name, name.getText().toString());
                assertTrue(shown.name.contains("快跑") || shown.tags.contains("快跑"));
            }
            // clearing the search shows the history, which now holds the tag
            edit.setText("");
            // Empty text switches the list to the history straight away: one row, with no footer,
            // holding the searched tag.
            assertEquals(1, list.getChildCount());
            assertEquals("快跑", ((TextView) list.getChildAt(0).findViewById(R.id.item_str)).getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
