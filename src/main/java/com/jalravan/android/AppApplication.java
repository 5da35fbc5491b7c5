package com.jalravan.android;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jalravan.android.main_ui.musicDownLoad.utils.CacheActivityUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.CrashHandler;
import com.jalravan.android.main_ui.musicDownLoad.utils.LogDbUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;

import common.BaseApplication;
import common.network.ApiPathResolver;

import java.util.LinkedHashSet;
import java.util.Set;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.ApplicationConfig;

/**
 * The application: keeps the context, loads the preferences, points the API at the configured
 * host, starts Fresco, opens the run-log and song-cart databases and installs the crash handler.
 */
public class AppApplication extends BaseApplication {

    public static CacheActivityUtils activityUtils = CacheActivityUtils.newInstance();
    /** the open screens of the image-crop flow (imagecrop BaseActivity) */
    public static CacheActivityUtils mActivityStack = new CacheActivityUtils();
    /** the singers whose songs were picked for the song list being made: its tags */
    public static Set<String> tag = new LinkedHashSet<>();
    /** the run's log, kept as "log_test" when a run ends */
    public static StringBuilder logStr = new StringBuilder();

    public AppApplication() {
        super(null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        AppPreference.getInstance();
        String hostname = ApplicationConfig.getInstance().getHostname();
        // the host ends in "/"; the API paths start with one
        ApiPathResolver.getInstance().setApiBase(hostname.substring(0, hostname.length() - 1));
        Fresco.initialize(this);
        LogDbUtils.newInstance().init(this);
        ShopCarHelper.newInstance().init(this);
        CrashHandler.getInstance().initCrashHandler(this);
    }

    public static boolean isDebug() {
        return ApplicationConfig.getInstance().isDebug();
    }
}
