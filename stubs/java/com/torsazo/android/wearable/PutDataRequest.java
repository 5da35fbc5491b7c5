// Stand-in for the watch SDK's PutDataRequest: what DataApi.putDataItem stores at a path.
package com.torsazo.android.wearable;

public class PutDataRequest {

    final String path;
    final DataMap dataMap;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }
}
