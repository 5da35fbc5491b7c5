/*
 * Walks an author through editing one of their own song lists, going page → info → edit, and
 * checks the result on the test server's Store. The test creates the list directly in the Store
 * and then opens each later screen from the intent the previous screen recorded, because
 * Robolectric does not start activities by itself. The Store is shared with server threads, so
 * every read or write of it takes its lock. A new cover is fed in through two faked activity
 * results, one for the pick and one for the crop. The songs are re-picked through the cart that
 * ShopCarHelper keeps, and the name and description are typed in before saving. The finally block
 * tears down every screen that was opened and resets the cart and the stored list id.
 */
package com.jalravan.android.main_ui.SongListDetails;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.ChoseSongActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.EditSongListInfoActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;

import java.io.File;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class EditSongListTest {
    /**
     * The Robolectric application, used to build intents and to find the cache directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAuthorRenamesRecoversAndRepicksTheList() throws Exception {
        Store store = TestBackend.server().store();
        TestBackend.fixedHosts(); // the cover goes to the storage host
        Store.User me = TestBackend.signIn("13800000001");
        AppPreference.getInstance().setBpmType("160", "manpao");
        // as on a phone, a player used in a state it does not allow throws; the screens are left without a preview
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // The new list copies list-02's songs and is created by the signed-in user, which makes
        // that user its author on the info screen.
        Store.SongList list = new Store.SongList();
        synchronized (store) {
            list.id = store.newId();
            list.name = "周末慢跑";
            list.createdBy = me.id;
            list.songs.addAll(store.songLists.get("list-02").songs);
            store.songLists.put(list.id, list);
        }
        // These are the extras the details screen reads. The log id is empty and the match rate is
        // 0.
        Intent intent = new Intent(app, SongListDetailsActivity.class)
                .putExtra("songlistID", list.id).putExtra("songListLogId", "").putExtra("matchRate", 0);
        ActivityController<SongListDetailsActivity> page = Robolectric.buildActivity(SongListDetailsActivity.class, intent).setup();
        // Collects every controller built below so the finally block can destroy them even after a
        // failed assertion.
        List<ActivityController<?>> opened = new ArrayList<>();
        try {
            // the list's info, from its page
            View infoIcon = page.get().findViewById(R.id.listener_icon);
            // The icon gets its listener only after the list has loaded, so clicking any earlier
            // would do nothing.
            TestBackend.waitUntil(infoIcon::hasOnClickListeners);
            infoIcon.performClick();
            ActivityController<SongListInfoActivity> info = Robolectric.buildActivity(SongListInfoActivity.class,
                    shadowOf(page.get()).getNextStartedActivity()).setup();
            opened.add(info);
            assertEquals("周末慢跑", ((TextView) info.get().findViewById(R.id.title)).getText().toString());
            // the author's edit
            info.get().findViewById(R.id.titlebarRight).performClick();
            ActivityController<EditSongListInfoActivity> edit = Robolectric.buildActivity(EditSongListInfoActivity.class,
                    shadowOf(info.get()).getNextStartedActivity()).setup();
            opened.add(edit);
            // Runs the work the edit screen posted during setup before any of its buttons is
            // pressed.
            shadowOf(Looper.getMainLooper()).idle();
            // a new cover: picked, cropped, uploaded
            edit.get().findViewById(R.id.openImg).performClick();
            ShadowActivity screen = shadowOf(edit.get());
            // The first result answers the image picker with a content URI. The screen then asks
            // for a crop, which the second result answers.
            screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/picked")));
            // Writes a real 60×36 JPEG at quality 90 into the cache, so the upload carries actual
            // image bytes.
            File cropped = new File(app.getCacheDir(), "crop.jpg");
            try (FileOutputStream out = new FileOutputStream(cropped)) {
                Bitmap.createBitmap(60, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(cropped)));
            // The cover counts as uploaded once the Store has a key starting with "song-list-".
            TestBackend.waitUntil(() -> uploaded(store) != null);
            // songs picked again in the pool
            edit.get().findViewById(R.id.edit_button).performClick();
            ActivityController<ChoseSongActivity> chose = Robolectric.buildActivity(ChoseSongActivity.class, screen.getNextStartedActivity()).setup();
            opened.add(chose);
            LinearLayout rows = (LinearLayout) chose.get().findViewById(R.id.my_songlist);
            TestBackend.waitUntil(() -> rows.getChildCount() >= 7); // two heads, then the songs
            // Index 2 is the first song row after the two head rows. Tapping its checkbox toggles
            // that song in the cart.
            rows.getChildAt(2).findViewById(R.id.checkedItem).performClick();
            List<String> picked = ShopCarHelper.newInstance().getSongIds();
            // The cart must now differ from the list's original songs, otherwise the save could
            // not show that the songs changed.
            assertTrue(!picked.equals(list.songs));
            // renamed, described and saved
            ((EditText) edit.get().findViewById(R.id.editName)).setText("周末长跑");
            ((EditText) edit.get().findViewById(R.id.edit_discription)).setText("周末的长距离");
            edit.get().findViewById(R.id.save_button).performClick();
            // The name changes last on the server side of the save, so waiting for it is read as
            // waiting for the whole save. The lock keeps the read in step with server threads.
            TestBackend.waitUntil(() -> {
                synchronized (store) {
                    return "周末长跑".equals(list.name);
                }
            });
            synchronized (store) {
                assertEquals(picked, list.songs);
                assertEquals("周末的长距离", list.description);
                // The saved cover must point at the upload made above, under the path
                // "/uploads/<key>".
                assertTrue(list.coverImageUrl.endsWith("/uploads/" + uploaded(store)));
            }
            // Downloads the cover over HTTP and checks that its bytes are the ones the Store
            // received.
            try (InputStream in = new URL(list.coverImageUrl).openStream()) {
                assertArrayEquals(store.uploads.get(uploaded(store)), in.readAllBytes());
            }
        } finally {
            // Controllers are destroyed in the order they were opened, then the list page. The
            // cart and the "song_list_id" preference are reset so later tests start clean.
            for (ActivityController<?> c : opened) c.pause().stop().destroy();
            page.pause().stop().destroy();
            ShopCarHelper.newInstance().deleteAllSongFromCar();
            AppPreference.getInstance().setString("song_list_id", "NULL");
        }
    }

    /**
     * Returns the first upload key with the "song-list-" prefix, or null if there is none yet,
     * reading under the Store's lock.
     */
    private static String uploaded(Store store) {
        synchronized (store) {
            for (String key : store.uploads.keySet()) if (key.startsWith("song-list-")) return key;
            return null;
        }
    }
}
