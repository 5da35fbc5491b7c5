/*
 * Checks the comment screen of a single feed entry. The test puts a follow entry straight into the
 * shared backend store, signs in, and opens the screen on that entry's id. It waits for the
 * screen's loaded flag before acting. A like tap must raise the shown count from 0 to 1 and store
 * a like for the target "feed:" plus the id. Sending text must add it as the only comment. Every
 * wait's result is asserted, so a wait that ends without its condition fails the test.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static com.jalravan.android.main_ui.musicDownLoad.ui.activity.CommentActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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
public class TrendsCommentActivityTest {

    @Test
    public void likesAndCommentsOnAFeedEntry() throws Exception {
        final Store store = TestBackend.server().store();
        // The entry is written under the store's lock because the same store serves the backend's
        // requests.
        final Store.Feed entry = new Store.Feed();
        synchronized (store) {
            entry.id = store.newId();
            entry.type = "follow";
            entry.userId = "user-02";
            entry.targetUserId = "user-03";
            entry.time = System.currentTimeMillis();
            store.feeds.add(entry);
        }
        // me is the signed-in account whose like is looked up after the tap.
        final Store.User me = TestBackend.signIn("13800000001");
        // The "id" extra tells the screen which entry to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendsCommentActivity.class).putExtra("id", entry.id);
        ActivityController<TrendsCommentActivity> c = Robolectric.buildActivity(TrendsCommentActivity.class, intent).setup();
        final TrendsCommentActivity activity = c.get();
        try {
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return activity.loaded;
                }
            }));
            // No like exists for the new entry yet, so the count must start at "0".
            assertEquals("0", activity.holder.praiseTxt.getText().toString());

            activity.holder.praiseContainer.performClick();
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return activity.holder.praiseTxt.getText().toString().equals("1");
                }
            }));
            synchronized (store) {
                // Likes are found by user id and a target string of kind and id, here "feed:" plus
                // the entry id.
                assertTrue(store.like(me.id, "feed:" + entry.id) != null);
            }

            ((EditText) activity.findViewById(R.id.textEdit)).setText("一起跑");
            activity.findViewById(R.id.textEditSend).performClick();
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return activity.comments.size() == 1 && "一起跑".equals(activity.comments.get(0).getComment());
                }
            }));
        } finally {
            // Destroyed in finally so a failed assert still tears the screen down.
            c.destroy();
        }
    }
}
