/*
 * Holds one song list id string, null until setSongListId is called.
 */
package common.model.response;

public class SongListId {
    String songListId;

    public String getSongListId() {
        return songListId;
    }

    public void setSongListId(String songListId) {
        this.songListId = songListId;
    }
}
