/*
 * Checks MyMessageActivity against messages seeded straight into the TestBackend Store. The first
 * test seeds two unread feedback messages and one notification and expects the tab badges to show
 * the unread counts. It then opens the comments tab and checks that the server marks only the
 * feedback read, and that deleting the top comment through CommentFragment removes it on the
 * server and in the list. The second test checks that a message's time is shown on its China date.
 * Waits go through CommentActivityTest.waitFor and read store fields under the store's lock.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static com.jalravan.android.main_ui.musicDownLoad.ui.activity.CommentActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.CommentFragment;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.FriendsFeedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class MyMessageReadDeleteTest {

    @Test
    public void badgesCountsThenReadsAndDeletesAComment() throws Exception {
        final Store store = TestBackend.server().store();
        final Store.User me = TestBackend.signIn("13800000003");
        // Kept so the waits can check the read and deleted flags of these exact objects as the
        // server changes them.
        final Store.Msg[] sent = new Store.Msg[3];
        int feedback = 0, notification = 0;
        synchronized (store) {
            for (int i = 0; i < 3; i++) {
                Store.Msg m = sent[i] = new Store.Msg();
                m.id = store.newId();
                m.to = me.id;
                m.from = "user-02";
                // i = 0 and 1 give feedback likes, i = 2 a follow notification.
                m.kind = i < 2 ? "feedback" : "notification";
                m.type = i < 2 ? "like-feed" : "follow";
                m.feedId = store.newId();
                m.time = System.currentTimeMillis();
                store.messages.add(m);
            }
            // The expected counts cover every unread, undeleted message to this user, so any
            // message already in the store for them is counted too; with none, they are 2 and 1.
            for (Store.Msg m : store.messages)
                if (m.to.equals(me.id) && !m.read && !m.deleted) {
                    if (m.kind.equals("feedback")) feedback++;
                    else if (m.kind.equals("notification")) notification++;
                }
        }
        ActivityController<MyMessageActivity> c = Robolectric.buildActivity(MyMessageActivity.class).setup();
        final MyMessageActivity activity = c.get();
        try {
            final ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tab_layout);
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Both badges become visible once the counts arrive, so waiting for visibility
                    // keeps the texts from being read too early.
                    return badge(tabs, 1).getVisibility() == View.VISIBLE && badge(tabs, 2).getVisibility() == View.VISIBLE;
                }
            }));
            assertEquals(String.valueOf(feedback), badge(tabs, 1).getText().toString());
            assertEquals(String.valueOf(notification), badge(tabs, 2).getText().toString());

            // the comments tab marks the feedback read on the server
            tabs.getChildAt(1).performClick();
            // Opening the comments tab must mark only the feedback read; the notification stays
            // unread.
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    synchronized (store) {
                        return sent[0].read && sent[1].read && !sent[2].read;
                    }
                }
            }));
            // With no unread feedback left, the comments badge is hidden.
            assertEquals(View.GONE, badge(tabs, 1).getVisibility());

            CommentFragment comments = null;
            // If more than one CommentFragment is attached, the last one in the manager's list is
            // kept.
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof CommentFragment) comments = (CommentFragment) f;
            final CommentFragment tab = comments;
            // The list fills asynchronously; the test expects sent[1] at the top.
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !tab.list.isEmpty() && sent[1].id.equals(tab.list.get(0).get_id());
                }
            }));
            // onDelete is called directly with the position, skipping whatever UI leads to it.
            tab.onDelete(0);
            // The delete counts only once the server flag is set and the list has shifted so that
            // sent[0] is now first.
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    synchronized (store) {
                        if (!sent[1].deleted) return false;
                    }
                    return !tab.list.isEmpty() && sent[0].id.equals(tab.list.get(0).get_id());
                }
            }));
        } finally {
            c.destroy();
        }
    }

    @Test
    public void showsACommentMadeAfterMidnightOnItsChinaDate() throws Exception {
        Store store = TestBackend.server().store();
        // A new user is built by hand so their nickname is set and only this message reaches them.
        Store.User me = new Store.User();
        synchronized (store) {
            me.id = store.newId();
            me.nickname = "夜跑友";
            store.users.put(me.id, me);
            Store.Msg m = new Store.Msg();
            m.id = store.newId();
            m.to = me.id;
            m.from = "user-02";
            m.kind = "feedback";
            m.type = "like-feed";
            m.feedId = store.newId();
            m.time = 1457112600000L; // 2016-03-04 17:30 UTC, 01:30 on 3/5 in China
            store.messages.add(m);
        }
        AppPreference.getInstance().setToken(store.newToken(me));
        ActivityController<MyMessageActivity> c = Robolectric.buildActivity(MyMessageActivity.class).setup();
        try {
            ((ViewGroup) c.get().findViewById(R.id.tab_layout)).getChildAt(1).performClick();
            // Waiting for the row's action text means the list has drawn, so the time check needs
            // no wait of its own.
            TestBackend.waitUntil(() -> FriendsFeedTest.shows(c.get().getWindow().getDecorView(), "赞了你的动态"));
            // 17:30 UTC plus China's eight hours is 01:30 on the next day, shown as unpadded
            // month/day, four spaces, then hours and minutes.
            assertTrue(FriendsFeedTest.shows(c.get().getWindow().getDecorView(), "3/5    01:30"));
        } finally {
            c.destroy();
        }
    }

    /**
     * Position i picks the tab; child 1 of a tab is its badge, cast to TextView.
     */
    private static TextView badge(ViewGroup tabs, int i) {
        return (TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1);
    }
}
