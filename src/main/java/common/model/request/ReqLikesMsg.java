package common.model.request;

/**
 * A comment as GET /feedbacks/{id} gives it; callers read its like count.
 */
public class ReqLikesMsg {
    private int likes;

    public int getLikes() {
        return likes;
    }
}
