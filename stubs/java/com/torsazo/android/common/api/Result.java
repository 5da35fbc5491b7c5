// Stand-in for the watch SDK's Result: the outcome of a call, with its status.
package com.torsazo.android.common.api;

public interface Result {

    Status getStatus();
}
