/*
 * Hosts the user agreement screen by adding a new UserAgreementFragment, tagged with its simple
 * class name. It extends the common base activity directly, without a titlebarHelper field.
 */
package com.jalravan.android.old.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalravan.android.old.activity.fragment.UserAgreementFragment;

public class UserAgreementActivity extends common.activity.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment agreementFragment = new UserAgreementFragment();
        addChildFragment(agreementFragment, UserAgreementFragment.class.getSimpleName());
    }
}
