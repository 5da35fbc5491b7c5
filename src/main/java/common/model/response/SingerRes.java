/*
 * Read-only artist result with an id, a name and a picture address; the parser fills them, since
 * the class has no setters.
 */
package common.model.response;

/**
 * One artist found by name.
 */
public class SingerRes {
    private String id;
    private String name;
    private String headingImgUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadingImgUrl() {
        return headingImgUrl;
    }
}
