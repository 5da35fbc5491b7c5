/*
 * Appends one text line to the static recorded list for each call: session start and end, events
 * with their JSON properties, and the user as Gson JSON with the login type.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalravan.android.main_ui.musicDownLoad.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 诸葛统计: sessions, events and the signed-in user, recorded locally; nothing is sent.
 */
public class ZhuGeUtils {

    /**
     * What was recorded, one line each.
     */
    public static final List<String> recorded = new ArrayList<>();

    /**
     * Every method here adds its line through this one synchronized method.
     */
    private static synchronized void record(String what) {
        recorded.add(what);
    }

    public static void init(Context context) {
        record("session start");
    }

    public static void exitApp(Context context) {
        record("session end");
    }

    /**
     * An event with one property; an empty key means none.
     */
    public static void addEvent(String event, String key, Object value) {
        // For example, addEvent("run", "km", 5) records event run {"km":5}; with an empty or null
        // key the line ends in {}.
        JSONObject properties = new JSONObject();
        try {
            if (!TextUtils.isEmpty(key)) {
                // put rejects a NaN or infinite number, and the event is then recorded without the
                // property.
                properties.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addMultipleEvent(event, properties);
    }

    public static void addMultipleEvent(String event, JSONObject properties) {
        record("event " + event + " " + properties);
    }

    public static void zhugeUser(Context context, User user, int loginType) {
        record("user " + loginType + " " + new Gson().toJson(user));
    }
}
