/*
 * Hosts the settings screen: after the superclass setup, it adds a new SettingFragment through
 * addChildFragment, tagged with the fragment's simple class name.
 */
package com.jalravan.android.old.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalravan.android.old.activity.fragment.SettingFragment;

public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment settingFragment = new SettingFragment();
        addChildFragment(settingFragment, SettingFragment.class.getSimpleName());
    }
}
