/*
 * Request body set once by its constructor, with no accessors afterwards.
 */
package common.model.request;

/**
 * Body of POST /radio?radio-mode=dynamic.
 */
public class PlayRadioReq {
    private String radioKey;
    /**
     * bpm is an int, so a fractional tempo has to be rounded before it is passed in.
     */
    private int bpm;
    private boolean isRefresh;

    public PlayRadioReq(String radioKey, int bpm, boolean isRefresh) {
        this.radioKey = radioKey;
        this.bpm = bpm;
        this.isRefresh = isRefresh;
    }
}
