package com.jalravan.android.main_ui.my_songs;

import android.content.Intent;
import android.view.View;

class MyFragment$2 implements View.OnClickListener {
    final MyFragment fragment;

    MyFragment$2(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the loved songs screen; no analytics event is sent here.
        fragment.startActivity(new Intent(fragment.getActivity(), LoveSongActivity.class));
    }
}
