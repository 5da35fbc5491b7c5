/*
 * Describes one search hit: an _id, a name, a cover image URL, an int count and its creator as a
 * nested CreatedBy with id, avatar URL and nickname. All fields go through plain accessors with no
 * checks and start null or 0.
 */
package common.model.response;

public class SearchRes {
    private String _id;
    private int count;
    private String coverImageUrl;
    private CreatedBy createdBy;
    private String name;

    public void set_id(String _id) {
        this._id = _id;
    }
    public String get_id() {
        return _id;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setCreatedBy(CreatedBy createdBy) {
        this.createdBy = createdBy;
    }
    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }
    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }
    public int getCount() {
        return count;
    }

    /**
     * An inner, non-static class, so creating one needs an enclosing SearchRes instance; it
     * repeats the three fields of ResPingLun.User but is a separate type with no toString.
     */
    public class CreatedBy {

        private String _id;
        private String headingImgUrl;
        private String nickname;

        public void set_id(String _id) {
            this._id = _id;
        }
        public String get_id() {
            return _id;
        }

        public void setHeadingImgUrl(String headingImgUrl) {
            this.headingImgUrl = headingImgUrl;
        }
        public String getHeadingImgUrl() {
            return headingImgUrl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
        public String getNickname() {
            return nickname;
        }

    }
}
