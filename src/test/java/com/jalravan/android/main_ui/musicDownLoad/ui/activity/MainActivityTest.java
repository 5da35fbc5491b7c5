/*
 * Drives MainActivity under Robolectric against the in-process TestBackend and checks what the
 * home does on arrival: the screens and service it starts, the push alias it sets, and the red
 * dots on its friends and account tabs. signInFollowing seeds the shared Store with a signed-in
 * user who follows one other user with one feed entry, and clears the stored "latest" time. Each
 * test builds the activity, waits with TestBackend.waitUntil for answers that arrive
 * asynchronously, and tears the activity down in a finally block. It then builds a second home to
 * check what a later visit shows.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.ChoseRunLineActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.FriendsFeedTest;
import com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.service.PlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneOffset;

import backend.Store;
import cn.jpush.android.api.JPushInterface;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunAsksForTheExerciseAndTagsPushWithTheUser() throws Exception {
        // them gets its id inside signInFollowing, so the same object can later be passed to
        // TestBackend.post as the author of a new run.
        Store.User them = new Store.User();
        // a followed runner's entry, not seen yet
        Store.User me = signInFollowing(them, System.currentTimeMillis() - 60000);
        // JPushInterface.alias is a static field, so it is cleared before setup; the wait below
        // can then only pass on a value set by this activity.
        JPushInterface.alias = null;
        // setup takes the activity through create, start and resume, so the requests the home
        // makes on arrival are already under way when the checks begin.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // getNextStartedActivity pops the earliest intent the activity started; the first one
            // must be the run-line chooser, opened with "pager" set to "main".
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ChoseRunLineActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("main", next.getStringExtra("pager"));
            // The player service is started through the application, so its intent is read from
            // the application's shadow rather than the activity's.
            assertEquals(PlayerService.class.getName(), shadowOf(c.get().getApplication()).getNextStartedService().getComponent().getClassName());
            // Each tab is a ViewGroup whose second child is its dot; child 1 of the tab layout is
            // the friends tab. The view is captured once and reused by the waits below.
            View dot = ((ViewGroup) c.get().tabLayout.getChildAt(1)).getChildAt(1);
            // the third tab shows the account icon
            ImageView account = (ImageView) ((ViewGroup) ((ViewGroup) c.get().tabLayout.getChildAt(2)).getChildAt(0)).getChildAt(0);
            // getCreatedFromResId tells which drawable resource the icon came from, so the check
            // does not depend on the image's pixels.
            assertEquals(R.drawable.tab_account, shadowOf(account.getDrawable()).getCreatedFromResId());
            // The alias and the dot come from separate server answers, so the test waits for the
            // pair rather than asserting right after setup.
            TestBackend.waitUntil(() -> JPushInterface.alias != null && dot.isShown());
            // the user's id, from GET /settings
            assertEquals(me.id, JPushInterface.alias);
            // the friends tab's red dot, from GET /has-my-new-following-feed
            assertTrue(dot.isShown());
            // the friends tab seen (TrendsFragment.recordLatestTime keeps "latest" from its newest entry)
            c.get().tabLayout.getChildAt(1).performClick();
            // Opening the tab writes "latest" once its entries are loaded; waiting on the
            // preference means the dot is read only after that write.
            TestBackend.waitUntil(() -> !AppPreference.getInstance().getString("latest", "").isEmpty());
            assertFalse(dot.isShown());
            // a push message lights the account tab's dot, until the account tab is seen
            View accountDot = ((ViewGroup) c.get().tabLayout.getChildAt(2)).getChildAt(1);
            // The broadcast is sent through the activity itself, and idling the main looper
            // delivers it to the receiver before the dot is read.
            c.get().sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(accountDot.isShown());
            c.get().tabLayout.getChildAt(2).performClick();
            assertFalse(accountDot.isShown());
        } finally {
            // Destroying the first activity before building the second keeps two homes from
            // answering the same waits.
            c.pause().stop().destroy();
        }
        // the followed runner runs again: the next home lights the dot anew
        TestBackend.post(them, "action-log/v2", "{\"startedOn\":\"2026-12-15T07:00:00\",\"stepCount\":900,\"duration\":360,\"contentType\":\"radio\",\"radioKey\":\"all_all\",\"songs\":[]}");
        // The stored "latest" now sits just after the seeded entry, so only the run posted above
        // can be newer and light the dot.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            View dot = ((ViewGroup) again.get().tabLayout.getChildAt(1)).getChildAt(1);
            TestBackend.waitUntil(dot::isShown);
        } finally {
            again.pause().stop().destroy();
        }
    }

    @Test
    public void entryAfterFourPmUtcShowsChinaDateAndStaysSeen() {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        // yesterday 20:00 UTC, today 04:00 in China
        long time = today.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli() - 4 * 3600000L;
        signInFollowing(new Store.User(), time);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            c.get().tabLayout.getChildAt(1).performClick();
            View root = c.get().getWindow().getDecorView();
            // Month and day are unpadded and four spaces separate date from time: 20:00 UTC
            // yesterday plus eight hours is 04:00 on today's UTC date.
            String shown = today.getYear() + "/" + today.getMonthValue() + "/" + today.getDayOfMonth() + "    04:00:00";
            TestBackend.waitUntil(() -> FriendsFeedTest.shows(root, shown));
            // The stored value is the entry's own time plus 1000 ms, as a decimal string: an entry
            // at T ms is saved as T + 1000, later than the only seeded entry.
            assertEquals((time + 1000) + "", AppPreference.getInstance().getString("latest", ""));
        } finally {
            c.pause().stop().destroy();
        }
        // Cleared again so the wait below needs the second home's own settings answer.
        JPushInterface.alias = null;
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            View dot = ((ViewGroup) again.get().tabLayout.getChildAt(1)).getChildAt(1);
            // the home asks for the red point with the stored "latest"; its answer has come by then
            long until = System.currentTimeMillis() + 1500;
            // Polling on the alias alone could pass before the dot request answers, so the wait
            // also holds for at least 1.5 s of wall time.
            TestBackend.waitUntil(() -> JPushInterface.alias != null && System.currentTimeMillis() > until);
            // With "latest" after the entry's time nothing is unseen, so the dot stays hidden.
            assertFalse(dot.isShown());
        } finally {
            again.pause().stop().destroy();
        }
    }

    /** Signs a new runner in who follows them (a new runner too), with one entry of theirs at time; "latest" unset. */
    private static Store.User signInFollowing(Store.User them, long time) {
        // The Store is shared by every test and by the backend, so all changes below are made
        // while holding its lock.
        Store store = TestBackend.server().store();
        Store.User me = new Store.User();
        synchronized (store) {
            me.id = store.newId();
            store.users.put(me.id, me);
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
            entry.time = time;
            store.feeds.add(entry);
            // The token is stored in the app's preferences, so the activity's requests are made as
            // me.
            AppPreference.getInstance().setToken(store.newToken(me));
        }
        // Set after the lock is released since it is app state, not store state; an empty "latest"
        // means no entry has been seen yet.
        AppPreference.getInstance().setString("latest", "");
        return me;
    }
}
