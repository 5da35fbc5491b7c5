/*
 * Home page song-list reply split into two lists, now and previous. Now and Previous carry the
 * same four fields: count, cover image URL, name and song list id, each with a getter and setter.
 * Both are inner (non-static) classes, so creating one with new needs an enclosing HomeSongList
 * instance.
 */
package common.model.response;

import java.util.List;

/**
 * ============= 首页歌单列表
 * [{"songListId":"53b8d505c371b1041dd78302","name":"励志歌单1","coverImageUrl":"http://is2.mzstatic.com/image/thumb/Music6/v4/b8/71/9f/b8719f61-c630-be2c-4fb4-e3bec7b6cda1/UMG_12UMGIM19527.rgb.jpg/170x170bb-85.png","count":3}]
 */
public class HomeSongList {


    /**
     * Each list stays null until set, and the getters return the stored list itself, not a copy.
     */
    private List<Now> now;
    private List<Previous> previous;

    public void setNow(List<Now> now) {
        this.now = now;
    }

    public List<Now> getNow() {
        return now;
    }

    public void setPrevious(List<Previous> previous) {
        this.previous = previous;
    }

    public List<Previous> getPrevious() {
        return previous;
    }

    /**
     * Previous and Now have identical fields but are distinct types, so code handling both kinds
     * of entry must deal with each type separately.
     */
    public class Previous {
        /**
         * count is an int, 3 in the sample entry.
         */
        private int count;
        private String coverImageUrl;
        private String name;
        private String songListId;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setSongListId(String songListId) {
            this.songListId = songListId;
        }

        public String getSongListId() {
            return songListId;
        }

    }

    /**
     * A change to Now's fields should be matched in Previous to keep the two entry types the same
     * shape.
     */
    public class Now {
        private int count;
        private String coverImageUrl;
        private String name;
        private String songListId;


        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setSongListId(String songListId) {
            this.songListId = songListId;
        }

        public String getSongListId() {
            return songListId;
        }
    }
}
