/*
 * Request body for one run log: planned tempo, distance and duration, starting distance and step
 * count, match rate, action type, song list id, start time, languages, energy and the played
 * songs. Its only constructor takes all fourteen values and copies each one into the public field
 * of the same name, so an instance is built in one call.
 */
package common.model.request;

import java.util.ArrayList;

public class RunLogList {
//        {"songListId":"53a0f4b0c371b1041dd78291","distancePlaned":5000,"durationPlaned":60,"songs":[]}
    public String logId;
    public int tempoPlaned;
    public int distanceStarted;
    public int matchRate;
    public String actionType;
    public String songListId;
    public String startedOn;
    public int stepCountStarted;

    public int duration;

    /**
     * durationPlaned is the only double here, while every other numeric field is int; the sample
     * shows a fractional value, 25.632126670633353.
     */
    public double durationPlaned;
    public int distancePlaned;
    public String[] language;
    public String energy;
    /**
     * songs and language hold the caller's references, so later changes to that list or array are
     * seen through this object.
     */
    public ArrayList<SongLog> songs;

    //{"actionType":"owner","duration":3824,"durationPlaned":25.632126670633353,"distancePlaned":1126,"energy":"10","repeat":true,"songListId":1407650447,"startedOn":1407650447,"songs":[{"name":"录音123","duration":3824,"song_id":1407650447}],"tempoPlaned":1407650447}

    public RunLogList(String logId, int tempoPlaned, int distanceStarted, int matchRate, String actionType, String songListId, String startedOn, int stepCountStarted, int duration, double durationPlaned, int distancePlaned, String[] language, String energy, ArrayList<SongLog> songs) {
        // Arguments map by position; several neighbours share type int or String, so swapped
        // arguments still compile and land in the wrong field.
        this.logId = logId;
        this.tempoPlaned = tempoPlaned;
        this.distanceStarted = distanceStarted;
        this.matchRate = matchRate;
        this.actionType = actionType;
        this.songListId = songListId;
        this.startedOn = startedOn;
        this.stepCountStarted = stepCountStarted;

        this.duration = duration;

        this.durationPlaned = durationPlaned;
        this.distancePlaned = distancePlaned;
        this.language = language;
        this.energy = energy;
        this.songs = songs;
    }
}
