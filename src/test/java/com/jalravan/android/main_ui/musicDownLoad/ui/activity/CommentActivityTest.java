/*
 * Posts a comment on a song list through the comment screen, then replies to it, and checks both
 * in the backend Store. It also holds two helpers that the other comment tests import: waitFor,
 * which drains the main looper and polls a condition for up to five seconds, and likesShown, which
 * lays the list out at a fixed size and reads the like count from the row whose text matches.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Test
    public void commentsOnASongListAndRepliesToIt() throws Exception {
        final Store store = TestBackend.server().store();
        final Store.User me = TestBackend.signIn("13800000001");
        // The first song list in the store is used, so the store must hold at least one; next()
        // throws on an empty key set.
        final String listId = store.songLists.keySet().iterator().next();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("songlistID", listId);
        ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        final CommentActivity activity = c.get();
        try {
            final EditText edit = (EditText) activity.findViewById(R.id.textEdit);
            edit.setText("跑得真爽");
            activity.findViewById(R.id.textEditSend).performClick();
            final Store.Comment[] mine = new Store.Comment[1];
            // Waits until the store holds the comment and the screen shows it first, so
            // replyComment(0) below targets this very comment.
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    synchronized (store) {
                        for (Store.Comment x : store.comments)
                            if (x.target.equals("songList:" + listId) && "跑得真爽".equals(x.text)) mine[0] = x;
                    }
                    return mine[0] != null && activity.comments != null && activity.comments.size() > 0
                            && mine[0].id.equals(activity.comments.get(0).get_id());
                }
            }));

            // the user taps the first comment's reply: the send button now replies to it
            activity.replyComment(0);
            edit.setText("同感");
            activity.findViewById(R.id.textEditSend).performClick();
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    synchronized (store) {
                        for (Store.Comment x : store.comments)
                            if ("同感".equals(x.text)) return true;
                    }
                    return false;
                }
            }));
            synchronized (store) {
                for (Store.Comment x : store.comments)
                    if ("同感".equals(x.text)) assertEquals(mine[0].id, x.replyTo);
            }
        } finally {
            c.destroy();
        }
    }

    static boolean waitFor(Callable<Boolean> done) throws Exception {
        // Five-second deadline; on timeout this returns false instead of throwing, so callers wrap
        // it in assertTrue.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            // Idling first runs callbacks that background work posted, so the condition sees the
            // screen's updated state.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            // The short sleep gives background threads time to progress between polls.
            Thread.sleep(10);
        }
        return false;
    }

    /** The like count on the row that shows this comment, as laid out after the looper ran. */
    static String likesShown(RecyclerView rows, String comment) {
        shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView only creates child rows during layout, so measuring and laying out at an
        // exact 480 by 4000 makes the rows exist without a window.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.context);
            if (text != null && comment.equals(text.getText().toString()))
                return ((TextView) rows.getChildAt(i).findViewById(R.id.like_count)).getText().toString();
        }
        // null when no laid-out row shows the text, for example when the row would lie below the
        // 4000-pixel height.
        return null;
    }
}
