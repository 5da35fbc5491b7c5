package common.model.request;

/**
 * One song of a run log: which song and how many seconds of it were played.
 */
public class SongLog {
    public String songId;
    public int durationPlayed;

    public int getDurationPlayed() {
        return durationPlayed;
    }
}
