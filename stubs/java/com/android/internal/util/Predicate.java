// Stand-in for the hidden Android interface com.android.internal.util.Predicate, which Fresco 0.9.0
// implements and which Android 35 (the Robolectric host) no longer has.
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
