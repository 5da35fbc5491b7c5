/*
 * Follows a song list from download to deletion. The page for "list-01" is opened signed in, its
 * download button pressed, and the test waits for the button to read "已下载". The main screen is
 * then opened on its second tab and polled until the cached-lists view shows a row named after the
 * list. A long press on that row, confirmed, must delete every file the download put in the static
 * play list; those entries are first counted against the list's song count. The finally block
 * destroys both activities and shuts down the list's DownloadManager.
 */
package com.jalravan.android.main_ui.my_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.MainActivityTwo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.MusicPlayerService;
import me.pjq.musicplayer.sdknew.download.DownloadManager;
import me.pjq.musicplayer.utils.PlayerUtils;

@RunWith(RobolectricTestRunner.class)
public class OfflineListTest {

    @Test
    public void aListDownloadedFromItsPageIsAmongTheCachedListsTillDeleted() throws Exception {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        String name;
        int songs;
        // The name and song count are copied out under the store lock, so the assertions later
        // need not touch the store.
        synchronized (store) {
            name = store.songLists.get("list-01").name;
            songs = store.songLists.get("list-01").songs.size();
        }
        // the play list is static: here it gets only the songs this list downloads
        PlayerUtils.clearPlayList(RuntimeEnvironment.getApplication());
        // The page is started with the list id and with empty values for the log id and match
        // rate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongListDetailsActivity.class)
                .putExtra("songlistID", "list-01").putExtra("songListLogId", "").putExtra("matchRate", 0);
        ActivityController<SongListDetailsActivity> page = Robolectric.buildActivity(SongListDetailsActivity.class, intent).setup();
        ActivityController<MainActivityTwo> home = null;
        try {
            TextView download = (TextView) page.get().findViewById(R.id.songsdetail_download_icon);
            TextView bpm = (TextView) page.get().findViewById(R.id.songs_bpm);
            // Waits for the bpm label to read digits followed by "bpm", for example "165bpm",
            // before pressing download.
            TestBackend.waitUntil(() -> bpm.getText().toString().matches("\\d+bpm"));
            download.performClick();
            TestBackend.waitUntil(() -> download.getText().toString().equals("已下载"));
            assertEquals("已下载", download.getText().toString());

            home = Robolectric.buildActivity(MainActivityTwo.class).setup();
            ((ViewGroup) home.get().findViewById(R.id.tab)).getChildAt(1).performClick(); // 我的
            // The cached view is looked up again on every pass, since it may not exist until the
            // looper has run. The loop stops once the view has a row or five seconds have passed.
            ListView cached = null;
            long deadline = System.currentTimeMillis() + 5000;
            while ((cached == null || cached.getChildCount() == 0) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                cached = (ListView) home.get().findViewById(R.id.complete_lv);
            }
            assertEquals(name, ((TextView) cached.getChildAt(0).findViewById(R.id.music_down__complete_title)).getText().toString());

            // deleting it removes its song files too
            List<MusicPlayerItem> files = new ArrayList<>(MusicPlayerService.playList);
            assertEquals(songs, files.size());
            cached.getChildAt(0).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.md_sweet_confirm).performClick();
            for (MusicPlayerItem file : files) {
                assertFalse(file.getUrl(), new File(file.getUrl().substring("file://".length())).exists());
            }
        } finally {
            if (home != null) home.pause().stop().destroy();
            page.pause().stop().destroy();
            // Stops the download manager obtained for "list-01", so its work does not carry on
            // into later tests.
            DownloadManager.getInstance(RuntimeEnvironment.getApplication(), "list-01").shutdown();
        }
    }
}
