package common.model;

import common.model.request.RunLogList;

/**
 * A run log kept locally under its preference key.
 */
public class keyToLog {
    private String key;
    private RunLogList logList;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public RunLogList getLogList() {
        return logList;
    }

    public void setLogList(RunLogList logList) {
        this.logList = logList;
    }
}
