package common.util;

import android.util.Log;

import me.pjq.musicplayer.sdknew.ApplicationConfig;

/**
 * Log lines, written only in debug builds.
 */
public class EFLogger {

    public static void i(String tag, String msg) {
        if (ApplicationConfig.getInstance().isDebug()) {
            Log.i(tag, msg);
        }
    }
}
