/*
 * Holds one run: step count, calorie, duration, real tempo, content type, radio key, the songs
 * played as SongEntity rows, the list run to and the feedback.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

import common.model.response.RunListEntity;

import java.util.List;

/**
 * A run log, GET run-log/v2/{id} (also the runLog of a feed entry).
 */
public class RequestRunLogEntity {
    private String _id;
    private int stepCount;
    private double calorie;
    private int duration;
    private int tempoReal;
    private String contentType;
    private String radioKey;
    private List<SongEntity> songs;
    private SongListBean songList;
    private FeedbackBean feedback;

    public String get_id() {
        return _id;
    }

    public int getStepCount() {
        return stepCount;
    }

    public double getCalorie() {
        return calorie;
    }

    public int getDuration() {
        return duration;
    }

    public int getTempoReal() {
        return tempoReal;
    }

    public String getContentType() {
        return contentType;
    }

    public String getRadioKey() {
        return radioKey;
    }

    public List<SongEntity> getSongs() {
        return songs;
    }

    public SongListBean getSongList() {
        return songList;
    }

    public FeedbackBean getFeedback() {
        return feedback;
    }

    /**
     * Both nested classes add nothing to their parents and serve only as field types; this
     * FeedbackBean is a different class from RunRecordEntity.FeedbackBean even though both extend
     * RunListEntity.FeedbackBean.
     */
    public static class SongListBean extends SongListEntity {
    }

    public static class FeedbackBean extends RunListEntity.FeedbackBean {
    }
}
