package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.ChoseRunLineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import cn.jpush.android.api.JPushInterface;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunAsksForTheExerciseAndTagsPushWithTheUser() throws InterruptedException {
        Store store = TestBackend.server().store();
        Store.User me;
        synchronized (store) {
            me = store.userByMobile("13800000001");
            AppPreference.getInstance().setToken(store.newToken(me));
        }
        JPushInterface.alias = null;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ChoseRunLineActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("main", next.getStringExtra("pager"));
            long deadline = System.currentTimeMillis() + 10000;
            while (JPushInterface.alias == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // the user's id, from GET /settings
            assertEquals(me.id, JPushInterface.alias);
        } finally {
            c.pause().stop().destroy();
        }
    }
}
