package com.jalravan.android.main_ui.SongListDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.RunRecordActivity;
import com.umeng.socialize.ShareAction;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class SongListShareTest {

    @Test
    public void sharesTheListAndOpensItsRunners() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = store.userByMobile("13800000001");
        AppPreference.getInstance().setToken(store.newToken(me));
        // another runner ran list-05 (earlier than RunRecordActivityTest's runs of it)
        postRun(store.newToken(store.userByMobile("13800000002")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongListDetailsActivity.class)
                .putExtra("songlistID", "list-05").putExtra("songListLogId", "").putExtra("matchRate", 0);
        ActivityController<SongListDetailsActivity> controller = Robolectric.buildActivity(SongListDetailsActivity.class, intent).setup();
        try {
            SongListDetailsActivity activity = controller.get();
            SongListDetailsFragment page = (SongListDetailsFragment) activity.getSupportFragmentManager().getFragments().get(0);
            View runners = activity.findViewById(R.id.bottom_layout);
            loopUntil(() -> SongListDetailsFragment.songs != null && "list-05".equals(SongListDetailsFragment.songs.get_id()) && runners.hasOnClickListeners());
            // the runners' avatars open the list's runs
            runners.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(RunRecordActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("list-05", opened.getStringExtra("songListId"));
            // shared to WeChat friends: the server holds the share
            int before = shares(store, me);
            activity.findViewById(R.id.titlebarRight).performClick();
            page.sharePopup.getContentView().findViewById(R.id.share_wx).performClick();
            ShareAction shared = ShareAction.shared.get(ShareAction.shared.size() - 1);
            assertTrue(shared.targetUrl.endsWith("sharing_songlist?songList=list-05"));
            loopUntil(() -> shares(store, me) == before + 1);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static int shares(Store store, Store.User me) {
        synchronized (store) {
            return (int) store.feeds.stream().filter(f -> "share-song-list".equals(f.type)
                    && me.id.equals(f.userId) && "list-05".equals(f.songListId)).count();
        }
    }

    private static void postRun(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.url() + "action-log/v2").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"startedOn\":\"2026-03-01T12:00:00\",\"stepCount\":1200,\"duration\":400,"
                    + "\"contentType\":\"songList\",\"songList\":\"list-05\",\"songs\":[]}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static void loopUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
