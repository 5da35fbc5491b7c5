// Not in the watch SDK: the watch end of the stand-in data layer, for tests. It reads what the app
// sent to the watch and sends messages and data items from the watch to the app's listeners.
package com.torsazo.android.wearable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Watch {

    /** The watch node's id, the one to send messages to. */
    public static final String NODE_ID = NodeApi.WATCH.getId();

    /** Messages the app sent to the watch, oldest first. */
    public static final List<MessageEvent> messages = new CopyOnWriteArrayList<>();

    /** The app's data item at path, or null when the app has put none there. */
    public static DataMap getDataMap(String path) {
        DataItem item = Wearable.DataApi.items.get(DataApi.uri(NodeApi.LOCAL, path));
        return item == null ? null : item.dataMap.copy();
    }

    public static void sendMessage(String path, byte[] data) {
        Wearable.MessageApi.deliver(new MessageEvent(path, data, NodeApi.WATCH.getId()));
    }

    public static void putDataItem(PutDataRequest request) {
        Wearable.DataApi.deliver(Wearable.DataApi.put(NodeApi.WATCH, request));
    }
}
