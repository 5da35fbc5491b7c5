/*
 * Checks that AddSongListActivity shows every song list the user has collected, newest first, and
 * that tapping a row opens SongListDetailsActivity for that list. The test adds a favourite for
 * list-03 with the current time, counts this user's favourites under the store's lock, and
 * compares that count with the rows shown.
 */
package com.jalravan.android.main_ui.my_songs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class AddSongListActivityTest {

    @Test
    public void listsTheCollectedListsAndOpensOne() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = TestBackend.signIn("13800000002");
        int collected = 0;
        synchronized (store) {
            Store.Fav fav = new Store.Fav();
            fav.id = store.newId();
            fav.userId = me.id;
            fav.songListId = "list-03";
            fav.time = System.currentTimeMillis();
            store.favoriteLists.add(fav);
            // Counts all of this user's favourite lists, including any already in the store, so
            // the expected row count does not depend on the store's starting data.
            for (Store.Fav f : store.favoriteLists) if (f.userId.equals(me.id)) collected++;
        }
        ActivityController<AddSongListActivity> controller = Robolectric.buildActivity(AddSongListActivity.class).setup();
        try {
            LinearLayout rows = controller.get().findViewById(R.id.list);
            // Waits only for the first rows; the exact count is asserted right after.
            TestBackend.waitUntil(() -> rows.getChildCount() != 0);
            assertEquals(collected, rows.getChildCount());
            // the newest first
            assertEquals(store.songLists.get("list-03").name,
                    ((TextView) rows.getChildAt(0).findViewById(R.id.child_title)).getText().toString());
            // Clicking the top row must open SongListDetailsActivity with "list-03" as its
            // "songlistID" extra.
            rows.getChildAt(0).performClick();
            Intent opened = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(SongListDetailsActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("list-03", opened.getStringExtra("songlistID"));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
