/*
 * Seeds one comment by the signed-in user on the first song list, opens the comment screen for
 * that list, and walks through like, unlike and delete. Each step calls the activity's own handler
 * and then uses waitFor until both the Store and the screen agree. Store reads hold its lock
 * because the backend changes it while the test runs.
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
public class CommentLikeDeleteTest {

    @Test
    public void likesUnlikesAndDeletesOwnSongListComment() throws Exception {
        final Store store = TestBackend.server().store();
        final Store.User me = TestBackend.signIn("13800000001");
        final Store.Comment mine = new Store.Comment();
        synchronized (store) {
            mine.id = store.newId();
            mine.userId = me.id;
            // Comment targets take the form "songList:" plus the list id; the intent below strips
            // that prefix back off to get the id extra.
            mine.target = "songList:" + store.songLists.keySet().iterator().next();
            mine.text = "删掉这条";
            mine.time = System.currentTimeMillis();
            store.comments.add(mine);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("songlistID", mine.target.substring("songList:".length()));
        ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        final CommentActivity activity = c.get();
        try {
            // The handlers take a row position, so the test waits until this comment is row 0
            // before calling them.
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return activity.comments != null && activity.comments.size() > 0
                            && mine.id.equals(activity.comments.get(0).get_id());
                }
            }));
            // Likes on a comment are looked up in the store under "comment:" plus its id.
            final String target = "comment:" + mine.id;
            activity.onLikeClick(0);
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    synchronized (store) {
                        // Both sides must show the like: a like record in the store and the
                        // adapter's flag for row 0.
                        return store.like(me.id, target) != null && activity.adapter.recordLike.get(0);
                    }
                }
            }));
            // One like from this user gives a shown count of "1".
            assertEquals("1", likesShown(activity.recyclerView, "删掉这条"));
            // A second click on the same row removes the like, which the store check below
            // confirms.
            activity.onLikeClick(0);
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    synchronized (store) {
                        return store.like(me.id, target) == null;
                    }
                }
            }));

            // the long press's dialog confirms the delete; the list reloads without it
            activity.onItemLongClick(0);
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    synchronized (store) {
                        if (store.comment(mine.id) != null) return false;
                    }
                    for (int i = 0; i < activity.comments.size(); i++)
                        if (mine.id.equals(activity.comments.get(i).get_id())) return false;
                    // After the reload, recordLike must hold one flag per remaining comment, so
                    // like flags stay aligned with row positions.
                    return activity.adapter.recordLike.size() == activity.comments.size();
                }
            }));
        } finally {
            c.destroy();
        }
    }
}
