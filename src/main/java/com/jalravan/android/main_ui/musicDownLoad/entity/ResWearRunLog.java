/*
 * Holds one watch run: its id, start time as a string, duration as an int and distance as a
 * double, read through getters only.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * One run of GET /watch/run-logs.
 */
public class ResWearRunLog {
    private String _id;
    private String startedOn;
    private int duration;
    private double distance;

    public String get_id() {
        return _id;
    }

    public String getStartedOn() {
        return startedOn;
    }

    public int getDuration() {
        return duration;
    }

    public double getDistance() {
        return distance;
    }
}
