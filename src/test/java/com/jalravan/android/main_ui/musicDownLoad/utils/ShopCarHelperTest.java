package com.jalravan.android.main_ui.musicDownLoad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jalravan.android.main_ui.musicDownLoad.entity.ShopCarSongEntity;

import common.model.response.DiySongListEntity;
import common.model.response.RecommendMusicNew;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopCarHelperTest {

    private static DiySongListEntity song(String songId) {
        DiySongListEntity song = new DiySongListEntity();
        song.setSongId(songId);
        song.setName("歌 " + songId);
        song.setDuration(200);
        return song;
    }

    @Test
    public void cartHoldsEachSongOnceInTheOrderPicked() {
        ShopCarHelper cart = ShopCarHelper.newInstance();
        for (int i = 0; i < 30; i++) {
            cart.addDiySongToCar(song("s" + i));
        }
        // picked again on the choosing screen, and checked again on the cart screen
        cart.addDiySongToCar(song("s3"));
        ShopCarSongEntity first = cart.queryAllSongFromCar().get(0);
        cart.addSongToCar(first);
        // the choosing screen refuses a 31st song at 30, the cart screen creates a list up to 30
        assertEquals(30, cart.queryAllSongFromCar().size());
        assertEquals(30, cart.getSongIds().size());

        // unchecked and checked again on the cart screen: back in its place
        cart.deleteSongFromCarById("s0");
        assertFalse(cart.isAdded(song("s0")));
        assertEquals(29, cart.getSongIds().size());
        cart.addSongToCar(first);
        assertEquals("s0", cart.getSongIds().get(0));
        assertEquals(200, cart.queryAllSongFromCar().get(0).getDuration(), 0);

        // editing a song list: the cart becomes its songs
        RecommendMusicNew list = new Gson().fromJson("{\"songs\":[{\"songId\":\"a\",\"duration\":180},"
                + "{\"songId\":\"b\"},{\"songId\":\"a\",\"duration\":180}]}", RecommendMusicNew.class);
        cart.updatSongsFromSongList(list.getSongs());
        assertEquals(Arrays.asList("a", "b"), cart.getSongIds());
        assertTrue(cart.isAdded(song("b")));

        cart.deleteAllSongFromCar();
        assertTrue(cart.getSongIds().isEmpty());
    }
}
