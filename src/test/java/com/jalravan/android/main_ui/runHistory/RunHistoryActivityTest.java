package com.jalravan.android.main_ui.runHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.RunDetailActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.RunOverActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.LogDbUtils;

import backend.Store;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import me.pjq.musicplayer.sdknew.AppPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RunHistoryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<RunHistoryActivity> screen;

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    @Test
    public void aRunTheServerRefusedIsUploadedOnTapAndAServerRunDeletedOnLongPress() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = store.userByMobile("13800000003");
        String token = store.newToken(me);
        AppPreference.getInstance().setToken(token);
        // a run kept on the server
        post(token, "{\"startedOn\":\"2026-12-14T07:00:00\",\"stepCount\":2222,\"duration\":600,\"contentType\":\"radio\",\"radioKey\":\"all_all\",\"songs\":[]}");
        // and one the server refused when the run ended (the session had lapsed): kept on the phone
        SongLog local = new SongLog();
        local.setStartedOn("2026-12-15T07:00:00");
        local.setStepCount(3333);
        local.setDuration(900);
        local.setContentType("radio");
        local.setRadioKey("all_all");
        local.setSongs(new ArrayList<SongEntity>());
        local.setDevice(new SongLog.Device());
        AppPreference.getInstance().setToken("youke");
        ActivityController<RunOverActivity> over = Robolectric.buildActivity(RunOverActivity.class, new Intent(app, RunOverActivity.class)
                .putExtra("stepCount", "3333").putExtra("totalTime", "00:15:00").putExtra("stepFreq", "222").putExtra("songLog", local)).setup();
        over.get().findViewById(R.id.run_over_feel_high).performClick();
        ((EditText) over.get().findViewById(R.id.run_over_suggest)).setText("好跑");
        over.get().findViewById(R.id.run_over_save).performClick();
        loopUntil(() -> over.get().isFinishing());
        over.pause().stop().destroy();
        assertEquals(1, LogDbUtils.newInstance().queryRunLogAll().size());
        AppPreference.getInstance().setToken(token);

        screen = Robolectric.buildActivity(RunHistoryActivity.class).setup();
        RunHistoryActivity activity = screen.get();
        ViewGroup rows = activity.findViewById(R.id.list);
        loopUntil(() -> row(rows, "2222步") != null);
        View unsent = row(rows, "3333步");
        assertEquals("未同步", ((TextView) unsent.findViewById(R.id.more)).getText().toString());

        // a tap sends it: the server holds it, the phone no more, and its detail opens
        unsent.performClick();
        loopUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RunDetailActivity.class.getName(), detail.getComponent().getClassName());
        synchronized (store) {
            Store.Run run = store.run(detail.getStringExtra("id"));
            assertEquals(3333, run.stepCount);
            assertEquals("好跑", run.feedback.get("comment").getAsString());
        }
        assertTrue(LogDbUtils.newInstance().queryRunLogAll().isEmpty());

        // a long press on the server run, confirmed, deletes it there
        loopUntil(() -> row(rows, "3333步") != null && row(rows, "2222步") != null);
        View sent = row(rows, "2222步");
        sent.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.md_sweet_confirm).performClick();
        loopUntil(() -> sent.getVisibility() == View.GONE);
        synchronized (store) {
            assertTrue(store.runs.stream().noneMatch(r -> me.id.equals(r.userId) && r.stepCount == 2222));
        }
    }

    private static View row(ViewGroup rows, String steps) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (steps.equals(((TextView) row.findViewById(R.id.step_count)).getText().toString())) return row;
        }
        return null;
    }

    private static void post(String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.url() + "action-log/v2").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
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
