/*
 * Run log reply; getResponseId exposes _id, and songListId has a getter and a setter.
 */
package common.model.response;

public class RunLogResponse {
    String _id;
    String songListId;

    public String getSongListId() {
        return songListId;
    }

    public void setSongListId(String songListId) {
        this.songListId = songListId;
    }

    public String getResponseId() {
        return _id;
    }
}
