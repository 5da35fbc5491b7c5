// Stand-in for Umeng's update checker: there is never a newer version, so it shows nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        // no check goes out, over Wi-Fi or not
    }

    public static void update(Context context) {
        // up to date: nothing to offer
    }
}
