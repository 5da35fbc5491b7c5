// Stand-in for the watch SDK's FreezableUtils: copies a buffer's entries into a list that stays
// readable after the buffer is closed.
package com.torsazo.android.common.data;

import java.util.ArrayList;

public class FreezableUtils {

    public static <T> ArrayList<T> freezeIterable(Iterable<T> iterable) {
        ArrayList<T> frozen = new ArrayList<>();
        for (T t : iterable) {
            frozen.add(t);
        }
        return frozen;
    }
}
