/*
 * Hosts the welcome entry screen and closes it on request over a shared Guava event bus. onCreate
 * adds the fragment and then registers with the bus from BusUtil's instance. onDestroy
 * unregisters, and each SubscribeCloseWelcomeEntryActivity event posted meanwhile finishes the
 * activity.
 */
package com.jalravan.android.old.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.common.eventbus.Subscribe;
import com.jalravan.android.old.activity.fragment.WelcomeEntryFragment;

import common.util.BusUtil;

public class WelcomeEntryActivity extends BaseActivity {

    BusUtil busUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment welcomeEntryFragment = new WelcomeEntryFragment();
        addChildFragment(welcomeEntryFragment, WelcomeEntryFragment.class.getSimpleName());

        busUtil=BusUtil.getInstance();
        busUtil.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding this destroyed activity and calling onEvent on
        // it.
        busUtil.getBus().unregister(this);
    }

    @Subscribe
    public void onEvent(BusUtil.SubscribeCloseWelcomeEntryActivity subscribeCloseWelcomeEntryActivity){
        finish();
    }
}
