/*
 * Forwards usage events and page and activity timings to the Umeng analytics agent, one static
 * method for each agent call.
 */
package common.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage statistics, handed to the analytics agent.
 */
public class StatUtils {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * onPageStart and onPageEnd are called as a pair with the same page name, so the agent can
     * time how long that page was shown.
     */
    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    /**
     * Called from an activity's onResume, with onPause from its onPause, so the agent can measure
     * each session.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
