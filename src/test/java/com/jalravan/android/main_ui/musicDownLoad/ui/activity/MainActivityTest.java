package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.ChoseRunLineActivity;
import com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.service.PlayerService;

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
    public void firstRunAsksForTheExerciseAndTagsPushWithTheUser() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = new Store.User();
        Store.User them = new Store.User();
        synchronized (store) {
            me.id = store.newId();
            me.nickname = "红点跑友";
            store.users.put(me.id, me);
            // a followed runner's entry, not seen yet
            them.id = store.newId();
            store.users.put(them.id, them);
            Store.Follow f = new Store.Follow();
            f.from = me.id;
            f.to = them.id;
            store.follows.add(f);
            Store.Feed entry = new Store.Feed();
            entry.id = store.newId();
            entry.type = "follow";
            entry.userId = them.id;
            entry.targetUserId = "user-03";
            entry.time = System.currentTimeMillis() - 60000;
            store.feeds.add(entry);
            AppPreference.getInstance().setToken(store.newToken(me));
        }
        AppPreference.getInstance().setString("latest", "");
        JPushInterface.alias = null;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ChoseRunLineActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("main", next.getStringExtra("pager"));
            assertEquals(PlayerService.class.getName(), shadowOf(c.get().getApplication()).getNextStartedService().getComponent().getClassName());
            View dot = ((ViewGroup) c.get().tabLayout.getChildAt(1)).getChildAt(1);
            // the third tab shows the account icon
            ImageView account = (ImageView) ((ViewGroup) ((ViewGroup) c.get().tabLayout.getChildAt(2)).getChildAt(0)).getChildAt(0);
            assertEquals(R.drawable.tab_account, shadowOf(account.getDrawable()).getCreatedFromResId());
            TestBackend.waitUntil(() -> JPushInterface.alias != null && dot.isShown());
            // the user's id, from GET /settings
            assertEquals(me.id, JPushInterface.alias);
            // the friends tab's red dot, from GET /has-my-new-following-feed
            assertTrue(dot.isShown());
            // the friends tab seen (TrendsFragment.recordLatestTime keeps "latest" from its newest entry)
            c.get().tabLayout.getChildAt(1).performClick();
            TestBackend.waitUntil(() -> !AppPreference.getInstance().getString("latest", "").isEmpty());
            assertFalse(dot.isShown());
        } finally {
            c.pause().stop().destroy();
        }
        // the followed runner runs again: the next home lights the dot anew
        TestBackend.post(them, "action-log/v2", "{\"startedOn\":\"2026-12-15T07:00:00\",\"stepCount\":900,\"duration\":360,\"contentType\":\"radio\",\"radioKey\":\"all_all\",\"songs\":[]}");
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            View dot = ((ViewGroup) again.get().tabLayout.getChildAt(1)).getChildAt(1);
            TestBackend.waitUntil(dot::isShown);
        } finally {
            again.pause().stop().destroy();
        }
    }
}
