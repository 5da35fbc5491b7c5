// Stand-in for the watch SDK's Node: a device of the data layer (this phone or the watch).
package com.torsazo.android.wearable;

public class Node {

    private final String id;

    Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Node{id=" + id + "}";
    }
}
