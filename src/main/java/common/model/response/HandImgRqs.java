package common.model.response;

/**
 * Upload token for an avatar or a cover, and the address the uploaded file gets.
 */
public class HandImgRqs {
    private String uptoken;
    private String getUrl;

    public String getUptoken() {
        return uptoken;
    }

    public String getGetUrl() {
        return getUrl;
    }
}
