/*
 * Hosts the registration screen: after the superclass setup, it adds a new RegisterFragment
 * through addChildFragment, tagged with the fragment's simple class name.
 */
package com.jalravan.android.old.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalravan.android.old.activity.fragment.RegisterFragment;

public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment registerFragment = new RegisterFragment();
        addChildFragment(registerFragment, RegisterFragment.class.getSimpleName());
    }

}
