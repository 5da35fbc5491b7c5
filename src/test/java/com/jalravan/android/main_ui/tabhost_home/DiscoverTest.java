/*
 * Checks the discover home page. Signed in, the test starts the main screen and polls for up to
 * eight seconds until the HomeFragment exists and its view holds songs_container. It requires the
 * fragment's adapter to have items, then clicks that container. SongListDetailsActivity must start
 * with a songlistID that the test store holds.
 */
package com.jalravan.android.main_ui.tabhost_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.MainActivityTwo;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Test
    public void homePageShowsTheServersListsAndOpensOne() throws Exception {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        ActivityController<MainActivityTwo> controller = Robolectric.buildActivity(MainActivityTwo.class).setup();
        try {
            HomeFragment home = null;
            View row = null;
            long deadline = System.currentTimeMillis() + 8000;
            // The fragment and its view are fetched again on every pass, since they may only be
            // created after the looper runs.
            while (row == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                home = TestBackend.fragment(controller.get().getSupportFragmentManager(), HomeFragment.class);
                if (home != null && home.getView() != null) row = home.getView().findViewById(R.id.songs_container);
            }
            // A non-empty adapter shows that the server's lists were loaded into the page.
            assertTrue(home.adapter.getItemCount() > 0);
            while (shadowOf(controller.get()).getNextStartedActivity() != null) ; // what the home starts by itself
            row.performClick();
            Intent opened = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(SongListDetailsActivity.class.getName(), opened.getComponent().getClassName());
            String id = opened.getStringExtra("songlistID");
            synchronized (store) {
                // The opened id must be one of the store's song lists.
                assertTrue(store.songLists.containsKey(id));
            }
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
