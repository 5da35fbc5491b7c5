package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Test
    public void dashboardShowsMyRunTotals() throws InterruptedException {
        Store store = TestBackend.server().store();
        Store.Run run = new Store.Run();
        int steps = 3000;
        double calorie = 120.5;
        synchronized (store) {
            Store.User me = store.userByMobile("13800000001");
            AppPreference.getInstance().setToken(store.newToken(me));
            for (Store.Run r : store.runs) {
                if (me.id.equals(r.userId)) {
                    steps += r.stepCount;
                    calorie += r.calorie;
                }
            }
            run.id = store.newId();
            run.userId = me.id;
            run.songListId = "list-01";
            run.stepCount = 3000;
            run.calorie = 120.5;
            run.time = System.currentTimeMillis();
            store.runs.add(run);
        }
        AppPreference.getInstance().setBpmType("150", "1");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            TextView stepCount = (TextView) c.get().findViewById(R.id.step_count);
            long deadline = System.currentTimeMillis() + 10000;
            while (stepCount.getText().length() == 0 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("" + steps, stepCount.getText().toString());
            assertEquals("" + (int) calorie, ((TextView) c.get().findViewById(R.id.calorie)).getText().toString());
        } finally {
            c.pause().stop().destroy();
            synchronized (store) {
                store.runs.remove(run);
            }
        }
    }
}
