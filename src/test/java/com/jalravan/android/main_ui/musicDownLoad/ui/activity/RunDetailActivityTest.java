package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.umeng.socialize.ShareAction;

import backend.Store;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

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
        String token = store.newToken(store.userByMobile("13800000003"));
        AppPreference.getInstance().setToken(token);
        // a run of list-03 the phone sent earlier
        String id = post(token, "action-log/v2", "{\"startedOn\":\"2026-12-15T07:00:00\",\"stepCount\":1200,\"duration\":480,"
                + "\"contentType\":\"songList\",\"songList\":\"list-03\",\"songs\":["
                + "{\"songId\":\"song-05\",\"durationPlayed\":240,\"matchRate\":90,\"stepCount\":600,\"tempoReal\":150},"
                + "{\"songId\":\"song-09\",\"durationPlayed\":240,\"matchRate\":80,\"stepCount\":600,\"tempoReal\":150}]}")
                .get("_id").getAsString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestBackend.url() + "media/song-05.mp3"), new ShadowMediaPlayer.MediaInfo(141000, 0));

        screen = Robolectric.buildActivity(RunDetailActivity.class, new Intent(app, RunDetailActivity.class).putExtra("id", id)).setup();
        RunDetailActivity activity = screen.get();
        ViewGroup rows = activity.findViewById(R.id.run_detail_list);
        loopUntil(() -> rows.getChildCount() == 2);
        assertEquals("1200", ((TextView) activity.findViewById(R.id.step_num_center)).getText().toString());
        assertEquals("公路摇滚", ((TextView) activity.findViewById(R.id.child_title)).getText().toString());

        // a tap on the first song previews it
        rows.getChildAt(0).findViewById(R.id.content_song).performClick();
        loopUntil(() -> activity.mediaPlayer.isPlaying());
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.title_num)).getText().toString());

        // the second song is liked on the server
        rows.getChildAt(1).findViewById(R.id.run_detail_like).performClick();
        loopUntil(() -> {
            synchronized (store) {
                for (Store.Fav f : store.favoriteSongs) if ("song-09".equals(f.songId) && "user-03".equals(f.userId)) return true;
            }
            return false;
        });

        // shared to WeChat friends with the run's page
        activity.findViewById(R.id.md_toolbar_right).performClick();
        activity.sharePopup.getContentView().findViewById(R.id.share_wx).performClick();
        ShareAction shared = ShareAction.shared.get(ShareAction.shared.size() - 1);
        assertEquals(TestBackend.url() + "sharing-run-log/" + id, shared.targetUrl);
    }

    private static JsonObject post(String token, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void loopUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
