// Stand-in for Umeng's update settings.
package com.umeng.update;

public class UpdateConfig {

    public static void setDebug(boolean isDebug) {
        // the stand-in has no debug output
    }
}
