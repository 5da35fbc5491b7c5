package com.jalravan.android.main_ui.musicDownLoad.utils.logger;

import org.apache.log4j.Logger;

import common.model.request.TrackObjectWrapper;
import common.retrofit.RetrofitManager;

/**
 * Log of the newer screens: lines go to log4j (set up once by Log4jConfigure), and
 * sendLogToServer also posts the event to the event log of the server.
 */
public class L {
    private static Logger logger;

    private static synchronized Logger logger() {
        if (logger == null) {
            Log4jConfigure.configure();
            logger = Logger.getLogger("Jalravan");
        }
        return logger;
    }

    public static void j(String msg) {
        logger().debug(msg);
    }

    /**
     * type names the event (e.g. "Enter", "Exit", "crash"), msg is its payload.
     */
    public static void sendLogToServer(String type, String msg) {
        logger().info(type + ": " + msg);
        RetrofitManager.getInstance().sendEventLog(new TrackObjectWrapper(type, msg));
    }
}
