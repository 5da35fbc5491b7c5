/*
 * Sets up log4j on Android with both logcat and file output. The log file goes in a log directory
 * on external storage when that storage is mounted, and in the app's private files directory
 * otherwise. configure(fileName) builds one LogConfigurator and applies it; if any step throws, it
 * resets the configuration, turns off the file appender and retries, so logging can still reach
 * logcat. configure() just uses the default file name.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils.logger;

import android.os.Environment;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;

public class Log4jConfigure {
    private static final String PACKAGE_NAME = "com.jalravan.android";

    private static final String TAG = "Log4jConfigure";
    private static final String DEFAULT_LOG_DIR = "//PHL//Log//";
    private static final String DEFAULT_LOG_FILE_NAME = "PHL.log";
    private static final int MAX_FILE_SIZE = 10 * 1024 * 1024;
    private static String filePattern = "%m%n";
    private static String logCatPattern = "%m%n";
    public static void configure(String fileName) {
        LogConfigurator logConfigurator = new LogConfigurator();
        try {

            if (isSdcardMounted()) {
                logConfigurator.setFileName(
                        Environment.getExternalStorageDirectory() + DEFAULT_LOG_DIR + fileName);
            } else {
                logConfigurator.setFileName("//data//data//" + PACKAGE_NAME + "//files" + File.separator + fileName);
            }
            logConfigurator.setMaxBackupSize(20);
            // MAX_FILE_SIZE is 10 MiB, so each file rolls over at 10485760 / 10 = 1048576 bytes (1
            // MiB), keeping up to 20 backups.
            logConfigurator.setMaxFileSize(MAX_FILE_SIZE/10);
            logConfigurator.setUseLogCatAppender(true);
            logConfigurator.setUseFileAppender(true);
            logConfigurator.setImmediateFlush(true);
            logConfigurator.setRootLevel(Level.DEBUG);
            logConfigurator.setFilePattern(filePattern);
            logConfigurator.setLogCatPattern(logCatPattern);
            logConfigurator.configure();

            android.util.Log.e(TAG, "Log4j config finish");
        } catch (Throwable ex) {
            logConfigurator.setResetConfiguration(true);
            logConfigurator.setUseFileAppender(false);
            try {
                // Errors from this fallback attempt are swallowed, so configure never throws to
                // its caller.
                logConfigurator.configure();
            } catch (Throwable ignored) {
            }
            android.util.Log.e(TAG, "Log4j config error, use default config. Error:" + ex);
        }
    }

    public static void configure() {
        configure(DEFAULT_LOG_FILE_NAME);
    }

    private static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
