/*
 * Request body carrying one song id, set once by the constructor.
 */
package common.model.request;

public class FavoritesSongs {
    String songId;

    public FavoritesSongs(String songId) {
        this.songId = songId;
    }
}
