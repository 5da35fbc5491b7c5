package ralrazo.util;

import android.util.Log;

/**
 * Log lines of the download engine.
 */
public class EFLogger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
