/*
 * Hosts the login screen: after the superclass setup, it adds a new LoginFragment through
 * addChildFragment, tagged with the fragment's simple class name.
 */
package com.jalravan.android.old.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalravan.android.old.activity.fragment.LoginFragment;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment loginFragment = new LoginFragment();
        addChildFragment(loginFragment, LoginFragment.class.getSimpleName());
    }

}
