/*
 * Models a response holding two lists, comments and likes, and each entry names the User who made
 * it. Comments adds the comment text and a like count, while Likes carries only an id, a timestamp
 * string and the user. The lists are public and also exposed through setters and getters, so both
 * access paths see the same reference, and they stay null until set. The toString methods nest, so
 * printing a ResPingLun prints every entry and its user.
 */
package common.model.response;

import java.io.Serializable;
import java.util.List;

public class ResPingLun {
    @Override
    public String toString() {
        return "ResPingLun{" +
                "comments=" + comments +
                ", likes=" + likes +
                '}';
    }

    /**
     * Both lists start null; toString then prints comments=null rather than failing.
     */
    public List<Comments> comments;
    public List<Likes> likes;

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }

    public List<Comments> getComments() {
        return comments;
    }

    public void setLikes(List<Likes> likes) {
        this.likes = likes;
    }

    public List<Likes> getLikes() {
        return likes;
    }

    /**
     * Comments and Likes are inner, not static, classes, so each instance needs an enclosing
     * ResPingLun. User is static (RequestUser builds on it).
     */
    public class Comments {

        private String _id;
        private String comment;
        /**
         * This is a per-comment count, distinct from the outer likes list of Likes entries.
         */
        private int likes;
        /**
         * Kept as a raw string; no date parsing happens here.
         */
        private String updatedOn;
        private User user;

        /**
         * Nests User.toString, so a null user prints as user=null.
         */
        @Override
        public String toString() {
            return "Comments{" +
                    "_id='" + _id + '\'' +
                    ", comment='" + comment + '\'' +
                    ", likes=" + likes +
                    ", updatedOn='" + updatedOn + '\'' +
                    ", user=" + user +
                    '}';
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String get_id() {
            return _id;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getComment() {
            return comment;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public int getLikes() {
            return likes;
        }

        public void setUpdatedOn(String updatedOn) {
            this.updatedOn = updatedOn;
        }

        public String getUpdatedOn() {
            return updatedOn;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public User getUser() {
            return user;
        }

    }

    /**
     * Has the same _id, updatedOn and user shape as Comments, but no comment text or count.
     */
    public class Likes {

        private String _id;
        private String updatedOn;
        private User user;

        public void set_id(String _id) {
            this._id = _id;
        }

        public String get_id() {
            return _id;
        }

        public void setUpdatedOn(String updatedOn) {
            this.updatedOn = updatedOn;
        }

        public String getUpdatedOn() {
            return updatedOn;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public User getUser() {
            return user;
        }

        /**
         * Example output: Likes{_id='a1', updatedOn='x', user=User{...}}, with the nested user
         * printed in full.
         */
        @Override
        public String toString() {
            return "Likes{" +
                    "_id='" + _id + '\'' +
                    ", updatedOn='" + updatedOn + '\'' +
                    ", user=" + user +
                    '}';
        }
    }

    /**
     * Serializable on its own; it declares no serialVersionUID, so one is computed from the class
     * shape.
     */
    public static class User implements Serializable {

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

        @Override
        public String toString() {
            return "User{" +
                    "_id='" + _id + '\'' +
                    ", headingImgUrl='" + headingImgUrl + '\'' +
                    ", nickname='" + nickname + '\'' +
                    '}';
        }
    }
}
