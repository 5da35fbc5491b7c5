/*
 * Tests private messages from both ends. The first test has a new user send a message through the
 * chat screen and checks that the last stored message has the right sender, recipient and text. It
 * then switches the token to the recipient and waits for a visible badge reading 1 inside the
 * message centre's tab layout. The second test seeds 17 messages to one user from 17 different
 * senders and expects 15 conversations first and 17 after onLoadMore. Users are created directly
 * in the store, and switching identity only takes a new token saved in AppPreference.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static com.jalravan.android.main_ui.musicDownLoad.ui.activity.CommentActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.entity.RequestUser;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.PrivateMessageFragment;
import com.jalravan.android.main_ui.musicDownLoad.widget.MsgView;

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
public class WeChatActivityTest {

    @Test
    public void sendsAPrivateMessageThatTheOtherSeesCounted() throws Exception {
        final Store store = TestBackend.server().store();
        // Both users are fresh, so conversations left in the shared store by other tests do not
        // affect the counts.
        final Store.User me = user(store, "新跑友"), them = user(store, "老跑友");
        // The chat screen sends as whoever owns this token.
        AppPreference.getInstance().setToken(store.newToken(me));
        // as OtherUserFragment's private message button opens the chat
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeChatActivity.class)
                .putExtra("user", new RequestUser(them.id, "", them.nickname));
        ActivityController<WeChatActivity> c = Robolectric.buildActivity(WeChatActivity.class, intent).setup();
        final WeChatActivity activity = c.get();
        try {
            ((EditText) activity.findViewById(R.id.textEdit)).setText("周末一起跑？");
            activity.findViewById(R.id.textEditSend).performClick();
            final RecyclerView list = (RecyclerView) activity.findViewById(R.id.songs_recycler);
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // The message list shows one item once the send reply has come back.
                    return list.getAdapter().getItemCount() == 1;
                }
            }));
            synchronized (store) {
                // The newest stored message is taken to be the one just sent.
                Store.Pm sent = store.privateMessages.get(store.privateMessages.size() - 1);
                assertEquals(me.id, sent.from);
                assertEquals(them.id, sent.to);
                assertEquals("周末一起跑？", sent.text);
            }
        } finally {
            c.destroy();
        }

        // the other runner's message centre counts it on the private message tab
        AppPreference.getInstance().setToken(store.newToken(them));
        ActivityController<MyMessageActivity> m = Robolectric.buildActivity(MyMessageActivity.class).setup();
        try {
            final ViewGroup tabs = (ViewGroup) m.get().findViewById(R.id.tab_layout);
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // badge stays null until the unread count arrives, so the test waits for it
                    // before reading its text.
                    return badge(tabs) != null;
                }
            }));
            assertEquals("1", badge(tabs).getText().toString());
        } finally {
            m.destroy();
        }
    }

    @Test
    public void loadsOlderConversationsAfterTheFirstFifteen() {
        Store store = TestBackend.server().store();
        Store.User me = user(store, "常聊的人");
        synchronized (store) {
            // Each message comes from its own new user, giving 17 separate conversations; times
            // run from 17 minutes ago at i = 0 to 1 minute ago at i = 16.
            for (int i = 0; i < 17; i++) {
                Store.Pm pm = new Store.Pm();
                pm.id = store.newId();
                // user takes the store's lock again while this block holds it, which Java's
                // reentrant monitors allow.
                pm.from = user(store, "跑友" + i).id;
                pm.to = me.id;
                pm.text = "一起跑？";
                pm.time = System.currentTimeMillis() - 60000L * (17 - i);
                store.privateMessages.add(pm);
            }
        }
        AppPreference.getInstance().setToken(store.newToken(me));
        ActivityController<MyMessageActivity> m = Robolectric.buildActivity(MyMessageActivity.class).setup();
        try {
            PrivateMessageFragment list = TestBackend.fragment(m.get().getSupportFragmentManager(), PrivateMessageFragment.class);
            // 15 conversations must load first, leaving two for the next load.
            TestBackend.waitUntil(() -> list.adapter.getItemCount() == 15);
            list.onLoadMore(); // the user scrolls to the end
            TestBackend.waitUntil(() -> list.adapter.getItemCount() == 17);
        } finally {
            m.destroy();
        }
    }

    /** The first badge shown in view. */
    private static MsgView badge(View view) {
        // A depth-first search that returns the first MsgView in child order whose own visibility
        // is VISIBLE, or null; ancestors' visibility is not checked.
        if (view instanceof MsgView && view.getVisibility() == View.VISIBLE) return (MsgView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MsgView b = badge(((ViewGroup) view).getChildAt(i));
                if (b != null) return b;
            }
        return null;
    }

    private static Store.User user(Store store, String nickname) {
        // Creates a user with a fresh id and registers it under the store's lock; the nickname is
        // the only field set.
        synchronized (store) {
            Store.User u = new Store.User();
            u.id = store.newId();
            u.nickname = nickname;
            store.users.put(u.id, u);
            return u;
        }
    }
}
