package common.model.response;

/**
 * One entry of my song lists or my runs: the list and, for a run, its log.
 */
public class SongListTable {
    private String type;
    private String createdOn;
    private int duration;
    private int matchRate;
    private int stepCount;
    private String runLog;
    private RecommendMusicNew songList;

    public String getType() {
        return type;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public int getDuration() {
        return duration;
    }

    public int getMatchRate() {
        return matchRate;
    }

    public int getStepCount() {
        return stepCount;
    }

    public String getRunLog() {
        return runLog;
    }

    public RecommendMusicNew getSongList() {
        return songList;
    }
}
