package com.jalravan.android.main_ui.tabhost_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.PlayRadioMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class TabHomeTest {

    @Test
    public void centreMenuOpensTheFastRunRadio() {
        Store store = TestBackend.server().store();
        AppPreference.getInstance().setToken(store.newToken(store.userByMobile("13800000001")));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            MainActivity home = c.get();
            shadowOf(Looper.getMainLooper()).idle();
            while (shadowOf(home).getNextStartedActivity() != null) ; // what the home starts by itself
            home.findViewById(R.id.centerActionButtons).performClick();
            assertTrue(home.floatingMenu.isOpen());
            // the third item: fast run
            home.floatingMenu.getSubActionItems().get(2).view.performClick();
            Intent radio = shadowOf(home).getNextStartedActivity();
            assertEquals(PlayRadioMusicActivity.class.getName(), radio.getComponent().getClassName());
            assertEquals(180, radio.getIntExtra("bpm", 0));
            assertEquals("hotkey_run_fast", radio.getStringExtra("type"));
        } finally {
            c.pause().stop().destroy();
        }
    }
}
