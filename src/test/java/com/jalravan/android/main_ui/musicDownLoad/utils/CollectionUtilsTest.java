package com.jalravan.android.main_ui.musicDownLoad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.RunDetailActivity;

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

@RunWith(RobolectricTestRunner.class)
public class CollectionUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<RunDetailActivity> screen;

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    @Test
    public void aFavouriteSongTappedAgainIsRemoved() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = store.userByMobile("13800000002");
        String token = store.newToken(me);
        AppPreference.getInstance().setToken(token);
        // a run with song-11, which the runner favourited before
        String id = post(token, "action-log/v2", "{\"startedOn\":\"2026-12-15T07:00:00\",\"stepCount\":900,\"duration\":360,"
                + "\"contentType\":\"radio\",\"radioKey\":\"all_all\",\"songs\":[{\"songId\":\"song-11\",\"durationPlayed\":360,\"matchRate\":90,\"stepCount\":900,\"tempoReal\":150}]}");
        post(token, "favorites/songs", "{\"songId\":\"song-11\"}");

        screen = Robolectric.buildActivity(RunDetailActivity.class, new Intent(app, RunDetailActivity.class).putExtra("id", id)).setup();
        ViewGroup rows = screen.get().findViewById(R.id.run_detail_list);
        loopUntil(() -> rows.getChildCount() == 1 && shown(rows) == R.drawable.like_on);

        rows.getChildAt(0).findViewById(R.id.run_detail_like).performClick();
        loopUntil(() -> shown(rows) == R.drawable.like_off);
        synchronized (store) {
            assertTrue(store.favoriteSongs.stream().noneMatch(f -> me.id.equals(f.userId) && "song-11".equals(f.songId)));
        }
    }

    private static int shown(ViewGroup rows) {
        ImageView like = rows.getChildAt(0).findViewById(R.id.run_detail_like);
        return like.getDrawable() == null ? 0 : shadowOf(like.getDrawable()).getCreatedFromResId();
    }

    private static String post(String token, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        JsonObject answer = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        return answer.has("_id") ? answer.get("_id").getAsString() : null;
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
