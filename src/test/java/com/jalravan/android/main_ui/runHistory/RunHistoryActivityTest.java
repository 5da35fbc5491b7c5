/*
 * Tests the run-history screen, which shows runs held on the test server together with runs kept
 * in the phone's local log database. The first test posts one run to the server. It then has the
 * run-over screen save a second run under the token "youke", so that run stays in the local
 * database. After signing in again it checks three things: the unsynced row is marked "未同步",
 * tapping it uploads it and opens its detail, and a confirmed long press deletes the server run.
 * The other tests check the date shown for a run started just after midnight, and that a long
 * press opens only the delete dialog. Each test assigns screen, and tearDown destroys it.
 */
package com.jalravan.android.main_ui.runHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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

import java.time.Duration;
import java.util.ArrayList;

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
    /**
     * Every test must assign this before tearDown runs, because tearDown destroys it without a
     * null check.
     */
    private ActivityController<RunHistoryActivity> screen;

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    @Test
    public void aRunTheServerRefusedIsUploadedOnTapAndAServerRunDeletedOnLongPress() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = TestBackend.signIn("13800000003");
        // a run kept on the server
        TestBackend.post(me, "action-log/v2", "{\"startedOn\":\"2026-12-14T07:00:00\",\"stepCount\":2222,\"duration\":600,\"contentType\":\"radio\",\"radioKey\":\"all_all\",\"songs\":[]}");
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
        // The step count 3333, given both as an extra and in the SongLog, is what later identifies
        // this run's row as "3333步".
        ActivityController<RunOverActivity> over = Robolectric.buildActivity(RunOverActivity.class, new Intent(app, RunOverActivity.class)
                .putExtra("stepCount", "3333").putExtra("totalTime", "00:15:00").putExtra("stepFreq", "222").putExtra("songLog", local)).setup();
        // A feeling and a comment are chosen before saving; the comment comes back later as the
        // "comment" field of the stored run's feedback.
        over.get().findViewById(R.id.run_over_feel_high).performClick();
        ((EditText) over.get().findViewById(R.id.run_over_suggest)).setText("好跑");
        over.get().findViewById(R.id.run_over_save).performClick();
        // Saving finishes the screen, and waiting for that ensures the save has run before the
        // local database is counted.
        TestBackend.waitUntil(() -> over.get().isFinishing());
        over.pause().stop().destroy();
        // Exactly one run is in the local log, the one the server did not take.
        assertEquals(1, LogDbUtils.newInstance().queryRunLogAll().size());
        // Signs in again, so the history screen and the upload on tap use a valid token.
        TestBackend.signIn("13800000003");

        screen = Robolectric.buildActivity(RunHistoryActivity.class).setup();
        RunHistoryActivity activity = screen.get();
        ViewGroup rows = activity.findViewById(R.id.list);
        // Rows are found by their step-count text. The local row is read right after without a
        // separate wait.
        TestBackend.waitUntil(() -> row(rows, "2222步") != null);
        View unsent = row(rows, "3333步");
        assertEquals("未同步", ((TextView) unsent.findViewById(R.id.more)).getText().toString());

        // a tap sends it: the server holds it, the phone no more, and its detail opens
        unsent.performClick();
        // peekNextStartedActivity only looks at the started activity without taking it;
        // getNextStartedActivity below then takes it.
        TestBackend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RunDetailActivity.class.getName(), detail.getComponent().getClassName());
        synchronized (store) {
            // The detail was opened with the id the server gave the uploaded run, so that id finds
            // the run in the store.
            Store.Run run = store.run(detail.getStringExtra("id"));
            assertEquals(3333, run.stepCount);
            assertEquals("好跑", run.feedback.get("comment").getAsString());
        }
        // After the tap the local database holds no runs.
        assertTrue(LogDbUtils.newInstance().queryRunLogAll().isEmpty());

        // a long press on the server run, confirmed, deletes it there
        TestBackend.waitUntil(() -> row(rows, "3333步") != null && row(rows, "2222步") != null);
        View sent = row(rows, "2222步");
        sent.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.md_sweet_confirm).performClick();
        // The deleted row is set to GONE rather than removed, so its visibility is what the wait
        // checks.
        TestBackend.waitUntil(() -> sent.getVisibility() == View.GONE);
        synchronized (store) {
            // No run of this user with 2222 steps is left on the server.
            assertTrue(store.runs.stream().noneMatch(r -> me.id.equals(r.userId) && r.stepCount == 2222));
        }
    }

    @Test
    public void aRunStartedAfterMidnightShowsItsOwnDay() throws Exception {
        Store.User me = TestBackend.signIn("13800000003");
        // 01:00 China time, which the server keeps as 17:00 UTC of the day before
        TestBackend.post(me, "action-log/v2", "{\"startedOn\":\"2026-12-16T01:00:00\",\"stepCount\":4444,\"duration\":600,\"contentType\":\"radio\",\"radioKey\":\"all_all\",\"songs\":[]}");
        screen = Robolectric.buildActivity(RunHistoryActivity.class).setup();
        ViewGroup rows = screen.get().findViewById(R.id.list);
        TestBackend.waitUntil(() -> row(rows, "4444步") != null);
        // The shown text puts a space and a tab between the date and the time, and it gives the
        // China-time hour 01:00, not the UTC time the server keeps.
        assertEquals("2026-12-16 \t01:00:00", ((TextView) row(rows, "4444步").findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void aLongPressOnAServerRunOpensOnlyTheDeleteDialog() throws Exception {
        Store.User me = TestBackend.signIn("13800000003");
        TestBackend.post(me, "action-log/v2", "{\"startedOn\":\"2026-12-16T08:00:00\",\"stepCount\":5555,\"duration\":600,\"contentType\":\"radio\",\"radioKey\":\"all_all\",\"songs\":[]}");
        screen = Robolectric.buildActivity(RunHistoryActivity.class).setup();
        ViewGroup rows = screen.get().findViewById(R.id.list);
        TestBackend.waitUntil(() -> row(rows, "5555步") != null);
        // the finger held on the row, then lifted
        View sent = row(rows, "5555步");
        // Both events share the down time. The up event comes one second later, after the looper
        // has run for that second, which is longer than Android's default long-press timeout.
        long now = SystemClock.uptimeMillis();
        sent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling the main looper for a second lets the long-press check posted on ACTION_DOWN run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sent.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No activity was started, so lifting the finger did not also count as a tap on the row.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    /**
     * Returns the first row whose step_count text equals steps exactly, such as "2222步", or null
     * when none does. Every child must contain a step_count TextView.
     */
    private static View row(ViewGroup rows, String steps) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (steps.equals(((TextView) row.findViewById(R.id.step_count)).getText().toString())) return row;
        }
        return null;
    }
}
