/*
 * Opens MainActivityTwo, waits for the radios page to list the server's radios, then opens the
 * first radio and checks what it plays. The loop finds the RadiosFragment in the support fragment
 * manager on every pass, since it can be added after setup returns. The started intent is then
 * used to build PlayRadioMusicActivity, and the song it shows is looked up by name in the store to
 * compare genres.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.MainActivityTwo;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.PlayRadioMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class RadiosFragmentTest {

    @Test
    public void radiosPageListsTheServersRadiosAndOpensOne() throws Exception {
        Store store = TestBackend.server().store();
        TestBackend.signIn("13800000001");
        ActivityController<MainActivityTwo> controller = Robolectric.buildActivity(MainActivityTwo.class).setup();
        try {
            RadiosFragment radios = null;
            RecyclerView rows = null;
            long deadline = System.currentTimeMillis() + 8000;
            // Two children are required: the adapter's position 0 is an empty header, so the first
            // radio is the second row.
            while ((rows == null || rows.getChildCount() < 2) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                radios = TestBackend.fragment(controller.get().getSupportFragmentManager(), RadiosFragment.class);
                rows = radios == null ? null : radios.orginRecyclerView;
                // Gives the RecyclerView a 480 by 4000 frame on each pass; it creates child rows
                // only while laid out, and the tall frame leaves room for more than one row.
                if (rows != null) rows.layout(0, 0, 480, 4000);
            }
            String key;
            synchronized (store) {
                assertEquals(store.radios.size() + 1, radios.adapter.getItemCount()); // and the empty header
                // Position 1 is used because position 0 holds the header, and its radio key must
                // exist in the store's radio map.
                key = radios.list.get(1).getRadioKey();
                assertNotNull(store.radios.get(key));
            }
            // the first radio shows in the row below the header
            assertEquals("流行跑步电台", ((TextView) rows.getChildAt(1).findViewById(R.id.songs_title)).getText().toString());
            while (shadowOf(controller.get()).getNextStartedActivity() != null) ; // what the home starts by itself
            rows.getChildAt(1).findViewById(R.id.songs_container).performClick();
            Intent opened = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(PlayRadioMusicActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(key, opened.getStringExtra("radioKey"));

            // the rock radio starts at 120 bpm, far from every rock song: the nearest one plays
            ActivityController<PlayRadioMusicActivity> radio = Robolectric.buildActivity(PlayRadioMusicActivity.class, opened).setup();
            TextView title = radio.get().findViewById(R.id.music_title);
            TestBackend.waitUntil(() -> title.getText().length() > 0);
            synchronized (store) {
                // Finds the store song whose name matches the shown title; findFirst().get()
                // throws if no song has that name.
                Store.Song song = store.songs.values().stream().filter(x -> x.name.equals(title.getText().toString())).findFirst().get();
                assertEquals(store.radios.get(key).genre, song.genre);
            }
            radio.pause().stop().destroy();
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
