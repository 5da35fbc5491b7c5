package com.jalravan.android.main_ui.my_account;

import android.os.Bundle;

import com.jalravan.android.old.activity.BaseActivity;

public class OtherUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hosts OtherUserFragment, which reads the extra "userId" from this intent.
        addChildFragment(new OtherUserFragment(), OtherUserFragment.class.getSimpleName());
    }
}
