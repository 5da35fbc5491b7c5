package com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.handler;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player settings of the run screens: whether a song list starts over after its last song.
 */
public class UserPreferenceHandler {

    private static final String REPEAT_ALL = "repeatAll";
    private final SharedPreferences preferences;

    public UserPreferenceHandler(Context context) {
        preferences = context.getSharedPreferences("player", Context.MODE_PRIVATE);
    }

    public void setRepeatAllEnable(boolean enable) {
        preferences.edit().putBoolean(REPEAT_ALL, enable).apply();
    }

    public boolean isRepeatAllEnabled() {
        return preferences.getBoolean(REPEAT_ALL, false);
    }
}
