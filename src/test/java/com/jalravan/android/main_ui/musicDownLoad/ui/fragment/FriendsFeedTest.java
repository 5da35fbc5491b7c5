/*
 * Checks the friends feed on the home screen. The test seeds a banner promotion, plus a user who
 * follows one runner with one entry, and opens home as that user. It waits for the runner's
 * nickname to show, expects one row, and checks that the banner opens the promoted song list. It
 * then adds a newer entry and refreshes. The newer entry's text must appear, the spinner must
 * stop, and the banner must still open the same list. It ends on the recommend tab. The view
 * helpers look for shown TextViews by substring, and the fragment helper searches nested fragment
 * managers.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class FriendsFeedTest {

    @Test
    public void showsFollowedRunnersEntriesAndNewOnesOnRefresh() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = new Store.User();
        String runner;
        // the banner promotes a song list
        JsonObject promotion = new JsonObject();
        promotion.addProperty("userId", "user-03");
        promotion.addProperty("contentType", "songList");
        promotion.addProperty("songListId", "list-04");
        promotion.addProperty("coverImageUrl", "covers/promo-01.png");
        synchronized (store) {
            store.promotions.add(promotion);
            me.id = store.newId();
            me.nickname = "新跑友";
            store.users.put(me.id, me);
            Store.User them = new Store.User();
            them.id = store.newId();
            them.nickname = "河边跑友";
            store.users.put(them.id, them);
            runner = them.id;
            Store.Follow f = new Store.Follow();
            f.from = me.id;
            f.to = runner;
            store.follows.add(f);
            // Dated a minute ago so the entry added after refresh is newer.
            entry(store, runner, "user-03", System.currentTimeMillis() - 60000);
        }
        AppPreference.getInstance().setToken(store.newToken(me));
        // the friends tab, as CreatSongListActivity opens the home on it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isNull", true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        try {
            // Waits on the whole window first, because the fragment may not be found until its
            // first page has loaded.
            TestBackend.waitUntil(() -> shows(c.get().getWindow().getDecorView(), "河边跑友"));
            TrendsFragment trends = find(c.get().getSupportFragmentManager());
            assertEquals(1, trends.adapter.getItemCount());
            assertTrue(shows(trends.getView(), "河边跑友"));
            // The banner gets a click listener only after the promotion reply arrives.
            TestBackend.waitUntil(() -> shadowOf(trends.bannerView).getOnClickListener() != null);
            assertEquals("list-04", bannerOpens(c.get(), trends));

            Store.Feed newer;
            synchronized (store) {
                // Five seconds ahead of now makes this entry newer than the first one.
                newer = entry(store, runner, "user-01", System.currentTimeMillis() + 5000);
            }
            trends.onRefresh(); // the user pulls the list down
            TestBackend.waitUntil(() -> shows(trends.getView(), "晨跑小林"));
            assertTrue(!trends.refreshLayout.isRefreshing());
            // After refresh the banner's listener must be a PromotionRefreshClickListener, and it
            // must still open list-04.
            TestBackend.waitUntil(() -> shadowOf(trends.bannerView).getOnClickListener() instanceof PromotionRefreshClickListener);
            assertEquals("list-04", bannerOpens(c.get(), trends));

            // the recommend tab: runners not followed yet, each row with the song list they made last
            ((View) find(c.get().getWindow().getDecorView(), "推荐").getParent()).performClick();
            // Waits for recommend rows to appear, since they load from the backend after the tab
            // switch.
            TestBackend.waitUntil(() -> find(c.get().getWindow().getDecorView(), "跑了歌单") != null);
            assertTrue(shows(c.get().getWindow().getDecorView(), "跑了歌单"));
        } finally {
            // Destroyed in finally so a failed wait still tears the screen down.
            c.destroy();
            synchronized (store) {
                store.promotions.remove(promotion);
            }
        }
    }

    /** Taps the banner; returns the song list id of the screen it opens. */
    private static String bannerOpens(MainActivity home, TrendsFragment trends) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call sees
        // only the intent started by this click; the id is read from its songlistID extra.
        trends.bannerView.performClick();
        return shadowOf(home).getNextStartedActivity().getStringExtra("songlistID");
    }

    private static Store.Feed entry(Store store, String userId, String followed, long time) {
        // Appends a follow entry; callers must hold the store's lock, as both call sites do.
        Store.Feed f = new Store.Feed();
        f.id = store.newId();
        f.type = "follow";
        f.userId = userId;
        f.targetUserId = followed;
        f.time = time;
        store.feeds.add(f);
        return f;
    }

    /** Whether a text view under root shows text (in part). */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    private static View find(View root, String text) {
        // Only shown TextViews count, and isShown also checks ancestors; matching uses contains,
        // so any longer text that includes the string matches too.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    private static TrendsFragment find(FragmentManager fm) {
        // The same nested search as in FriendsFeedLoadMoreTest: the first added TrendsFragment of
        // TYPE_FRIEND, found depth-first through child managers.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof TrendsFragment && f.getArguments().getInt("type") == TrendsFragment.TYPE_FRIEND) return (TrendsFragment) f;
            TrendsFragment t = f == null || !f.isAdded() ? null : find(f.getChildFragmentManager());
            if (t != null) return t;
        }
        return null;
    }
}
