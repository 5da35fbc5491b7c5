package com.jalravan.android;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jalravan.android.main_ui.musicDownLoad.utils.CacheActivityUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.LogDbUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;

import common.BaseApplication;
import common.network.ApiPathResolver;
import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.ApplicationConfig;

/**
 * The application: keeps the context, loads the preferences, points the API at the configured
 * host, starts Fresco and opens the run-log and song-cart databases.
 */
public class AppApplication extends BaseApplication {

    public static CacheActivityUtils activityUtils = CacheActivityUtils.newInstance();
    /** the open screens of the image-crop flow (imagecrop BaseActivity) */
    public static CacheActivityUtils mActivityStack = new CacheActivityUtils();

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
    }

    public static boolean isDebug() {
        return ApplicationConfig.getInstance().isDebug();
    }
}
