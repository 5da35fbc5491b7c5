/*
 * Three checks of the tabbed main screen against the test backend. The first taps the 我的 tab,
 * dismisses the notice, opens the centre floating menu and taps its third item, expecting the
 * radio player with bpm 180 and type "hotkey_run_fast". The second confirms that a
 * sharing_songlist link resolves to MainActivity and that launching with it reaches the details
 * page for "list-04", whose title must become the list's name. The third saves a run log into
 * local slot logNum_0 as the player does, starts the main screen, and waits for the slot to empty.
 * It then finds the run on the server and removes the run and its feeds from the store afterwards.
 */
package com.jalravan.android.main_ui.tabhost_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.PlayRadioMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import common.model.request.RunLogList;
import me.pjq.musicplayer.MusicPlayerService;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class TabHomeTest {

    @Test
    public void centreMenuOpensTheFastRunRadio() {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            MainActivity home = c.get();
            shadowOf(Looper.getMainLooper()).idle();
            while (shadowOf(home).getNextStartedActivity() != null) ; // what the home starts by itself
            // a tap on the tab bar's 我的 shows that tab
            TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
            // Tab index 1 is the 我的 tab, as the tag check below confirms.
            tabs.getTabWidget().getChildTabViewAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("我的", tabs.getCurrentTabTag());
            // The tab's fragment is found under the same tag and must be visible, not merely
            // added.
            assertTrue(home.getSupportFragmentManager().findFragmentByTag("我的").isVisible());
            // the notice is the layout's own text (no server path); a tap hides it for good
            home.findViewById(R.id.notification).performClick();
            assertEquals(View.GONE, home.findViewById(R.id.notification).getVisibility());
            // Reading true for HOME_NOTIFICATION, whose default is false, shows that the dismissal
            // was saved.
            assertTrue(AppPreference.getInstance().getBoolean("HOME_NOTIFICATION", false));
            home.findViewById(R.id.centerActionButtons).performClick();
            assertTrue(home.floatingMenu.isOpen());
            // the third item: fast run
            home.floatingMenu.getSubActionItems().get(2).view.performClick();
            Intent radio = shadowOf(home).getNextStartedActivity();
            assertEquals(PlayRadioMusicActivity.class.getName(), radio.getComponent().getClassName());
            // The fast-run radio must be started at 180 bpm; 0 is only what a missing extra would
            // return.
            assertEquals(180, radio.getIntExtra("bpm", 0));
            assertEquals("hotkey_run_fast", radio.getStringExtra("type"));
        } finally {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void aShareLinkOpensItsSongList() throws InterruptedException {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        // a share link as the server and the song-list page make them
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(TestBackend.url() + "sharing_songlist?songList=list-04"));
        boolean offered = false;
        // Asks the package manager which activities accept the link; offered becomes true if any
        // of them is MainActivity.
        for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0)) {
            offered |= MainActivity.class.getName().equals(r.activityInfo.name);
        }
        assertTrue(offered);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, link).setup();
        Intent page;
        // Takes started intents in order, skipping any others, until one is for
        // SongListDetailsActivity.
        do {
            page = shadowOf(c.get()).getNextStartedActivity();
        } while (!SongListDetailsActivity.class.getName().equals(page.getComponent().getClassName()));
        // The details page is built from the very intent MainActivity made, so it receives the
        // extras that came from the link.
        ActivityController<SongListDetailsActivity> d = Robolectric.buildActivity(SongListDetailsActivity.class, page).setup();
        try {
            TextView title = (TextView) d.get().findViewById(R.id.titlebarTitle);
            String name;
            synchronized (store) {
                name = store.songList("list-04").name;
            }
            // The title fills in after the list loads, so the test waits for it.
            TestBackend.waitUntil(() -> name.equals(title.getText().toString()));
            assertEquals(name, title.getText().toString());
        } finally {
            d.pause().stop().destroy();
            c.pause().stop().destroy();
        }
    }

    @Test
    public void aRunLogKeptLocallyIsSentOnResume() throws InterruptedException {
        Store store = TestBackend.server().store();
        Store.User me = TestBackend.signIn("13800000001");
        // a run whose upload failed, kept as the player keeps it
        MusicPlayerService.siveToLocal(new RunLogList(null, 150, 0, 80, "owner", "", "2016-03-01T07:30:00", 0,
                1234, 1800, 0, null, null, new java.util.ArrayList<common.model.request.SongLog>()));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Store.Run sent = null;
        try {
            // Slot logNum_0 is emptied once the main screen has sent the log, so an empty slot
            // signals that the upload ended.
            TestBackend.waitUntil(() -> AppPreference.getInstance().getString("logNum_0", "").equals(""));
            assertEquals("", AppPreference.getInstance().getString("logNum_0", ""));
            synchronized (store) {
                // If several runs match, the last one in the store's order is kept.
                for (Store.Run r : store.runs) {
                    if (me.id.equals(r.userId) && r.duration == 1234) sent = r;
                }
            }
            assertNotNull(sent);
        } finally {
            c.pause().stop().destroy();
            // Removes the sent run and every feed whose runId is its id, under the store lock, so
            // later tests do not see them.
            synchronized (store) {
                if (sent != null) {
                    store.runs.remove(sent);
                    // An explicit iterator lets feeds be removed while the loop walks the
                    // collection, which a for-each loop over it would not allow.
                    for (java.util.Iterator<Store.Feed> i = store.feeds.iterator(); i.hasNext(); ) {
                        if (sent.id.equals(i.next().runId)) i.remove();
                    }
                }
            }
        }
    }
}
