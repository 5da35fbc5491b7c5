/*
 * Holds the single suggested list: its id, name, cover, count and a reason text, with the tempo
 * given both as a number and as a type string.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * Answer of GET /guess-you-like: one song list picked for the runner's tempo.
 */
public class GuessUlikeEntity {
    private String songListId;
    private String name;
    private String coverImageUrl;
    private int count;
    private String reason;
    /**
     * tempo and tempoType are separate fields, and nothing here keeps them in step.
     */
    private int tempo;
    private String tempoType;

    public String getSongListId() {
        return songListId;
    }

    public String getName() {
        return name;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public int getCount() {
        return count;
    }

    public String getReason() {
        return reason;
    }

    public int getTempo() {
        return tempo;
    }

    public String getTempoType() {
        return tempoType;
    }
}
