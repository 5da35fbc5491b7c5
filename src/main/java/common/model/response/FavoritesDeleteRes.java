/*
 * Same shape as DeleteResult: one public done flag with a getter and a setter.
 */
package common.model.response;

/**
 * ============= 正收藏歌单 删除obj
 * {"done":true}
 *
 */
public class FavoritesDeleteRes {

    public boolean done;

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
