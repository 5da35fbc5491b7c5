/*
 * The app's build settings, shared as one lazily created instance: the debug flag and version come
 * from BuildConfig, sdcard use is always on, and the host is looked up at each call. getHostname
 * reads which key to use from "hostnametype" in AppPreference, then reads that key from the
 * "config" shared preferences, with a default taken from the matching string resource.
 */
package me.pjq.musicplayer.sdknew;

import android.content.Context;

import com.jalravan.android.R;

import common.BaseAppConfig;
import common.BaseApplication;
import common.BaseConstants;
import me.pjq.player.BuildConfig;

/**
 * Build settings; the host comes from the "config" preferences, under the key that the
 * "hostnametype" setting names, else from the string resource of that name.
 */
public class ApplicationConfig implements BaseAppConfig {

    private static ApplicationConfig INSTANCE;

    public static ApplicationConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ApplicationConfig();
        }
        return INSTANCE;
    }

    @Override
    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    @Override
    public boolean isUsingSdcard() {
        // Fixed to true, with no setting that changes it.
        return true;
    }

    @Override
    public String getHostname() {
        Context context = BaseApplication.getContext();
        // With no "hostnametype" stored, the normal hostname key is used.
        String key = AppPreference.getInstance().getString("hostnametype", BaseConstants.SHARED_PREF_KEY_HOSTNAME);
        // Only the test key selects R.string.hostnametest; any other key falls back to
        // R.string.hostname.
        int defaultHost = BaseConstants.SHARED_PREF_KEY_HOSTNAMETEST.equals(key) ? R.string.hostnametest : R.string.hostname;
        // A host saved under the key wins over the resource, so a stored value overrides the
        // built-in address.
        return context.getSharedPreferences(BaseConstants.SHARED_PREF_NAME, Context.MODE_PRIVATE)
                .getString(key, context.getString(defaultHost));
    }

    @Override
    public String getAppRevision() {
        return BuildConfig.VERSION_NAME;
    }
}
