package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the sign-in screens; exit() closes every one still open once the user is signed in.
 */
public abstract class BaseLoginActivity extends BaseActivity {
    private static final List<Activity> loginActivities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loginActivities.add(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginActivities.remove(this);
    }

    public static void exit() {
        for (Activity activity : new ArrayList<>(loginActivities)) {
            activity.finish();
        }
    }
}
