/*
 * Plain row object for one stored song list; every field is public and also has a get/set pair,
 * except mode, which has a setter only.
 */
package common.db_help;

/**
 * Row for one downloaded song list, keyed by the list's id. songDownloadNum is the download progress;
 * 100 means finished.
 */
public class DbSongListEntity {
    public String id; // 歌单的id
    public String listName; // 歌单的名字
    public String listImg; // 歌单图片
    public int mode; // 歌单的模式
    public String type; // 歌单的类型, "radio" 为电台
    /**
     * Count of songs, kept apart from songDownloadNum; this class does not tie the two together.
     */
    public int songNum; // 歌曲数
    /**
     * Nothing here clamps the value to 0..100; any int passed to the setter is stored as given.
     */
    public int songDownloadNum; // 下载进度
    /**
     * A float, so a size such as 12.5 keeps its fraction.
     */
    public float songTotalSize; // 总大小(M)
    /**
     * Kept as text, so the duration is stored unparsed in whatever format it arrives.
     */
    public String songTotalTime; // 总时长

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSongNum() {
        return songNum;
    }

    public void setSongNum(int songNum) {
        this.songNum = songNum;
    }

    public int getSongDownloadNum() {
        return songDownloadNum;
    }

    public void setSongDownloadNum(int songDownloadNum) {
        this.songDownloadNum = songDownloadNum;
    }

    public float getSongTotalSize() {
        return songTotalSize;
    }

    public void setSongTotalSize(float songTotalSize) {
        this.songTotalSize = songTotalSize;
    }

    public String getSongTotalTime() {
        return songTotalTime;
    }

    public void setSongTotalTime(String songTotalTime) {
        this.songTotalTime = songTotalTime;
    }
}
