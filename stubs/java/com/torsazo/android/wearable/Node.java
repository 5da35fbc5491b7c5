// Stand-in for the watch SDK's Node: a device of the data layer (this phone or the watch).
package com.torsazo.android.wearable;

public class Node {

    private final String id;
    private final String displayName;

    Node(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Node{" + displayName + ", id=" + id + "}";
    }
}
