/*
 * Holds one run on a list: the runner, start time, step count and feedback; unlike most entities
 * here, each field also has a setter.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

import common.model.response.RunListEntity;

/**
 * One run of GET /run-logs-by-song-list/v2/{id} (fastjson fills it by its setters).
 */
public class RunRecordEntity {
    private RequestUser user;
    private String startedOn;
    private int stepCount;
    private FeedbackBean feedback;

    public RequestUser getUser() {
        return user;
    }

    public void setUser(RequestUser user) {
        this.user = user;
    }

    public String getStartedOn() {
        return startedOn;
    }

    public void setStartedOn(String startedOn) {
        this.startedOn = startedOn;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public FeedbackBean getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedbackBean feedback) {
        this.feedback = feedback;
    }

    /**
     * An empty subclass that only gives the field its type; it is not the same class as
     * RequestRunLogEntity.FeedbackBean, though both share a parent.
     */
    public static class FeedbackBean extends RunListEntity.FeedbackBean {
    }
}
