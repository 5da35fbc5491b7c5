/*
 * Checks that the liked-songs screen lists exactly the songs the signed-in user has favourited.
 * The test adds a user and one favourite straight into the test store, then signs in with a token
 * the store issues for that user. It starts the activity, waits for its list to fill, and compares
 * the single row's title and subtitle with the song and its artist in the store.
 */
package com.jalravan.android.main_ui.my_songs;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class LoveSongActivityTest {

    @Test
    public void listsTheSongsTheRunnerLiked() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = new Store.User();
        Store.Song song;
        // The store is only read or changed while holding its lock, as every test here does around
        // store access.
        synchronized (store) {
            me.id = store.newId();
            me.nickname = "爱歌跑友";
            store.users.put(me.id, me);
            // Takes whichever song the store yields first; the test only needs one song that
            // exists and has an artist.
            song = store.songs.values().iterator().next();
            Store.Fav like = new Store.Fav();
            like.id = store.newId();
            like.userId = me.id;
            like.songId = song.id;
            store.favoriteSongs.add(like);
        }
        AppPreference.getInstance().setToken(store.newToken(me));
        ActivityController<LoveSongActivity> c = Robolectric.buildActivity(LoveSongActivity.class).setup();
        try {
            LinearLayout rows = (LinearLayout) c.get().findViewById(R.id.list);
            // The rows arrive asynchronously, so this waits for the first one; the next assertion
            // then requires that exactly one came.
            TestBackend.waitUntil(() -> rows.getChildCount() != 0);
            assertEquals(1, rows.getChildCount());
            assertEquals(song.name, ((TextView) rows.getChildAt(0).findViewById(R.id.child_title)).getText().toString());
            assertEquals(store.artists.get(song.artistId).name, ((TextView) rows.getChildAt(0).findViewById(R.id.child_text)).getText().toString());
        } finally {
            c.pause().stop().destroy();
        }
    }
}
