/*
 * Declares one callback that takes an int type and an arbitrary object payload.
 */
package com.jalravan.android.old.activity.fragment;

public interface OnFragmentChanged {
    void onFragmentChangTo(int type, Object object);
}
