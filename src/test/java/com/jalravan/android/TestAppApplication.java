package com.jalravan.android;

import android.content.Context;

import common.BaseConstants;

/**
 * Robolectric's application for the tests: the app as it is, with its "hostname" setting pointed
 * at the backend replacement before it starts.
 */
public class TestAppApplication extends AppApplication {

    @Override
    public void onCreate() {
        getSharedPreferences(BaseConstants.SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(BaseConstants.SHARED_PREF_KEY_HOSTNAME, TestBackend.url()).commit();
        super.onCreate();
    }
}
