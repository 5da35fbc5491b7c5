// Stand-in for the watch SDK's MessageEvent: a message sent from one node to another.
package com.torsazo.android.wearable;

public class MessageEvent {

    private final String path;
    private final byte[] data;
    private final String sourceNodeId;

    MessageEvent(String path, byte[] data, String sourceNodeId) {
        this.path = path;
        this.data = data;
        this.sourceNodeId = sourceNodeId;
    }

    @Override
    public String toString() {
        return "MessageEvent{" + path + ", " + data.length + " bytes from " + sourceNodeId + "}";
    }
}
