/*
 * Describes one song entry: artist, name, id, cover and audio URLs each with a backup copy,
 * duration, tempo, popularity, category and an int color. Every field is private and reached
 * through a plain getter and setter with no checks, so unset fields stay null, 0 or 0.0. toString
 * prints all twelve fields for logging.
 */
package common.model.response;

public class DiySongListEntity{

    private String artistName;
    /**
     * Kept alongside coverImageUrl; nothing in this class chooses between the two, so callers
     * decide which URL to use.
     */
    private String backup_coverImageUrl;
    /**
     * Kept alongside mp3Url; as with the cover URLs, picking the primary or backup is left to
     * callers.
     */
    private String backup_mp3Url;
    private String coverImageUrl;
    /**
     * Duration and tempo are doubles while popularity is an int; this class fixes no units or
     * ranges for them.
     */
    private double duration;
    private String mp3Url;
    private String name;
    private int popularity;
    private String songId;
    private double tempo;
    private String category;
    /**
     * Color is stored as a plain int with no range check.
     */
    private int color;

    /**
     * Strings are wrapped in single quotes and numbers printed bare, e.g. name='Song',
     * duration=215.0; a null string prints as name='null'.
     */
    @Override
    public String toString() {
        return "DiySongListEntity{" +
                "artistName='" + artistName + '\'' +
                ", backup_coverImageUrl='" + backup_coverImageUrl + '\'' +
                ", backup_mp3Url='" + backup_mp3Url + '\'' +
                ", coverImageUrl='" + coverImageUrl + '\'' +
                ", duration=" + duration +
                ", mp3Url='" + mp3Url + '\'' +
                ", name='" + name + '\'' +
                ", popularity=" + popularity +
                ", songId='" + songId + '\'' +
                ", tempo=" + tempo +
                ", category='" + category + '\'' +
                ", color=" + color +
                '}';
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
    public String getArtistName() {
        return artistName;
    }

    public void setBackup_coverImageUrl(String backup_coverImageUrl) {
        this.backup_coverImageUrl = backup_coverImageUrl;
    }
    public String getBackup_coverImageUrl() {
        return backup_coverImageUrl;
    }

    public void setBackup_mp3Url(String backup_mp3Url) {
        this.backup_mp3Url = backup_mp3Url;
    }
    public String getBackup_mp3Url() {
        return backup_mp3Url;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }
    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }
    public double getDuration() {
        return duration;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }
    public String getMp3Url() {
        return mp3Url;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }
    public int getPopularity() {
        return popularity;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }
    public String getSongId() {
        return songId;
    }

    public void setTempo(double tempo) {
        this.tempo = tempo;
    }
    public double getTempo() {
        return tempo;
    }
}
