/*
 * Covers sharing from the song list details screen and opening the screen of a list's runners.
 * Each test opens the screen through open with the same extras the home screen uses, and waits
 * until the list has loaded. Shares are observed in two places: the ShareAction.shared record of
 * share actions built by the screen, and the "share-song-list" feed entries in the Store. The
 * fragment keeps the loaded list in a static field, so one test checks that a list reopened after
 * another list was opened still shares its own text. Another test checks that a list that failed
 * to load adds no share.
 */
package com.jalravan.android.main_ui.SongListDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.RunRecordActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SongListShareTest {

    @Test
    public void sharesTheListAndOpensItsRunners() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = TestBackend.signIn("13800000001");
        // another runner ran list-05 (earlier than RunRecordActivityTest's runs of it)
        TestBackend.post(store.userByMobile("13800000002"), "action-log/v2", "{\"startedOn\":\"2026-03-01T12:00:00\",\"stepCount\":1200,\"duration\":400,"
                + "\"contentType\":\"songList\",\"songList\":\"list-05\",\"songs\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongListDetailsActivity.class)
                .putExtra("songlistID", "list-05").putExtra("songListLogId", "").putExtra("matchRate", 0);
        ActivityController<SongListDetailsActivity> controller = Robolectric.buildActivity(SongListDetailsActivity.class, intent).setup();
        try {
            SongListDetailsActivity activity = controller.get();
            SongListDetailsFragment page = (SongListDetailsFragment) activity.getSupportFragmentManager().getFragments().get(0);
            View runners = activity.findViewById(R.id.bottom_layout);
            // songs is static and may still hold another test's list, so the wait also requires
            // the id to be list-05 and the runners' view to have its listener.
            TestBackend.waitUntil(() -> SongListDetailsFragment.songs != null && "list-05".equals(SongListDetailsFragment.songs.get_id()) && runners.hasOnClickListeners());
            // the runners' avatars open the list's runs
            runners.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(RunRecordActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("list-05", opened.getStringExtra("songListId"));
            // shared to WeChat friends: the server holds the share
            int before = shares(store, me);
            activity.findViewById(R.id.titlebarRight).performClick();
            page.sharePopup.getContentView().findViewById(R.id.share_wx).performClick();
            // The most recent entry in ShareAction.shared is the share this click produced.
            ShareAction shared = ShareAction.shared.get(ShareAction.shared.size() - 1);
            assertTrue(shared.targetUrl.endsWith("sharing_songlist?songList=list-05"));
            TestBackend.waitUntil(() -> shares(store, me) == before + 1);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theFirstListStaysItselfAfterAnotherWasOpened() throws Exception {
        TestBackend.signIn("13800000001");
        ActivityController<SongListDetailsActivity> first = open("list-04");
        try {
            TestBackend.waitUntil(() -> loaded(first));
            // the runner opens a second list, then goes back to the first
            first.pause().stop();
            ActivityController<SongListDetailsActivity> second = open("list-05");
            TestBackend.waitUntil(() -> loaded(second));
            second.pause().stop().destroy();
            // The first screen comes back through restart and resume, as when going back, and its
            // share must still use list-04.
            first.restart().resume();
            share(first);
            ShareAction shared = ShareAction.shared.get(ShareAction.shared.size() - 1);
            // These are the text and title that list-04's share carries.
            assertEquals("快跑冲刺", shared.text);
            assertEquals("听了这4首歌感觉可以一直跑下去", shared.title);
            first.get().findViewById(R.id.close).performClick();
            assertTrue(first.get().isFinishing());
        } finally {
            first.pause().stop().destroy();
        }
    }

    @Test
    public void aListThatFailedToLoadSharesNothing() throws Exception {
        TestBackend.signIn("13800000001");
        // "list-gone" names no list on the server, so loading fails and the loading label shows a
        // message containing "网络".
        ActivityController<SongListDetailsActivity> controller = open("list-gone");
        try {
            TestBackend.waitUntil(() -> ((TextView) controller.get().findViewById(R.id.loading_txt)).getText().toString().contains("网络"));
            // Nothing may be added to ShareAction.shared once the load has failed.
            int before = ShareAction.shared.size();
            share(controller);
            assertEquals(before, ShareAction.shared.size());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static ActivityController<SongListDetailsActivity> open(String listId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongListDetailsActivity.class)
                .putExtra("songlistID", listId).putExtra("songListLogId", "").putExtra("matchRate", 0);
        return Robolectric.buildActivity(SongListDetailsActivity.class, intent).setup();
    }

    /**
     * The bpm label ends with "bpm" only after a list has loaded into the screen.
     */
    private static boolean loaded(ActivityController<SongListDetailsActivity> controller) {
        return ((TextView) controller.get().findViewById(R.id.songs_bpm)).getText().toString().endsWith("bpm");
    }

    /** Taps the title bar's share button, then WeChat friends. */
    private static void share(ActivityController<SongListDetailsActivity> controller) {
        SongListDetailsActivity activity = controller.get();
        activity.findViewById(R.id.titlebarRight).performClick();
        ((SongListDetailsFragment) activity.getSupportFragmentManager().getFragments().get(0))
                .sharePopup.getContentView().findViewById(R.id.share_wx).performClick();
    }

    /**
     * Counts the "share-song-list" feed entries this user made for list-05, reading under the
     * Store's lock.
     */
    private static int shares(Store store, Store.User me) {
        synchronized (store) {
            return (int) store.feeds.stream().filter(f -> "share-song-list".equals(f.type)
                    && me.id.equals(f.userId) && "list-05".equals(f.songListId)).count();
        }
    }
}
