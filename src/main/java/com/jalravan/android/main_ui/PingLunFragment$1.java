package com.jalravan.android.main_ui;

import android.view.View;

/**
 * Close button handler; it finishes the whole host activity, not just this fragment.
 */
class PingLunFragment$1 implements View.OnClickListener {
    final PingLunFragment fragment;

    PingLunFragment$1(PingLunFragment pingLunFragment) {
        this.fragment = pingLunFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
