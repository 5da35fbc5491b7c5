package common.db_help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadSongListImpTest {

    private final DownloadSongListImp api = new DownloadSongListImp(RuntimeEnvironment.getApplication());

    private static DbSongListEntity list(String id) {
        DbSongListEntity entity = new DbSongListEntity();
        entity.setId(id);
        entity.setListName("晨跑 " + id);
        entity.setType("list");
        return entity;
    }

    private static DbSongEntity song(String songId, String songListId) {
        DbSongEntity song = new DbSongEntity();
        song.setSongId(songId);
        song.setSongListId(songListId);
        return song;
    }

    @Test
    public void savedListIsFoundAndDeletedWithItsSongs() {
        assertTrue(api.addSongList(list("a")));
        assertTrue(api.addSongList(list("b")));
        api.addSongs(Arrays.asList(song("s1", "a"), song("s2", "a"), song("s3", "b")));

        assertEquals("晨跑 a", api.getSongListMsg("a").getListName());
        assertEquals(2, api.getSongsBySongListId("a").size());

        assertTrue(api.deleteSongList("a"));
        assertNull(api.getSongListMsg("a"));
        assertTrue(api.getSongsBySongListId("a").isEmpty());
        assertEquals("s3", api.getSongsBySongListId("b").get(0).getSongId());
    }

    @Test
    public void listCountsAsDownloadedOnlyAtExactly100() {
        api.addSongList(list("a"));
        api.addSongList(list("b"));
        assertTrue(api.updateSongList("a", 100));
        assertTrue(api.updateSongList("b", 99));
        assertFalse(api.updateSongList("missing", 100));

        List<DbSongListEntity> done = api.getHasDownloadedSongList();
        List<DbSongListEntity> ongoing = api.getDownloadSongList();
        assertEquals(1, done.size());
        assertEquals("a", done.get(0).getId());
        assertEquals(1, ongoing.size());
        assertEquals("b", ongoing.get(0).getId());
    }
}
