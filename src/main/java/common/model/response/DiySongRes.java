/*
 * Holds an _id and a sharing URL behind plain accessors; with no constructor, both start null
 * until set.
 */
package common.model.response;

public class DiySongRes {
    String _id;
    String sharingUrl;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSharingUrl() {
        return sharingUrl;
    }

    public void setSharingUrl(String sharingUrl) {
        this.sharingUrl = sharingUrl;
    }
}
