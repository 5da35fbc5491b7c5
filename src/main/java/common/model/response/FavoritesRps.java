/*
 * One favorited song. The sample reply is a JSON array, and each element maps to one instance. All
 * eleven fields are private, and each has a plain getter and setter that do no checks or
 * conversion. The field names match the sample's keys exactly, including the underscore in the two
 * backup fields.
 */
package common.model.response;

/**
 * ============= 正收藏歌单 查看obj
 * [{"artistName":"mxmm","backup_coverImageUrl":"http://is2.mzstatic.com/image/thumb/Music6/v4/b8/71/9f/b8719f61-c630-be2c-4fb4-e3bec7b6cda1/UMG_12UMGIM19527.rgb.jpg/170x170bb-85.png","backup_mp3Url":"...","coverImageUrl":"http://is2.mzstatic.com/image/thumb/Music6/v4/b8/71/9f/b8719f61-c630-be2c-4fb4-e3bec7b6cda1/UMG_12UMGIM19527.rgb.jpg/170x170bb-85.png","duration":232.664,"mp3Url":"...","name":"Not Your Baby","popularity":48,"runability":0.35746705490521703,"songId":"0145E28EE365F198B53C879AAB520432","tempo":81.06155153149601}]
 *
 */
public class FavoritesRps {


    private String artistName;
    /**
     * Both backup_ fields hold the same kinds of value as coverImageUrl and mp3Url; their names
     * mirror the sample keys rather than Java naming.
     */
    private String backup_coverImageUrl;
    private String backup_mp3Url;
    private String coverImageUrl;
    /**
     * duration is a double because the sample value, 232.664, is fractional.
     */
    private double duration;
    private String mp3Url;
    private String name;
    /**
     * popularity is a whole number, 48 in the sample.
     */
    private int popularity;
    /**
     * runability is a fractional score, 0.35746705490521703 in the sample.
     */
    private double runability;
    private String songId;
    /**
     * tempo is a double, 81.06155153149601 in the sample, while Music keeps bpm as an int.
     */
    private double tempo;

    /**
     * Every accessor below just stores or returns its field, so null strings and zero numbers pass
     * through unchanged.
     */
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

    public void setRunability(double runability) {
        this.runability = runability;
    }

    public double getRunability() {
        return runability;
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
