/*
 * Wraps one done flag, false until setDone is called.
 */
package common.model.response;

public class DoneRes {
    boolean done;

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
