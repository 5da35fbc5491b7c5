package com.jalravan.android.main_ui.my_songs;

import android.content.Intent;
import android.view.View;

class MyFragment$5 implements View.OnClickListener {
    final MyFragment fragment;

    MyFragment$5(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the screen for lists the user added.
        fragment.startActivity(new Intent(fragment.getActivity(), AddSongListActivity.class));
    }
}
