// Stand-in for the watch SDK's ResultCallback: hears the outcome of a PendingResult.
package com.torsazo.android.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
