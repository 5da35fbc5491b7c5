package common.model.response;

/**
 * A song list of GET /my-song-lists, with its tags.
 */
public class MyCreatSongListEntity extends SongsListEntity {
    private String[] tags;

    public String[] getTags() {
        return tags;
    }
}
