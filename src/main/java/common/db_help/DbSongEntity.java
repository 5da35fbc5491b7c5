/*
 * A plain record for one song row with public fields and matching getters and setters, saved and
 * queried by DownloadSongListImp through the xUtils DbUtils database. Each song belongs to a song
 * list through songListId, and the download code can look a song up by its backup URL. Two field
 * names are used as literal column names in query strings, so renaming them silently breaks those
 * lookups.
 */
package common.db_help;

public class DbSongEntity {
    public int id;
    public String songId; // 歌曲的id
    public String songName; // 歌曲的名字
    public String songArtist; // 歌手
    /**
     * getBackUpUrl filters on the literal column name "backup_mp3Url", so this field name must
     * stay as it is.
     */
    public String backup_mp3Url; // 备分的下载链接
    /**
     * getSongsBySongListId filters on the literal column "songListId", and deleteSongList removes
     * every song whose value equals the deleted list's id.
     */
    public String songListId; // 以歌单id为了保存到手机哪个文件夹
    public int  songBpm; // 歌曲的bpm
    public String songImgUrl; // 歌曲图片
    public int totalTime; // 歌曲的长短
    public int song_popularity; // 歌曲的热度
    public String songUrl;//下载的链接

    public String getBackup_mp3Url() {
        return backup_mp3Url;
    }

    public void setBackup_mp3Url(String backup_mp3Url) {
        this.backup_mp3Url = backup_mp3Url;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongImgUrl() {
        return songImgUrl;
    }

    public void setSongImgUrl(String songImgUrl) {
        this.songImgUrl = songImgUrl;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongListId() {
        return songListId;
    }

    public void setSongListId(String songListId) {
        this.songListId = songListId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public int getSongBpm() {
        return songBpm;
    }

    public void setSongBpm(int songBpm) {
        this.songBpm = songBpm;
    }

    public String getSongArtist() {
        return songArtist;
    }

    public void setSongArtist(String songArtist) {
        this.songArtist = songArtist;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getSong_popularity() {
        return song_popularity;
    }

    public void setSong_popularity(int song_popularity) {
        this.song_popularity = song_popularity;
    }
}
