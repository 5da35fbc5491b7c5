/*
 * Holds one song-list entry that Gson parses from a JSON object whose keys match the field names.
 * GridContentActivityHot and GridContentActivityNew copy its four values into an
 * IndexGridItemEntity.
 */
package com.lorvaza.adapter;

public class SongItemEntity {
    //获取歌单的SongListId
    private String songListId;

    public void setSongListId(String songListId) {
        this.songListId = songListId;
    }

    public String getSongListId() {
        return songListId;
    }

    //获取歌单的数量
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    //获取歌单的名称
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    //获取歌单的CoverImageUrl
    private String coverImageUrl;

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }
}
