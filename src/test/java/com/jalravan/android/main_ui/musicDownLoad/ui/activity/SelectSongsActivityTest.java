/*
 * Opens SelectSongsActivity with the tempo choice fixed, switches its pager to the third tab and
 * takes that tab's fragment from the adapter. It polls for up to eight seconds until the
 * fragment's list shows titled rows. It then checks that the titles are exactly list-03's name, so
 * the tab with that tempo lists only that one list.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class SelectSongsActivityTest {

    @Test
    public void theRockTabShowsTheListsOfThatStyleAroundTheChosenTempo() throws Exception {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        // Fixes the tempo choice to 160 with type manpao, which sets which lists the tab shows.
        AppPreference.getInstance().setBpmType("160", "manpao");
        ActivityController<SelectSongsActivity> controller = Robolectric.buildActivity(SelectSongsActivity.class).setup();
        try {
            ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewpager);
            pager.setCurrentItem(2); // 摇滚
            Fragment rock = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
            List<String> titles = new ArrayList<>();
            long deadline = System.currentTimeMillis() + 8000;
            while (titles.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                // The fragment may have no view yet, so a null view or list only means another
                // pass.
                RecyclerView rows = rock.getView() == null ? null
                        : (RecyclerView) rock.getView().findViewById(R.id.songs_recycler);
                for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
                    TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.songs_title);
                    // Rows with no title view or an empty title are not counted.
                    if (title != null && title.getText().length() > 0) titles.add(title.getText().toString());
                }
            }
            synchronized (store) {
                // Exactly one title, list-03's name, is expected, so an extra list or a duplicate
                // row would fail.
                assertEquals(Arrays.asList(store.songLists.get("list-03").name), titles);
            }
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
