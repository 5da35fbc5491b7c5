package com.jalravan.android.main_ui.my_songs;

import android.content.Intent;
import android.view.View;

class MyFragment$4 implements View.OnClickListener {
    final MyFragment fragment;

    MyFragment$4(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the screen for lists the user created.
        fragment.startActivity(new Intent(fragment.getActivity(), CreatSongListActivity.class));
    }
}
