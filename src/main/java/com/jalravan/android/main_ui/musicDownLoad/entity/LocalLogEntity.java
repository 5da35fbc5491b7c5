package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * A run log kept on the phone until it is uploaded: the SongLog as JSON, keyed by its start time.
 */
public class LocalLogEntity {
    private String id;
    private String typeId;
    private String time;
    private String content;

    public void setId(String id) {
        this.id = id;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
