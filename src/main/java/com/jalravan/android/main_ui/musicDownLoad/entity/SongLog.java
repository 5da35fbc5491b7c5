/*
 * Carries one run's record for upload, adding to the inherited run fields a song list id as text,
 * an integer tempoReal, a content type, a radio key and the songs played. Only tempoReal and songs
 * have getters; the other added fields can be set but not read back here.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

import common.model.response.RunListEntity;

import java.util.List;

/**
 * A run as the phone uploads it to POST /action-log/v2 and keeps it until then.
 */
public class SongLog extends RunListEntity {
    private String songList;
    private int tempoReal;
    private String contentType;
    private String radioKey;
    private List<SongEntity> songs;

    public void setSongList(String songList) {
        this.songList = songList;
    }

    public int getTempoReal() {
        return tempoReal;
    }

    public void setTempoReal(int tempoReal) {
        this.tempoReal = tempoReal;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setRadioKey(String radioKey) {
        this.radioKey = radioKey;
    }

    public List<SongEntity> getSongs() {
        return songs;
    }

    public void setSongs(List<SongEntity> songs) {
        this.songs = songs;
    }

    public static class Feedback extends FeedbackBean {
        public Feedback() {
        }

        public Feedback(String feel, String comment) {
            // Fills both values through the inherited setters, so one call builds a complete
            // feedback.
            setFeel(feel);
            setComment(comment);
        }
    }

    public static class Device extends DeviceBean {
        public Device() {
            // Without an argument the device's os is "android".
            super("android");
        }

        public Device(String os) {
            super(os);
        }
    }
}
