// Stand-in for the watch SDK's DataEventBuffer: the events of one onDataChanged; once closed it holds
// none, so a listener freezes them first (FreezableUtils).
package com.torsazo.android.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {

    private final List<DataEvent> events = new ArrayList<>();

    DataEventBuffer(DataEvent event) {
        events.add(event);
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }

    public void close() {
        events.clear();
    }
}
