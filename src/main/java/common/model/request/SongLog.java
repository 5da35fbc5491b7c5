package common.model.request;

import java.io.Serializable;

/**
 * One song of a run log: which song, how many seconds of it were played and how it ended
 * ("complete": played to the end, "other": skipped).
 */
public class SongLog implements Serializable {
    public String songId;
    public int durationPlayed;
    public String endType;

    public int getDurationPlayed() {
        return durationPlayed;
    }
}
