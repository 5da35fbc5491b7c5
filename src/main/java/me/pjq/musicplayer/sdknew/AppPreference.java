package me.pjq.musicplayer.sdknew;

import common.storage.BaseAppPreference;

/**
 * The app's preferences: the one shared instance, so that BaseAppPreference.getInstance() and
 * AppPreference.getInstance() read and write the same cached values.
 */
public class AppPreference extends BaseAppPreference {

    private static final String PREF_BPM_TYPE = "bpm_type";

    public static AppPreference getInstance() {
        if (!(INSTANCE instanceof AppPreference)) {
            INSTANCE = new AppPreference();
        }
        return (AppPreference) INSTANCE;
    }

    /**
     * "bpm,type" as chosen last, or "NULL" when none is stored.
     */
    public String getBpmType() {
        return getString(PREF_BPM_TYPE, "NULL");
    }

    public void setBpmType(String bpm, String type) {
        setString(PREF_BPM_TYPE, bpm + "," + type);
    }

    /**
     * The community (ThinkSNS) sign-in token and secret, "" when none is stored.
     */
    public String getOauth_token() {
        return getString("oauth_token", "");
    }

    public String getToken_secret() {
        return getString("token_secret", "");
    }
}
