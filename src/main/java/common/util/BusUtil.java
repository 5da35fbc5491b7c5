/*
 * Holds the app's single Guava event bus and the event types posted on it. Any code that gets the
 * bus through getInstance().getBus() shares one bus, so subscribers registered there receive every
 * ProgressUpdate or SubscribeCloseWelcomeEntryActivity posted by any caller.
 */
package common.util;

import com.google.common.eventbus.EventBus;

/**
 * The app's one event bus and the events posted on it.
 */
public class BusUtil {

    /**
     * Static, so every BusUtil instance hands out this same bus.
     */
    private static final EventBus BUS = new EventBus();
    private static BusUtil instance;

    /**
     * Creates the holder on the first call and returns that same object afterwards.
     */
    public static BusUtil getInstance() {
        if (instance == null) {
            instance = new BusUtil();
        }
        return instance;
    }

    public EventBus getBus() {
        return BUS;
    }

    /**
     * Download progress of one song list (id), in percent and in songs.
     */
    public static class ProgressUpdate {
        /**
         * The song list this update belongs to, so subscribers can tell apart several lists
         * downloading at once.
         */
        private String id;
        private int progress;
        private int total;
        private int downloaded;
        /**
         * Set on the final update for the list, so subscribers can tell when the download has
         * ended.
         */
        private boolean finished;

        public ProgressUpdate(String id, int progress, int total, int downloaded, boolean finished) {
            this.id = id;
            this.progress = progress;
            this.total = total;
            this.downloaded = downloaded;
            this.finished = finished;
        }

        public String getId() {
            return id;
        }

        public int getProgress() {
            return progress;
        }

        public int getTotal() {
            return total;
        }

        public int getDownloaded() {
            return downloaded;
        }

        public boolean isFinished() {
            return finished;
        }
    }

    /**
     * Carries no data; posting it is the whole message.
     */
    public static class SubscribeCloseWelcomeEntryActivity {
    }
}
