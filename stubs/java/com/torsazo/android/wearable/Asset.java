// Stand-in for the watch SDK's Asset: a blob carried in a DataMap.
package com.torsazo.android.wearable;

public class Asset {

    final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromBytes(byte[] data) {
        return new Asset(data);
    }
}
