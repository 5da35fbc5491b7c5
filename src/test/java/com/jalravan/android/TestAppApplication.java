package com.jalravan.android;

import android.content.Context;

import common.BaseConstants;

/**
 * Robolectric's application for the tests: the app as it is, with its "hostname" setting pointed
 * at the backend replacement before it starts.
 */
public class TestAppApplication extends AppApplication {

    /** the crash handler the app installed; the runner's own stays in force, as the app's ends the process */
    public static Thread.UncaughtExceptionHandler appCrashHandler;

    @Override
    public void onCreate() {
        getSharedPreferences(BaseConstants.SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(BaseConstants.SHARED_PREF_KEY_HOSTNAME, TestBackend.url()).commit();
        Thread.UncaughtExceptionHandler runners = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        appCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(runners);
    }
}
