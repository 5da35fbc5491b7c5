/*
 * Checks paging of the friends feed. The test seeds one user who follows another with 17 feed
 * entries, then opens the home screen as the first user. It finds the friends-type TrendsFragment
 * among the nested fragments and waits for 15 rows. It then calls onLoadMore and waits for all 17.
 * waitFor drains the main looper every 10 ms for up to five seconds. find walks the fragment
 * managers recursively.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class FriendsFeedLoadMoreTest {

    @Test
    public void loadsOlderEntriesAfterTheFirstPage() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = new Store.User();
        synchronized (store) {
            me.id = store.newId();
            me.nickname = "翻页跑友";
            store.users.put(me.id, me);
            Store.User them = new Store.User();
            them.id = store.newId();
            them.nickname = "常跑的人";
            store.users.put(them.id, them);
            Store.Follow f = new Store.Follow();
            f.from = me.id;
            f.to = them.id;
            store.follows.add(f);
            long now = System.currentTimeMillis();
            for (int i = 0; i < 17; i++) {
                Store.Feed e = new Store.Feed();
                e.id = store.newId();
                e.type = "follow";
                e.userId = them.id;
                e.targetUserId = "user-03";
                // Entry i is 17 - i minutes old, so i = 0 is the oldest and i = 16 the newest, one
                // minute ago.
                e.time = now - 60000L * (17 - i);
                store.feeds.add(e);
            }
        }
        AppPreference.getInstance().setToken(store.newToken(me));
        // isNull set to true is the same extra FriendsFeedTest uses to open the home screen on the
        // friends tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isNull", true);
        final ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        try {
            // A one-element array lets the anonymous Callable hand back the fragment it finds,
            // since captured locals must be effectively final.
            final TrendsFragment[] trends = new TrendsFragment[1];
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // The fragment is looked up on every poll because it may be added only after
                    // the home screen has built its tabs.
                    trends[0] = find(c.get().getSupportFragmentManager());
                    return trends[0] != null && trends[0].adapter.getItemCount() == 15;
                }
            }));
            trends[0].onLoadMore(); // the user scrolls to the end of the list
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return trends[0].adapter.getItemCount() == 17;
                }
            }));
        } finally {
            c.destroy();
        }
    }

    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        // Returns true as soon as done holds and false after five seconds; the looper is drained
        // before each check so posted replies are handled first.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    private static TrendsFragment find(FragmentManager fm) {
        // Returns the first TrendsFragment whose "type" argument is TYPE_FRIEND, searching each
        // added fragment's child manager depth-first and skipping null entries.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof TrendsFragment && f.getArguments().getInt("type") == TrendsFragment.TYPE_FRIEND) return (TrendsFragment) f;
            TrendsFragment t = f == null || !f.isAdded() ? null : find(f.getChildFragmentManager());
            if (t != null) return t;
        }
        return null;
    }
}
