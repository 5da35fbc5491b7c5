/*
 * Checks CreatSongListActivity for a fresh user who owns one list: the list's row and tempo label,
 * deleting the list through a long press and its confirm dialog, and the create button. The user
 * and list are added to the shared store under its lock, and a store token signs that user in. The
 * create button must open ChoseSongActivity and store "NULL" under the song_list_id preference.
 */
package com.jalravan.android.main_ui.my_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.ChoseSongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class CreatSongListActivityTest {

    @Test
    public void listsMyListsDeletesOneOnLongPressAndCreates() throws Exception {
        Store store = TestBackend.server().store();
        // A new user with exactly one list lets the test wait for a row count of 1, whatever lists
        // other users have.
        Store.User me = new Store.User();
        Store.SongList list = new Store.SongList();
        synchronized (store) {
            me.id = store.newId();
            me.nickname = "建单跑友";
            store.users.put(me.id, me);
            list.id = store.newId();
            list.name = "河边夜跑";
            list.createdBy = me.id;
            list.tempoType = "kuaipao";
            // Copies list-03's songs into the new list, so the list has songs.
            list.songs.addAll(store.songLists.get("list-03").songs);
            store.songLists.put(list.id, list);
        }
        AppPreference.getInstance().setToken(store.newToken(me));
        ActivityController<CreatSongListActivity> c = Robolectric.buildActivity(CreatSongListActivity.class).setup();
        try {
            LinearLayout rows = (LinearLayout) c.get().findViewById(R.id.list);
            TestBackend.waitUntil(() -> rows.getChildCount() == 1);
            View row = rows.getChildAt(0);
            assertEquals("河边夜跑", ((TextView) row.findViewById(R.id.child_title)).getText().toString());
            // The row's second line must begin with the label for tempo type "kuaipao".
            assertTrue(((TextView) row.findViewById(R.id.child_text)).getText().toString().startsWith("快跑"));
            // a long press asks, and the confirmed list is deleted on the server
            row.performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.md_sweet_confirm).performClick();
            // The row is hidden rather than removed, so the wait checks for GONE and then reads
            // the deleted flag on the store's own list object.
            TestBackend.waitUntil(() -> row.getVisibility() == View.GONE);
            synchronized (store) {
                assertTrue(list.deleted);
            }
            // create opens the song pool for a new list
            c.get().findViewById(R.id.create_songs).performClick();
            Intent opened = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ChoseSongActivity.class.getName(), opened.getComponent().getClassName());
            // The create button must store "NULL" under "song_list_id"; the "" fallback comes back
            // only if the key is unset.
            assertEquals("NULL", AppPreference.getInstance().getString("song_list_id", ""));
        } finally {
            c.pause().stop().destroy();
        }
    }
}
