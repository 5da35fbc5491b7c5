// Stand-in for the watch SDK's Wearable: the API token a client adds and the data, message and node
// APIs of the one stand-in data layer in this process (see Watch for its other end).
package com.torsazo.android.wearable;

public class Wearable {

    public static final Object API = new Object();
    public static final DataApi DataApi = new DataApi();
    public static final MessageApi MessageApi = new MessageApi();
    public static final NodeApi NodeApi = new NodeApi();
}
