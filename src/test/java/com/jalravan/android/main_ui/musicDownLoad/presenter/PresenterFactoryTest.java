/*
 * Checks that a comment-list request the server rejects reaches the view's onFailed: a token is
 * set, the factory builds the presenter with a list id and comment body, and the test polls until
 * the callback has stored its throwable.
 */
package com.jalravan.android.main_ui.musicDownLoad.presenter;

import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.CommentBody;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import me.pjq.musicplayer.sdknew.AppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresenterFactoryTest {

    @Test
    public void aRequestTheServerRefusesGoesToOnFailed() {
        AppPreference.getInstance().setToken("youke");
        // A one-element array lets the anonymous callback hand a value back to the test thread.
        final Throwable[] error = new Throwable[1];
        PresenterFactory.getInstance().setPost("list-03", new CommentBody("游客")).getCommentSongListPresenter(new ViewFactory<BackCommentEntity>() {
            @Override
            public void onSuccess(BackCommentEntity entity) {
            }

            @Override
            public void onFailed(Throwable throwable) {
                error[0] = throwable;
            }
        });

        // Only onFailed fills the array, so the wait ends only if the failure path ran.
        TestBackend.waitUntil(() -> error[0] != null);
    }
}
