package com.jalravan.android.main_ui.musicDownLoad.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.CommentBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.CommentCommentBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.LikeCommentBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.ResSongListCommentsEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RunRecordEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import backend.Store;
import common.model.response.RunLogResponse;
import me.pjq.musicplayer.sdknew.AppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresenterFactoryTest {

    /** What a presenter handed back: the answer or the error. */
    static class Result<T> implements ViewFactory<T> {
        T entity;
        Throwable error;

        @Override
        public void onSuccess(T entity) {
            this.entity = entity;
        }

        @Override
        public void onFailed(Throwable throwable) {
            error = throwable;
        }

        Result<T> await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 10000;
            while (entity == null && error == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    /** Lets a test wait for one answer after another. */
    static class Done {
        Result<BackCommentEntity> last;

        Result<BackCommentEntity> get() {
            return last = new Result<>();
        }

        void await() throws InterruptedException {
            assertTrue(last.await().entity != null);
        }
    }

    private final Done done = new Done();

    private static String read(String url) throws IOException {
        try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    private static Store.User signIn(String mobile) {
        Store store = TestBackend.server().store();
        Store.User user = store.userByMobile(mobile);
        AppPreference.getInstance().setToken(store.newToken(user));
        return user;
    }

    @Test
    public void songListCommentsRepliesAndLikesComeBackFromTheServer() throws Exception {
        Store.User author = signIn("13800000002");
        PresenterFactory.getInstance().setPost("list-03", new CommentBody("配速刚好"))
                .getCommentSongListPresenter(done.get());
        done.await();
        Result<ResSongListCommentsEntity> first = new Result<>();
        PresenterFactory.getInstance().setParameters("list-03").getSongListCommentPresenter(first);
        String commentId = first.await().entity.getComments().get(0).get_id();

        Store.User replier = signIn("13800000003");
        PresenterFactory.getInstance().setPost("list-03", new CommentCommentBody("同感", commentId))
                .getCommentCommentPresenter(done.get());
        done.await();
        PresenterFactory.getInstance().setPost("list-03", new LikeCommentBody(commentId))
                .getLikeCommentPresenter(done.get());
        done.await();
        Result<ResSongListCommentsEntity> after = new Result<>();
        PresenterFactory.getInstance().setParameters("list-03").getSongListCommentPresenter(after);

        List<ResSongListCommentsEntity.Comments> comments = after.await().entity.getComments();
        assertEquals(replier.id, comments.get(0).getUser().getId());
        assertEquals(author.nickname, comments.get(0).getReplyTo().getUser().getNickname());
        assertEquals(commentId, comments.get(1).get_id());
        assertEquals(1, comments.get(1).getLikes());
        assertTrue(comments.get(1).isILike());
    }

    @Test
    public void aRequestTheServerRefusesGoesToOnFailed() throws Exception {
        AppPreference.getInstance().setToken("youke");
        Result<BackCommentEntity> result = new Result<>();
        PresenterFactory.getInstance().setPost("list-03", new CommentBody("游客")).getCommentSongListPresenter(result);

        assertTrue(result.await().error != null);
    }

    @Test
    public void anUploadedRunIsAmongTheListsRunRecords() throws Exception {
        Store.User runner = signIn("13800000001");
        SongLog log = new SongLog();
        log.setStartedOn("2016-09-05T07:30:00");
        log.setDuration(1800);
        log.setStepCount(5400);
        log.setTempoReal(180);
        log.setContentType("songList");
        log.setSongList("list-02");
        List<SongEntity> songs = new ArrayList<>();
        songs.add(new SongEntity("song-03", 224, 200, 90, 560, 168));
        log.setSongs(songs);
        log.setDevice(new SongLog.Device());
        log.setFeedback(new SongLog.Feedback("2", "跑得轻松"));
        Result<RunLogResponse> sent = new Result<>();
        PresenterFactory.getInstance().setParameters(log).getRunLogPresenter(sent);
        assertEquals("list-02", sent.await().entity.getSongListId());

        // as getRunRecordVolley reads the server's answer
        String json = read(TestBackend.url() + "run-logs-by-song-list/v2/list-02?pageSize=15&pageNo=1");
        RunRecordEntity mine = null;
        for (RunRecordEntity record : JSONArray.parseArray(json, RunRecordEntity.class)) {
            // sent in the phone's local time, answered in UTC
            if ("2016-09-04T23:30:00.000Z".equals(record.getStartedOn())) mine = record;
        }
        assertEquals(runner.nickname, mine.getUser().getNickname());
        assertEquals(5400, mine.getStepCount());
        assertEquals("跑得轻松", mine.getFeedback().getComment());
    }
}
