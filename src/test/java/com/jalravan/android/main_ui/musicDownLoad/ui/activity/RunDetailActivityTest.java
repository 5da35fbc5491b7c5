/*
 * Posts a run to the backend's action-log/v2 endpoint as a known runner, then opens
 * RunDetailActivity with the returned id and checks what it loads. The first test checks the
 * totals, the list name and two song rows. It then previews the first song, likes the second on
 * the server and shares the run, whose link must be built from that id. The second test posts an
 * hour-plus radio run for a runner made in the store and checks how its time is written.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.umeng.socialize.ShareAction;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RunDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<RunDetailActivity> screen;

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    @Test
    public void showsTheRunPreviewsLikesAndSharesIt() throws Exception {
        Store store = TestBackend.server().store();
        // The returned store user signs the post, so the run and the later like belong to user-03.
        Store.User me = TestBackend.signIn("13800000003");
        // a run of list-03 the phone sent earlier
        String id = TestBackend.post(me, "action-log/v2", "{\"startedOn\":\"2026-12-15T07:00:00\",\"stepCount\":1200,\"duration\":480,"
                + "\"contentType\":\"songList\",\"songList\":\"list-03\",\"songs\":["
                + "{\"songId\":\"song-05\",\"durationPlayed\":240,\"matchRate\":90,\"stepCount\":600,\"tempoReal\":150},"
                + "{\"songId\":\"song-09\",\"durationPlayed\":240,\"matchRate\":80,\"stepCount\":600,\"tempoReal\":150}]}")
                .get("_id").getAsString();
        // Only the first song is previewed, so only its URL gets media info: 141 seconds, held as
        // 141000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestBackend.url() + "media/song-05.mp3"), new ShadowMediaPlayer.MediaInfo(141000, 0));

        screen = Robolectric.buildActivity(RunDetailActivity.class, new Intent(app, RunDetailActivity.class).putExtra("id", id)).setup();
        RunDetailActivity activity = screen.get();
        ViewGroup rows = activity.findViewById(R.id.run_detail_list);
        // The rows arrive after the network reply, so the test waits for both.
        TestBackend.waitUntil(() -> rows.getChildCount() == 2);
        // The 1200 steps posted are shown unchanged.
        assertEquals("1200", ((TextView) activity.findViewById(R.id.step_num_center)).getText().toString());
        assertEquals("公路摇滚", ((TextView) activity.findViewById(R.id.child_title)).getText().toString());

        // a tap on the first song previews it
        rows.getChildAt(0).findViewById(R.id.content_song).performClick();
        TestBackend.waitUntil(() -> activity.mediaPlayer.isPlaying());
        // While its song previews, the row's number text is expected to be blank.
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.title_num)).getText().toString());

        // the second song is liked on the server
        rows.getChildAt(1).findViewById(R.id.run_detail_like).performClick();
        TestBackend.waitUntil(() -> {
            synchronized (store) {
                for (Store.Fav f : store.favoriteSongs) if ("song-09".equals(f.songId) && "user-03".equals(f.userId)) return true;
            }
            return false;
        });

        // shared to WeChat friends with the run's page
        activity.findViewById(R.id.md_toolbar_right).performClick();
        // The toolbar button opens sharePopup, and share_wx inside it starts the share.
        activity.sharePopup.getContentView().findViewById(R.id.share_wx).performClick();
        // ShareAction keeps each share in a static list; the newest one is the one just made.
        ShareAction shared = ShareAction.shared.get(ShareAction.shared.size() - 1);
        assertEquals(TestBackend.url() + "sharing-run-log/" + id, shared.targetUrl);
    }

    @Test
    public void aRunOfAnHourShowsItsMinutesFromZero() throws Exception {
        Store store = TestBackend.server().store();
        Store.User runner = new Store.User();
        // The runner is added under the store's lock because the server reads the same store.
        synchronized (store) {
            runner.id = store.newId();
            runner.nickname = "整点跑友";
            store.users.put(runner.id, runner);
        }
        // With this token the app's requests act as the new runner.
        AppPreference.getInstance().setToken(store.newToken(runner));
        // No songs are posted, so only the run's totals are shown.
        String id = TestBackend.post(runner, "action-log/v2", "{\"startedOn\":\"2026-12-15T07:00:00\",\"stepCount\":9000,\"duration\":3630,"
                + "\"contentType\":\"radio\",\"radioKey\":\"all_all\",\"songs\":[]}").get("_id").getAsString();

        screen = Robolectric.buildActivity(RunDetailActivity.class, new Intent(app, RunDetailActivity.class).putExtra("id", id)).setup();
        TextView time = screen.get().findViewById(R.id.spend_time);
        // The label only gets its prefix once the run has loaded.
        TestBackend.waitUntil(() -> time.getText().toString().startsWith("用时："));
        // 3630 seconds is 1 hour, 0 minutes and 30 seconds, so the hours appear as 01 rather than
        // being folded into the minutes.
        assertEquals("用时：01:00:30", time.getText().toString());
    }
}
