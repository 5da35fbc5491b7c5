package common.model.response;

/**
 * A song list of GET /recommendations: RecommendMusicNew with its length in seconds.
 */
public class SongsListEntity extends RecommendMusicNew {
    private double duration;

    public double getDuration() {
        return duration;
    }
}
