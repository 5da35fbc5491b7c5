/*
 * Hosts the feedback screen: it adds a new FeedBackFragment, tagged with its simple class name. It
 * extends the common base activity directly, so it has no titlebarHelper field.
 */
package com.jalravan.android.old.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalravan.android.old.activity.fragment.FeedBackFragment;

public class FeedBackActivity extends common.activity.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment feedBackFragment = new FeedBackFragment();
        addChildFragment(feedBackFragment, FeedBackFragment.class.getSimpleName());
    }
}
