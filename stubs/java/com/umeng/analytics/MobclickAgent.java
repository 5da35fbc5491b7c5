// Stand-in for Umeng analytics' MobclickAgent: records the calls locally, sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call adds one line, such as "event " plus the id, to recorded while holding the class lock.
 */
public class MobclickAgent {

    public static final List<String> recorded = new ArrayList<>();

    private static synchronized void record(String what) {
        recorded.add(what);
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onPageStart(String page) {
        record("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd " + page);
    }
}
