package com.jalravan.android;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * In place of Robolectric's own TabHost and TabSpec shadows, which keep the tab specs themselves
 * and add each indicator to the TabHost instead of its TabWidget: they have no method of their
 * own, so the real TabHost runs, as on a phone, and its tab bar shows and switches tabs.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
