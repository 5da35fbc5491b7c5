/*
 * Track record holding name, URL, singer and integer bpm, all set once by the constructor. It has
 * getters only, and its fields are package-private.
 */
package common.model.response;

public class Music {
    String musicName;
    String url;
    String singer;
    int bpm;

    public Music(String musicName, String url, String singer, int bpm) {
        this.musicName = musicName;
        this.url = url;
        this.singer = singer;
        this.bpm = bpm;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getUrl() {
        return url;
    }

    public String getSinger() {
        return singer;
    }

    public int getBpm() {
        return bpm;
    }
}
