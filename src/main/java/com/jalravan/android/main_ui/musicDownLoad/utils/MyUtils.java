package com.jalravan.android.main_ui.musicDownLoad.utils;

import android.content.Context;
import android.os.Build;

import com.jalravan.android.main_ui.runHistory.RunHistoryFragment;

import common.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time formats and device facts.
 */
public class MyUtils {

    /**
     * Local time of millis in the form run logs are sent in, e.g. "2016-09-05T07:30:00".
     */
    public static String millsecondFormatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * Local date and time of millis to show, e.g. "2016-09-05 07:30:00".
     */
    public static String getDateTimeFromMillisecond(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm" in local time for a log's start time: a server time ending in "Z" is UTC,
     * a time without it is already local. An unreadable value is returned as it is.
     */
    public static String getLocalTimeFromUTC(String time) {
        if (time == null) {
            return "";
        }
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        if (time.endsWith("Z")) {
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(in.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String secToTime(int seconds) {
        return RunHistoryFragment.secToTime(seconds);
    }

    public static String getAppVersion(Context context) {
        return Utils.getApplicationVersionName(context);
    }

    public static String getPhoneVersion() {
        return Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
