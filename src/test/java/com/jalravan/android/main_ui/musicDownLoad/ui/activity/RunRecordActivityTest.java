/*
 * Posts seventeen runs of list-05 and counts all of that list's runs in the store. It then opens
 * RunRecordActivity for the list and checks paging. The first page holds 15 rows with the newest
 * run on top. Scrolling to the end loads the next page, up to 30 rows in all or the full count if
 * that is smaller.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import backend.Store;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RunRecordActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<RunRecordActivity> screen;

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    @Test
    public void runsOfTheListComePageByPage() throws Exception {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        // seventeen runs of list-05 by two runners
        for (int i = 0; i < 17; i++) {
            // Even indices post as one runner and odd ones as the other; steps are 1000 + i, so
            // the last post, i = 16, carries 1016.
            TestBackend.post(store.userByMobile(i % 2 == 0 ? "13800000002" : "13800000003"), "action-log/v2", "{\"startedOn\":\"2026-03-05T12:00:00\",\"stepCount\":" + (1000 + i)
                    + ",\"duration\":400,\"contentType\":\"songList\",\"songList\":\"list-05\",\"songs\":[]}");
        }
        int total;
        synchronized (store) {
            // The count includes any list-05 runs already seeded, which is why the final check
            // uses it rather than 17.
            total = (int) store.runs.stream().filter(r -> "list-05".equals(r.songListId)).count();
        }

        screen = Robolectric.buildActivity(RunRecordActivity.class,
                new Intent(app, RunRecordActivity.class).putExtra("songListId", "list-05")).setup();
        RunRecordActivity activity = screen.get();
        TestBackend.waitUntil(() -> activity.adapter != null);
        // With at least 17 runs the first page is full at 15.
        assertEquals(15, activity.adapter.getItemCount());
        // the newest run first
        XRecyclerView list = activity.findViewById(R.id.songs_recycler);
        // Idling lets the recycler lay out its rows before one is read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals("1016步", ((TextView) row.findViewById(R.id.step_count)).getText().toString());
        // The time starts with the run's date, written with slashes and no zero padding.
        assertTrue(((TextView) row.findViewById(R.id.create_time)).getText().toString().startsWith("2026/3/5 "));

        // the runner scrolls to the end: the next page is added
        list.smoothScrollToPosition(16);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        TestBackend.waitUntil(() -> activity.adapter.getItemCount() > 15);
        // The second page adds up to 15 rows; with 17 runs that gives 17, and with 40 it gives 30.
        assertEquals(Math.min(total, 30), activity.adapter.getItemCount());
    }
}
