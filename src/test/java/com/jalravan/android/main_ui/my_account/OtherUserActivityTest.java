/*
 * Opens OtherUserActivity for another user with fresh users placed in the shared store, and signs
 * in by storing a token made by the store. The first test covers the profile name, saving the
 * avatar from HeadActivity, a follow and unfollow, and the fans list in FollowsActivity. The
 * second drives TrendsFragment paging: a failed second page, a retry, and a refresh that resets
 * paging. The await helper waits for the follow icon and then reads the follow relation from the
 * store, and user adds a user under the store's lock.
 */
package com.jalravan.android.main_ui.my_account;

import static com.jalravan.android.main_ui.musicDownLoad.ui.fragment.FriendsFeedTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.FollowsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.HeadActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.TrendsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class OtherUserActivityTest {

    @Test
    public void showsAProfileFollowsListsMeAsAFanAndUnfollows() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = user(store, "新跑友"), them = user(store, "节拍小周");
        them.headingImgUrl = "covers/user-03.png";
        // Signs in as me by saving a token the store issued for that user, so requests from the
        // screen run as me.
        AppPreference.getInstance().setToken(store.newToken(me));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserActivity.class).putExtra("userId", them.id);
        ActivityController<OtherUserActivity> c = Robolectric.buildActivity(OtherUserActivity.class, intent).setup();
        OtherUserActivity activity = c.get();
        try {
            TextView name = (TextView) activity.findViewById(R.id.user_name);
            TestBackend.waitUntil(() -> "节拍小周".equals(name.getText().toString()));
            assertEquals("节拍小周", name.getText().toString());

            // their avatar opens full screen; a long press saves it to the phone's camera folder
            File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            // Creates the camera folder before saving, so the image has an existing parent
            // directory.
            camera.mkdirs();
            activity.findViewById(R.id.user_head).performClick();
            // Builds HeadActivity from the intent the avatar click started.
            ActivityController<HeadActivity> h = Robolectric.buildActivity(HeadActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
            try {
                h.get().findViewById(R.id.head).performLongClick();
                List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(h.get().getWindowManager())).getViews();
                // The long press shows a popup in its own window; the last view in the window
                // manager's list is used as the newest window, and its save option is clicked.
                windows.get(windows.size() - 1).findViewById(R.id.photo_txt).performClick();
                File saved = new File(camera, "跑嗨乐");
                long deadline = System.currentTimeMillis() + 5000;
                while ((saved.list() == null || saved.list().length == 0) && System.currentTimeMillis() < deadline) Thread.sleep(10);
                assertEquals(1, saved.list().length);
            } finally {
                h.destroy();
            }

            ImageView follow = (ImageView) activity.findViewById(R.id.follow);
            follow.performClick();
            // The first click must switch the icon to yiguanzhu and leave the store recording me
            // following them.
            assertTrue(await(store, me, them, follow, R.drawable.yiguanzhu));

            // their fans: the list opened from the follower count shows me
            activity.findViewById(R.id.div3).performClick();
            Intent fans = shadowOf(activity).getNextStartedActivity();
            ActivityController<FollowsActivity> f = Robolectric.buildActivity(FollowsActivity.class, fans).setup();
            try {
                TestBackend.waitUntil(() -> shows(f.get().findViewById(R.id.songs_recycler), "新跑友"));
                assertTrue(fans.getBooleanExtra("isFollower", false));
            } finally {
                f.destroy();
            }

            follow.performClick();
            // The second click must switch the icon back to guanzhu and leave no follow relation
            // in the store.
            assertFalse(await(store, me, them, follow, R.drawable.guanzhu));
        } finally {
            c.destroy();
        }
    }

    @Test
    public void loadsTheSecondPageOfTheirTrendsAgainAfterARefresh() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = user(store, "新跑友"), them = user(store, "常跑的人");
        synchronized (store) {
            for (int i = 0; i < 17; i++) {
                Store.Feed e = new Store.Feed();
                e.id = store.newId();
                e.type = "follow";
                e.userId = them.id;
                e.targetUserId = "user-03";
                // Item i is timed 17 - i minutes ago, so the items are spaced one minute apart: i
                // = 0 is 17 minutes old and i = 16 is 1 minute old.
                e.time = System.currentTimeMillis() - 60000L * (17 - i);
                store.feeds.add(e);
            }
        }
        AppPreference.getInstance().setToken(store.newToken(me));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserActivity.class).putExtra("userId", them.id);
        ActivityController<OtherUserActivity> c = Robolectric.buildActivity(OtherUserActivity.class, intent).setup();
        try {
            TrendsFragment trends = null;
            // Takes the last TrendsFragment among the activity's fragments.
            for (Fragment f : c.get().getSupportFragmentManager().getFragments())
                if (f instanceof TrendsFragment) trends = (TrendsFragment) f;
            TrendsFragment list = trends;
            TestBackend.waitUntil(() -> list.adapter.getItemCount() == 15);
            // the first try at the second page fails: the server cannot find them for a moment
            synchronized (store) {
                // Removing the user from the store makes the next page request fail, which the
                // list must show in its loading text.
                store.users.remove(them.id);
            }
            list.onLoadMore();
            TextView loading = (TextView) list.getView().findViewById(R.id.loading_txt);
            TestBackend.waitUntil(() -> loading.getText().toString().startsWith("哟"));
            synchronized (store) {
                // Restoring the user lets the repeated load succeed and bring the count from 15 to
                // 17.
                store.users.put(them.id, them);
            }
            list.onLoadMore(); // the user scrolls to the end again
            TestBackend.waitUntil(() -> list.adapter.getItemCount() == 17);
            // After a refresh only the first 15 items may remain, and the next load must fetch the
            // second page again to reach 17.
            list.onRefresh(); // pulls the list down
            TestBackend.waitUntil(() -> list.adapter.getItemCount() == 15);
            list.onLoadMore(); // and scrolls to the end again
            TestBackend.waitUntil(() -> list.adapter.getItemCount() == 17);
        } finally {
            c.destroy();
        }
    }

    /** Loops until the follow button shows icon; returns whether the server holds me following them. */
    private static boolean await(Store store, Store.User me, Store.User them, ImageView button, int icon) throws InterruptedException {
        TestBackend.waitUntil(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == icon);
        synchronized (store) {
            return store.follows(me.id, them.id);
        }
    }

    /**
     * Adds a user with a fresh id under the store's lock and returns it.
     */
    private static Store.User user(Store store, String nickname) {
        synchronized (store) {
            Store.User u = new Store.User();
            u.id = store.newId();
            u.nickname = nickname;
            store.users.put(u.id, u);
            return u;
        }
    }
}
