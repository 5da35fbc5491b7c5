/*
 * Read-only radio entry; radioKey is the same kind of key that PlayRadioReq sends, and numPlayed
 * stays 0 when the response omits it.
 */
package common.model.response;

/**
 * One radio of GET /dynamic-radio-info.
 */
public class RadiosListEntity {
    private String radioKey;
    private String name;
    private String coverImageUrl;
    private int numPlayed;

    public String getRadioKey() {
        return radioKey;
    }

    public String getName() {
        return name;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public int getNumPlayed() {
        return numPlayed;
    }
}
