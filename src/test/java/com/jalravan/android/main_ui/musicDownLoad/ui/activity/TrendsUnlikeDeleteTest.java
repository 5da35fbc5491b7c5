/*
 * Reverses the actions of the like-and-comment test. The test seeds a feed entry that the
 * signed-in user has already liked, plus one comment of theirs that they have also liked. It then
 * opens the comment screen on that entry. Tapping the like area must drop the count to 0 and
 * remove the like. onLikeClick on row 0 must remove the comment's like and clear its recordLike
 * flag, and a long press on row 0 must delete the comment from both the store and the list. All
 * seeding happens in one synchronized block, so the backend never reads half of it.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static com.jalravan.android.main_ui.musicDownLoad.ui.activity.CommentActivityTest.likesShown;
import static com.jalravan.android.main_ui.musicDownLoad.ui.activity.CommentActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
public class TrendsUnlikeDeleteTest {

    @Test
    public void unlikesAFeedEntryAndOwnCommentThenDeletesIt() throws Exception {
        final Store store = TestBackend.server().store();
        final Store.User me = TestBackend.signIn("13800000001");
        final Store.Feed entry = new Store.Feed();
        final Store.Comment mine = new Store.Comment();
        // The four records share entry.time, and each takes its own id from newId.
        synchronized (store) {
            entry.id = store.newId();
            entry.type = "follow";
            entry.userId = "user-02";
            entry.targetUserId = "user-03";
            entry.time = System.currentTimeMillis();
            store.feeds.add(entry);
            Store.Like like = new Store.Like();
            like.id = store.newId();
            like.userId = me.id;
            // Targets are "feed:" or "comment:" followed by an id; store.like looks likes up by
            // that string later.
            like.target = "feed:" + entry.id;
            like.time = entry.time;
            store.likes.add(like);
            mine.id = store.newId();
            mine.userId = me.id;
            mine.target = "feed:" + entry.id;
            mine.text = "说错了";
            mine.time = entry.time;
            store.comments.add(mine);
            Store.Like mineLiked = new Store.Like();
            mineLiked.id = store.newId();
            mineLiked.userId = me.id;
            mineLiked.target = "comment:" + mine.id;
            mineLiked.time = entry.time;
            store.likes.add(mineLiked);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendsCommentActivity.class).putExtra("id", entry.id);
        ActivityController<TrendsCommentActivity> c = Robolectric.buildActivity(TrendsCommentActivity.class, intent).setup();
        final TrendsCommentActivity activity = c.get();
        try {
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Waiting for the one comment as well as loaded makes sure row 0 exists before
                    // it is used by position.
                    return activity.loaded && activity.comments.size() == 1;
                }
            }));
            // The seeded feed like makes the starting count "1".
            assertEquals("1", activity.holder.praiseTxt.getText().toString());

            activity.holder.praiseContainer.performClick();
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return activity.holder.praiseTxt.getText().toString().equals("0");
                }
            }));
            synchronized (store) {
                assertTrue(store.like(me.id, "feed:" + entry.id) == null);
            }

            // the comment's like (POST /feed/{id}/unlike naming the comment) is taken back
            assertTrue(activity.adapter.recordLike.get(0));
            activity.onLikeClick(0);
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    synchronized (store) {
                        // Store and adapter are checked in one condition, so the wait ends only
                        // once the reply has also reached the screen.
                        return store.like(me.id, "comment:" + mine.id) == null && !activity.adapter.recordLike.get(0);
                    }
                }
            }));
            // The count shown with the comment's text must now read 0.
            assertEquals("0", likesShown(activity.recyclerView, "说错了"));

            // A long press on the user's own comment deletes it; the wait checks the store first
            // and only then the screen's list.
            activity.onItemLongClick(0);
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    synchronized (store) {
                        // Returns false while the comment is still stored, so the list is not
                        // checked until the store has dropped it.
                        if (store.comment(mine.id) != null) return false;
                    }
                    return activity.comments.isEmpty();
                }
            }));
        } finally {
            // Destroyed in finally so a failed wait still tears the screen down.
            c.destroy();
        }
    }
}
