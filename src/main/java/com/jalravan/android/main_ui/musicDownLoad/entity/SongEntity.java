/*
 * Builds a run-log song row from the player's numbers, or holds one taken from an answer.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * One song of a run log with how well the runner's steps matched it; the answer adds name, artist
 * and address.
 */
public class SongEntity extends common.model.request.SongLog {
    private int duration;
    private int matchRate;
    private int stepCount;
    private int tempoReal;
    /**
     * The constructor leaves name, artistName and mp3Url null; only a filled-in answer gives them
     * values.
     */
    private String name;
    private String artistName;
    private String mp3Url;

    public SongEntity(String songId, int duration, int durationPlayed, int matchRate, int stepCount,
            int tempoReal) {
        // songId and durationPlayed are inherited from SongLog; this constructor sets both along
        // with its own four fields.
        this.songId = songId;
        this.duration = duration;
        this.durationPlayed = durationPlayed;
        this.matchRate = matchRate;
        this.stepCount = stepCount;
        this.tempoReal = tempoReal;
    }

    public int getMatchRate() {
        return matchRate;
    }

    public int getTempoReal() {
        return tempoReal;
    }

    public String getName() {
        return name;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public String getSongId() {
        return songId;
    }
}
