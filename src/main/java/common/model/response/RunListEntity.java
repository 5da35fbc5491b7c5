/*
 * One run record parsed from the response, with nested feedback and device types; all three are
 * Serializable, so a run can be passed on in serialized form. Every field except _id has a setter,
 * so a run can also be built or edited locally.
 */
package common.model.response;

import java.io.Serializable;

/**
 * One run of GET /my-run-logs/v2: when, how long, how many steps, the runner's feedback and the
 * device.
 */
public class RunListEntity implements Serializable {
    private String _id;
    /**
     * startedOn is kept as text and stored unparsed.
     */
    private String startedOn;
    private int duration;
    private int stepCount;
    /**
     * feedback is null until it is set or parsed, so callers reading feel or comment need to check
     * it first.
     */
    private FeedbackBean feedback;
    private DeviceBean device;

    public String get_id() {
        return _id;
    }

    public String getStartedOn() {
        return startedOn;
    }

    public void setStartedOn(String startedOn) {
        this.startedOn = startedOn;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public FeedbackBean getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedbackBean feedback) {
        this.feedback = feedback;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public static class FeedbackBean implements Serializable {
        private String feel;
        private String comment;

        public String getFeel() {
            return feel;
        }

        public void setFeel(String feel) {
            this.feel = feel;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

    /**
     * DeviceBean takes its os only through the constructor and has no setter, so the value cannot
     * change after creation.
     */
    public static class DeviceBean implements Serializable {
        private String os;

        public DeviceBean(String os) {
            this.os = os;
        }

        public String getOs() {
            return os;
        }
    }
}
