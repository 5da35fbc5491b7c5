/*
 * Request body filled once through the constructor; it has no getters or setters, so its fields
 * are read only by whatever serializes it.
 */
package common.model.request;

import java.util.List;

/**
 * Body of POST /my-song-lists/v2 that edits the list _id.
 */
public class EditSongListEntity {
    private String _id;
    private int tempo;
    private String[] tags;
    private String name;
    private String description;
    private String coverImageUrl;
    private List<String> songs;
    private String tempoType;

    public EditSongListEntity(String _id, int tempo, String[] tags, String name, String description,
            String coverImageUrl, List<String> songs, String tempoType) {
        this._id = _id;
        this.tempo = tempo;
        this.tags = tags;
        this.name = name;
        this.description = description;
        this.coverImageUrl = coverImageUrl;
        // The tags array and songs list are stored as the same references, so later changes by the
        // caller show up in this body.
        this.songs = songs;
        this.tempoType = tempoType;
    }
}
