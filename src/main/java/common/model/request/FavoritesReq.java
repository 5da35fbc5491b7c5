/*
 * Request body pairing a run log id with a song list id; the constructor takes logId first.
 */
package common.model.request;

public class FavoritesReq {
    //    {"songListId":"53a0f4b0c371b1041dd78291","logId":"53a0f5ffc371b1041dd78294"}
    String logId;
    String songListId;

    public FavoritesReq(String logId, String songListId) {
        this.logId = logId;
        this.songListId = songListId;
    }
}
