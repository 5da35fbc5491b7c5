/*
 * Two tests of the artist step-ranking screens. The first seeds a user and one run in which
 * song-01 took 1200 steps, opens the list of the user's artists, binds its single row by hand to
 * read the step label, then follows the tap into the detail screen and checks the ranking text and
 * what the share action received. The second holds the store's lock while the detail screen starts
 * and share is tapped, so the ranking comes only after the tap; no share may be recorded, and the
 * ranking must still load afterwards.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static com.jalravan.android.main_ui.musicDownLoad.ui.activity.CommentActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class EncourageSingerListActivityTest {

    @Test
    public void myArtistOpensItsRankingWithMeInItAndSharesIt() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = new Store.User();
        synchronized (store) {
            me.id = store.newId();
            me.nickname = "新跑友";
            store.users.put(me.id, me);
            Store.Run run = new Store.Run();
            run.id = store.newId();
            run.userId = me.id;
            JsonObject played = new JsonObject();
            played.addProperty("songId", "song-01");
            played.addProperty("stepCount", 1200);
            run.songs = new JsonArray();
            // One played song in one run; the list must show exactly one artist from it, and the
            // tap below must lead to artist-01.
            run.songs.add(played);
            store.runs.add(run);
        }
        AppPreference.getInstance().setToken(store.newToken(me));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EncourageSingerListActivity.class).putExtra("isAll", false);
        ActivityController<EncourageSingerListActivity> c = Robolectric.buildActivity(EncourageSingerListActivity.class, intent).setup();
        final EncourageSingerListActivity activity = c.get();
        Intent next;
        try {
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return activity.listAdapter != null && activity.listAdapter.getItemCount() == 1;
                }
            }));
            // the user taps the artist's row
            RecyclerView.ViewHolder row = activity.listAdapter.onCreateViewHolder(new FrameLayout(activity), activity.listAdapter.getItemViewType(0));
            activity.listAdapter.onBindViewHolder(row, 0);
            assertEquals("1200步", ((TextView) row.itemView.findViewById(R.id.user_num)).getText().toString());
            row.itemView.performClick();
            // The started intent is captured before the list screen is destroyed and then used to
            // build the detail screen.
            next = shadowOf(activity).getNextStartedActivity();
        } finally {
            c.destroy();
        }
        assertEquals("artist-01", next.getStringExtra("id"));

        ActivityController<SingerEncourageDetailActivity> d = Robolectric.buildActivity(SingerEncourageDetailActivity.class, next).setup();
        final SingerEncourageDetailActivity detail = d.get();
        try {
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return detail.zoomListEntity != null;
                }
            }));
            assertEquals(me.id, detail.zoomListEntity.getMe().get_id());
            String ranking = ((TextView) detail.findViewById(R.id.ranking)).getText().toString();
            // A month number, the label, a rank starting at 1 with no leading zero, then " >"; for
            // example "5月排名：3 >" matches.
            assertTrue(ranking, ranking.matches("\\d+月排名：[1-9]\\d* >"));
            // shared to WeChat friends through the share stand-in: my steps, and a link naming me, the artist and the month
            detail.findViewById(R.id.md_toolbar_right).performClick();
            detail.shareWindow.getContentView().findViewById(R.id.share_wx).performClick();
            // ShareAction.shared collects every share made so far; the last entry is the one from
            // this tap.
            ShareAction shared = ShareAction.shared.get(ShareAction.shared.size() - 1);
            assertTrue(shared.title, shared.title.contains("激励我运动了1200步"));
            // The link must end with the user id, the artist id and the current month formatted as
            // four-digit year, slash, two-digit month.
            assertTrue(shared.targetUrl, shared.targetUrl.endsWith("sharing-inspiring/" + me.id + "/artist-01/"
                    + new SimpleDateFormat("yyyy/MM").format(new Date())));
        } finally {
            d.destroy();
        }
    }

    @Test
    public void sharingBeforeTheRankingHasComeKeepsTheScreen() throws Exception {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingerEncourageDetailActivity.class)
                .putExtra("id", "artist-01").putExtra("singer", "歌手");
        // The count is taken first so the check below looks only for new shares, whatever earlier
        // tests recorded.
        int shares = ShareAction.shared.size();
        ActivityController<SingerEncourageDetailActivity> d;
        // the server answers the ranking only after the user has tapped share
        synchronized (store) {
            d = Robolectric.buildActivity(SingerEncourageDetailActivity.class, intent).setup();
            d.get().findViewById(R.id.md_toolbar_right).performClick();
            d.get().shareWindow.getContentView().findViewById(R.id.share_wx).performClick();
        }
        try {
            // Tapping share while the ranking is missing must record no share.
            assertEquals(shares, ShareAction.shared.size());
            // The ranking still arrives once the lock is released, so the screen stayed open and
            // kept loading.
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return d.get().zoomListEntity != null;
                }
            }));
        } finally {
            d.destroy();
        }
    }
}
