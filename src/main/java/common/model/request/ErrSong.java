/*
 * Pairs a song list id with a song id; both fields are package-private and set only by the
 * constructor.
 */
package common.model.request;

public class ErrSong {
    String songListId;
    String songId;

    public ErrSong(String songListId, String songId) {
        this.songListId = songListId;
        this.songId = songId;
    }
}
