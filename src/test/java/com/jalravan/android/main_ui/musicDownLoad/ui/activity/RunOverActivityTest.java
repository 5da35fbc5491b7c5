/*
 * Hands RunOverActivity a SongLog together with step, time and cadence extras, as a finished radio
 * run would. It then picks the middle feel, types a comment and saves. The upload reply arrives
 * asynchronously, so the test idles the main looper until the screen starts RunDetailActivity. It
 * then reads the stored run by that screen's id extra and checks the owner, totals, radio key and
 * feedback.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;

import backend.Store;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RunOverActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<RunOverActivity> screen;

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    @Test
    public void feelAndCommentAreUploadedThenTheRunIsShown() {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        // the log the radio screen hands over after six minutes
        SongLog log = new SongLog();
        // The log describes a six-minute radio run of 900 steps at 150 steps per minute with a
        // single song.
        log.setStartedOn("2026-12-16T07:30:00");
        log.setStepCount(900);
        log.setDuration(360);
        log.setContentType("radio");
        log.setRadioKey("all_all");
        log.setSongs(new ArrayList<>(Arrays.asList(new SongEntity("song-07", 200, 360, 90, 900, 150))));
        log.setDevice(new SongLog.Device());
        log.setTempoReal(150);
        // The summary figures go in as strings, while the full log goes in as its own extra.
        Intent intent = new Intent(app, RunOverActivity.class).putExtra("stepCount", "900")
                .putExtra("totalTime", "00:06:00").putExtra("stepFreq", "150").putExtra("songLog", log);
        screen = Robolectric.buildActivity(RunOverActivity.class, intent).setup();
        RunOverActivity activity = screen.get();

        activity.findViewById(R.id.run_over_feel_mid).performClick();
        ((EditText) activity.findViewById(R.id.run_over_suggest)).setText("腿有点酸");
        activity.findViewById(R.id.run_over_save).performClick();

        Intent detail = null;
        // The loop has ten seconds of wall-clock time, idling the main looper so the upload
        // callback can run and start the next screen.
        long deadline = System.currentTimeMillis() + 10000;
        while (detail == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            detail = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(RunDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is opened with isOver set.
        assertTrue(detail.getBooleanExtra("isOver", false));
        Store.Run run;
        // The run is read under the store's lock because the server writes to it.
        synchronized (store) {
            run = store.run(detail.getStringExtra("id"));
        }
        // The owner comes from the sign-in, and the steps and radio key come from the handed-over
        // log.
        assertEquals("user-01", run.userId);
        assertEquals(900, run.stepCount);
        assertEquals("all_all", run.radioKey);
        // The middle feel is stored as mid, and the typed text is stored as the comment.
        assertEquals("mid", run.feedback.get("feel").getAsString());
        assertEquals("腿有点酸", run.feedback.get("comment").getAsString());
    }
}
