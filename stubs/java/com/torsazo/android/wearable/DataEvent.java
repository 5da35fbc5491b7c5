// Stand-in for the watch SDK's DataEvent: a data item that changed (type 1) or was deleted (type 2).
package com.torsazo.android.wearable;

public class DataEvent {

    private final int type;
    private final DataItem dataItem;

    DataEvent(int type, DataItem dataItem) {
        this.type = type;
        this.dataItem = dataItem;
    }

    public int getType() {
        return type;
    }

    public DataItem getDataItem() {
        return dataItem;
    }
}
