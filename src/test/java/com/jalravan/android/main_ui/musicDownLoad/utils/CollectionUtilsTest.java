/*
 * Checks on RunDetailActivity that tapping the like icon of a song that is already a favourite
 * removes the favourite. The test posts a one-song run and a favourite for that song through
 * TestBackend, opens the run's detail screen by id, waits for the filled icon, clicks it and waits
 * for the empty icon. The shared store is then checked under its lock for the removed favourite.
 * The activity is kept in a field so the @After method can destroy it.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.RunDetailActivity;

import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CollectionUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned inside the test and destroyed in tearDown, which expects the test to have set it
     * before any failure.
     */
    private ActivityController<RunDetailActivity> screen;

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    @Test
    public void aFavouriteSongTappedAgainIsRemoved() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = TestBackend.signIn("13800000002");
        // a run with song-11, which the runner favourited before
        String id = TestBackend.post(me, "action-log/v2", "{\"startedOn\":\"2026-12-15T07:00:00\",\"stepCount\":900,\"duration\":360,"
                + "\"contentType\":\"radio\",\"radioKey\":\"all_all\",\"songs\":[{\"songId\":\"song-11\",\"durationPlayed\":360,\"matchRate\":90,\"stepCount\":900,\"tempoReal\":150}]}").get("_id").getAsString();
        TestBackend.post(me, "favorites/songs", "{\"songId\":\"song-11\"}");

        screen = Robolectric.buildActivity(RunDetailActivity.class, new Intent(app, RunDetailActivity.class).putExtra("id", id)).setup();
        ViewGroup rows = screen.get().findViewById(R.id.run_detail_list);
        // Waits for exactly one row whose like icon comes from the like_on drawable, which shows
        // the favourite posted above has loaded.
        TestBackend.waitUntil(() -> rows.getChildCount() == 1 && shown(rows) == R.drawable.like_on);

        rows.getChildAt(0).findViewById(R.id.run_detail_like).performClick();
        TestBackend.waitUntil(() -> shown(rows) == R.drawable.like_off);
        synchronized (store) {
            assertTrue(store.favoriteSongs.stream().noneMatch(f -> me.id.equals(f.userId) && "song-11".equals(f.songId)));
        }
    }

    /**
     * Returns the resource id the first row's like drawable was created from, or 0 while no
     * drawable is set, so the waits above can poll it before the row is filled without a null
     * dereference.
     */
    private static int shown(ViewGroup rows) {
        ImageView like = rows.getChildAt(0).findViewById(R.id.run_detail_like);
        return like.getDrawable() == null ? 0 : shadowOf(like.getDrawable()).getCreatedFromResId();
    }
}
