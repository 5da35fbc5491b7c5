/*
 * Tests the song list wizard: choosing a pace, picking songs from the pool, naming the new list,
 * and finding a singer through search. signIn runs before each test. It adds a fresh user to the
 * Store, stores the token and a minimal "user" JSON, so any list created can be traced to that
 * user. Each screen is built from the intent the previous one recorded, and rows waits until the
 * song pool shows enough rows. The Store is read under its lock because server threads write to
 * it.
 */
package com.jalravan.android.main_ui.creatSongList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class SongListWizardTest {
    /**
     * The test server's Store, shared with server threads.
     */
    private Store store;
    /**
     * The user created for the current test. It is the creator the first test looks for.
     */
    private Store.User me;

    @Before
    public void signIn() {
        store = TestBackend.server().store();
        synchronized (store) {
            me = new Store.User();
            me.id = store.newId();
            me.nickname = "试跑者";
            store.users.put(me.id, me);
            AppPreference.getInstance().setToken(store.newToken(me));
        }
        // what the sign-in keeps of the user
        AppPreference.getInstance().setJson("user", "{\"nickname\":\"试跑者\"}");
    }

    @Test
    public void pickedSongsBecomeANewListOnTheServer() throws Exception {
        // step one: 中跑 (160-180) is preselected
        MySongListCreatActivity step = Robolectric.buildActivity(MySongListCreatActivity.class).setup().get();
        // The next step is opened with the pace preselected on the first screen.
        step.findViewById(R.id.next_step).performClick();
        LinearLayout rows = rows(Robolectric.buildActivity(MySongListDiyActivity.class,
                shadowOf(step).getNextStartedActivity()).setup().get(), 5);
        List<String> picked = new ArrayList<String>();
        // Checks the first five rows and records their titles in the order tapped, which is the
        // order the saved list must keep.
        for (int i = 0; i < 5; i++) {
            rows.getChildAt(i).findViewById(R.id.checkedItem).performClick();
            picked.add(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        rows.getRootView().findViewById(R.id.creat).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("五首中跑");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Polls for up to 5 seconds until the Store holds a list created by this test's user. If
        // several matched, the last one seen would be kept.
        Store.SongList made = null;
        long deadline = System.currentTimeMillis() + 5000;
        while (made == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            synchronized (store) {
                for (Store.SongList l : store.songLists.values()) if (me.id.equals(l.createdBy)) made = l;
            }
        }
        assertNotNull(made);
        assertEquals("五首中跑", made.name);
        List<String> names = new ArrayList<String>();
        synchronized (store) {
            // Maps the saved song ids to their names, so they can be compared in order with the
            // titles tapped.
            for (String id : made.songs) names.add(store.songs.get(id).name);
        }
        assertEquals(picked, names);
    }

    @Test
    public void fewerThanFiveSongsAreNotSaved() throws Exception {
        // Four checked songs are one short of the five that the first test saves.
        LinearLayout rows = rows(Robolectric.buildActivity(MySongListDiyActivity.class).setup().get(), 4);
        for (int i = 0; i < 4; i++) rows.getChildAt(i).findViewById(R.id.checkedItem).performClick();
        rows.getRootView().findViewById(R.id.creat).performClick();
        // No dialog was created in this test, so the save did not get as far as asking for a name.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aSingerFoundByNameLeadsTheSongPool() throws Exception {
        Store.Artist singer;
        synchronized (store) {
            // The singer of song-12, whose name is typed into the search.
            singer = store.artists.get(store.songs.get("song-12").artistId);
        }
        MySongListDiyActivity diy = Robolectric.buildActivity(MySongListDiyActivity.class).setup().get();
        diy.findViewById(R.id.search_more).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(diy).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.searchText)).setText(singer.name);
        LinearLayout found = (LinearLayout) search.findViewById(R.id.search_req);
        // Waits until search results arrive, then opens the first result.
        TestBackend.waitUntil(() -> found.getChildCount() != 0);
        found.getChildAt(0).performClick();

        Intent next = shadowOf(search).getNextStartedActivity();
        // The search hands the singer's id back to the pool screen as "singerId".
        assertEquals(singer.id, next.getStringExtra("singerId"));
        LinearLayout rows = rows(Robolectric.buildActivity(MySongListDiyActivity.class, next).setup().get(), 1);
        String first = ((TextView) rows.getChildAt(0).findViewById(R.id.title_dis)).getText().toString();
        // With a singer given, the first row of the pool is that singer's song, shown as
        // "<singer>/…".
        assertTrue(first, first.startsWith(singer.name + "/"));
    }

    /** Loops the main looper until the song pool shows at least n rows. */
    private static LinearLayout rows(Activity diy, int n) throws InterruptedException {
        LinearLayout rows = (LinearLayout) diy.findViewById(R.id.my_songlist);
        TestBackend.waitUntil(() -> rows.getChildCount() >= n);
        return rows;
    }
}
