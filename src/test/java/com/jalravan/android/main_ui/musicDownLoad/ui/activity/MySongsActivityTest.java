/*
 * Tests MySongsActivity's song lists against the TestBackend Store. signInWithMadeList signs in a
 * fresh user who owns one list copied from a seeded one. The tests then use await to poll the main
 * looper until titled rows appear, long-press a row to reach the delete dialog, and switch tabs
 * through toTab. collect walks the view tree to find the rows, and await repeats it until enough
 * are found or eight seconds pass.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class MySongsActivityTest {

    @Test
    public void deletesAMadeListAndShowsTheFavouriteOnes() throws Exception {
        Store store = TestBackend.server().store();
        Store.SongList made = signInWithMadeList(store, "我的晨跑");
        synchronized (store) {
            // A favourite of the seeded list-02 is added for the same user, so the favourites tab
            // has one row to show.
            Store.Fav collected = new Store.Fav();
            collected.id = store.newId();
            collected.userId = made.createdBy;
            collected.songListId = "list-02";
            collected.time = System.currentTimeMillis();
            store.favoriteLists.add(collected);
        }
        ActivityController<MySongsActivity> controller = Robolectric.buildActivity(MySongsActivity.class).setup();
        try {
            // The first titled row is the made list, since this new user owns no other.
            View row = await(controller.get().findViewById(R.id.fl_change), 1).get(0);
            assertEquals("我的晨跑", ((TextView) row.findViewById(R.id.child_title)).getText().toString());
            // A long click opens the confirm dialog; confirming deletes the list on the server.
            row.performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.md_sweet_confirm).performClick();
            // made is the same object held in the Store, so the server's change to its deleted
            // flag is seen here.
            TestBackend.waitUntil(() -> made.deleted);

            String favourite;
            synchronized (store) {
                // The expected title is read from the store under its lock rather than written
                // out.
                favourite = store.songLists.get("list-02").name;
            }
            toTab(controller.get(), "收藏").performClick();
            List<View> rows = await(controller.get().findViewById(R.id.fl_change), 1);
            assertEquals(favourite, ((TextView) rows.get(0).findViewById(R.id.child_title)).getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void holdingAMadeListOnlyAsksToDeleteIt() throws Exception {
        Store store = TestBackend.server().store();
        Store.SongList made = signInWithMadeList(store, "我的夜跑");
        ActivityController<MySongsActivity> controller = Robolectric.buildActivity(MySongsActivity.class).setup();
        try {
            View row = await(controller.get().findViewById(R.id.fl_change), 1).get(0);
            // the runner holds the row down and lets go
            long down = SystemClock.uptimeMillis();
            row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog is the delete prompt, checked by its title text.
            assertEquals("确定删除吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.md_sweet_title)).getText().toString());
            // A long press must not also open the list's detail screen.
            assertNull(shadowOf(controller.get()).getNextStartedActivity()); // no detail screen behind the dialog
        } finally {
            controller.pause().stop().destroy();
            // Removed in finally so a failed assertion still leaves the store as the other tests
            // expect.
            synchronized (store) {
                store.songLists.remove(made.id); // the other tests' lists stay as seeded
            }
        }
    }

    /** Signs in a new user who has made one list, a copy of list-03 under this name; gives the list. */
    private static Store.SongList signInWithMadeList(Store store, String name) {
        Store.SongList made = new Store.SongList();
        synchronized (store) {
            Store.User u = new Store.User();
            u.id = store.newId();
            store.users.put(u.id, u);
            AppPreference.getInstance().setToken(store.newToken(u));
            // The new list copies tempo type, cover and songs from list-03, so it shows like a
            // seeded list.
            Store.SongList from = store.songLists.get("list-03");
            made.id = store.newId();
            made.name = name;
            made.createdBy = u.id;
            made.tempoType = from.tempoType;
            made.coverImageUrl = from.coverImageUrl;
            // The songs are added to made's own list, so later changes to one list's membership
            // leave the other alone.
            made.songs.addAll(from.songs);
            made.time = System.currentTimeMillis();
            store.songLists.put(made.id, made);
        }
        return made;
    }

    private static View toTab(MySongsActivity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        // The first view whose text matches is taken; if none matches, get(0) throws
        // IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent(); // the tab holding the title
    }

    /** Loops the main looper until the shown tab has at least n visible rows with a title; gives them. */
    private static List<View> await(View tab, int n) throws InterruptedException {
        // The row list is rebuilt from scratch on each pass, so rows that vanish between passes
        // are not kept.
        List<View> rows = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 8000;
        // On timeout fewer than n rows may be returned, and a caller's get(0) then throws.
        while (rows.size() < n && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            rows.clear();
            collect(tab, rows);
        }
        return rows;
    }

    private static void collect(View v, List<View> rows) {
        // Hidden views and their whole subtrees are skipped, so rows on a tab that is not shown
        // are never counted.
        if (v.getVisibility() != View.VISIBLE) return;
        TextView title = (TextView) v.findViewById(R.id.child_title);
        // A row is a ViewGroup holding child_title as a direct child with non-empty text.
        // findViewById alone would also match an ancestor several levels up, which indexOfChild
        // rules out: a list container whose grandchild is a title fails here and is descended into
        // until the row itself matches.
        if (v.getId() != R.id.child_title && title != null && v instanceof ViewGroup
                && ((ViewGroup) v).indexOfChild(title) >= 0 && title.getText().length() > 0) {
            rows.add(v);
            // Recursion stops at a matched row, so titles nested inside it are not added again.
            return;
        }
        // Otherwise each child is visited in index order, so rows come out in child order.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), rows);
    }
}
