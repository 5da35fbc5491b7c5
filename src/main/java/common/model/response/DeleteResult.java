/*
 * Holds one done flag, readable as a public field or through isDone and setDone.
 */
package common.model.response;

/**
 * ============= 单曲库 删除单曲的回复体
 * {"done":true}
 *
 */
public class DeleteResult {

    public boolean done;

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
