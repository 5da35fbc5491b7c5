/*
 * Carries one comment's text in a public field set by the constructor.
 */
package common.model.request;

public class CommentReq {
    public String comment;

    public CommentReq(String comment) {
        this.comment = comment;
    }
}
