/*
 * Checks how DownloadSongListImp sorts song lists by recorded progress. Two lists are added and
 * set to 100 and 99. Only the list at exactly 100 counts as downloaded, and the other stays in the
 * ongoing list. Updating an id that was never added returns false.
 */
package common.db_help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadSongListImpTest {

    private final DownloadSongListImp api = new DownloadSongListImp(RuntimeEnvironment.getApplication());

    /**
     * Builds an entity with the given id, a name derived from that id, and type "list".
     */
    private static DbSongListEntity list(String id) {
        DbSongListEntity entity = new DbSongListEntity();
        entity.setId(id);
        entity.setListName("晨跑 " + id);
        entity.setType("list");
        return entity;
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
