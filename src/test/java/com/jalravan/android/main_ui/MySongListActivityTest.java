/*
 * Seeds the in-process backend's store with a fresh user who likes list-02, has collected list-01
 * and has run list-03. It then opens the my song lists screen and checks that each of its three
 * tabs shows the matching list name from the server. Finally it deletes the collected list and the
 * liked list by long press and confirmation, and checks that the store no longer holds either.
 * Each read or write of the store is done while holding its monitor, because the server answers
 * the app's requests on its own threads.
 */
package com.jalravan.android.main_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class MySongListActivityTest {

    @Test
    public void showsTheServersListsAndDeletesOne() throws Exception {
        Store store = TestBackend.server().store();
        String me;
        synchronized (store) {
            Store.User u = new Store.User();
            // The same id is kept in me so the seeded rows and the later checks all match this
            // user.
            u.id = me = store.newId();
            store.users.put(u.id, u);
            // The token is put in AppPreference so each request the screen makes is made as this
            // user.
            AppPreference.getInstance().setToken(store.newToken(u));
            Store.Like liked = new Store.Like();
            liked.id = store.newId();
            liked.userId = me;
            // A like points at its target by kind and id, here a song list.
            liked.target = "songList:list-02";
            store.likes.add(liked);
            Store.Fav collected = new Store.Fav();
            collected.id = store.newId();
            collected.userId = me;
            collected.songListId = "list-01";
            collected.time = System.currentTimeMillis();
            store.favoriteLists.add(collected);
            Store.Run run = new Store.Run();
            run.id = store.newId();
            run.userId = me;
            run.songListId = "list-03";
            run.duration = 1500;
            run.stepCount = 4200;
            run.matchRate = 87;
            run.time = System.currentTimeMillis();
            store.runs.add(run);
        }

        // as the sliding menu's "my song lists" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySongListActivity.class).putExtra("index", 0);
        MySongListActivity activity = Robolectric.buildActivity(MySongListActivity.class, intent).setup().get();

        // Tab 0 shows the liked list, tab 2 the run list and tab 1 the collected list, each named
        // as in the server's data.
        assertEquals(name(store, "list-02"), firstRowTitle(activity));
        TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(2);
        assertEquals(name(store, "list-03"), firstRowTitle(activity));
        tabs.setCurrentTab(1);
        assertEquals(name(store, "list-01"), firstRowTitle(activity));

        // Deletes the first row of the collected tab: a long press opens the dialog, and the
        // positive button confirms.
        rows(activity).getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls for up to five seconds, running the main looper so the delete request and its
        // callback can run, until no favorite row for this user and list-01 is left.
        long deadline = System.currentTimeMillis() + 5000;
        boolean held = true;
        while (held && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            synchronized (store) {
                held = false;
                // held becomes true if any row still matches this user and list-01.
                for (Store.Fav f : store.favoriteLists) held |= f.userId.equals(me) && f.songListId.equals("list-01");
            }
        }
        assertFalse(held);
        // Once the server has dropped it, the row must also be gone from the tab.
        assertEquals(0, rows(activity).getChildCount());

        // the liked one, on 喜欢的音乐
        TestBackend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        ShadowToast.reset();
        tabs.setCurrentTab(0);
        assertEquals(name(store, "list-02"), firstRowTitle(activity));
        rows(activity).getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text is the screen's success message for the liked list.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            assertFalse(store.likes.stream().anyMatch(k -> k.userId.equals(me) && k.target.equals("songList:list-02")));
        }
    }

    /**
     * Reads the name from the server's own data, so the screen is compared with what the server
     * sends.
     */
    private static String name(Store store, String id) {
        synchronized (store) {
            return store.songLists.get(id).name;
        }
    }

    private static LinearLayout rows(MySongListActivity activity) {
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("frag");
        // Gives null until the current tab's fragment, found by the tag "frag", has a view; the
        // callers must handle that.
        return tab == null || tab.getView() == null ? null : (LinearLayout) tab.getView().findViewById(R.id.my_songlist);
    }

    /** Loops the main looper until the shown tab has a row, then gives its title. */
    private static String firstRowTitle(MySongListActivity activity) throws InterruptedException {
        // After five seconds without a row it gives null, so the caller's assertEquals fails with
        // the expected name shown.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            LinearLayout rows = rows(activity);
            if (rows != null && rows.getChildCount() > 0) {
                return ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString();
            }
            Thread.sleep(10);
        }
        return null;
    }
}
