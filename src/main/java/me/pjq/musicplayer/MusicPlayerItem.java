/*
 * A plain, serializable record of one song. The player service plays from url, writes the playback
 * position into it, and reads id and position for the song log, while the main view shows name,
 * singer and bpm.
 */
package me.pjq.musicplayer;

import java.io.Serializable;

/**
 * One song for the player: what it shows and where it plays from.
 */
public class MusicPlayerItem implements Serializable {

    /**
     * Used as songId in the play log and when the service checks whether the song is a favourite.
     */
    private String id;
    private String name;
    private String singer;
    private String musicAlbumImg;
    /**
     * The song's tempo; the main view shows it as, for example, "128bpm".
     */
    private int bpm;
    /**
     * Passed to MediaPlayer.setDataSource as given, so it may be a web address or a local file
     * path.
     */
    private String url;
    private int fileType;
    private int time;
    /**
     * Seconds into the song. The player service's tick updates it once a second while the song
     * plays, and the value is stored as durationPlayed when the song is logged.
     */
    private int position;
    private int isradio;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getMusicAlbumImg() {
        return musicAlbumImg;
    }

    public void setMusicAlbumImg(String musicAlbumImg) {
        this.musicAlbumImg = musicAlbumImg;
    }

    public int getBpm() {
        return bpm;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIsradio(int isradio) {
        this.isradio = isradio;
    }
}
