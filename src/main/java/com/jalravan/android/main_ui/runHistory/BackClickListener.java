/*
 * Closes the hosting activity when the title bar's back button is tapped; RunHistoryFragment
 * registers it in ensureUi.
 */
package com.jalravan.android.main_ui.runHistory;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final RunHistoryFragment fragment;

    BackClickListener(RunHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
