package com.jalravan.android.main_ui.runHistory;

import android.os.Bundle;

import com.jalravan.android.old.activity.BaseActivity;

public class RunHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hosts RunHistoryFragment: local logs first, then the runs on the server.
        addChildFragment(new RunHistoryFragment(), RunHistoryFragment.class.getSimpleName());
    }
}
