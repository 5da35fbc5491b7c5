/*
 * Stores one run record: type, date, run time, step count, face id, comment and id. It has an
 * empty constructor and one that fills all seven fields.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

public class RunHistoryEntity {

    private int type;
    private String date;
    private String runTime;
    /**
     * Kept as a String, not a number, so any arithmetic on steps needs parsing first.
     */
    private String stepCount;
    private int faceId;
    private String comment;

    private String id;

    public RunHistoryEntity() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Takes id last. Arguments of the same type, such as date, runTime and stepCount, compile in
     * any order, so swapping them silently mixes values.
     */
    public RunHistoryEntity(int type, String date, String runTime, String stepCount, int faceId, String comment, String id) {
        this.type = type;
        this.date = date;
        this.runTime = runTime;
        this.stepCount = stepCount;
        this.faceId = faceId;
        this.comment = comment;
        this.id = id;
    }

    @Override
    public String toString() {
        // Example: new RunHistoryEntity() prints type=0 and faceId=0, with every String field
        // shown as 'null'.
        return "RunHistoryEntity{" +
                "type=" + type +
                ", date='" + date + '\'' +
                ", runTime='" + runTime + '\'' +
                ", stepCount='" + stepCount + '\'' +
                ", faceId=" + faceId +
                ", comment='" + comment + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public String getStepCount() {
        return stepCount;
    }

    public void setStepCount(String stepCount) {
        this.stepCount = stepCount;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
