package common.model.response;

/**
 * One banner of GET home-info: a song list or a picture link.
 */
public class Banner {
    private String type;
    private String songListId;
    private String url;
    private String coverImageUrl;

    public String getType() {
        return type;
    }

    public String getSongListId() {
        return songListId;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }
}
