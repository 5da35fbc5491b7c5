package com.jalravan.android.main_ui.my_songs;

import android.view.View;

class CreatSongListFragment$2 implements View.OnClickListener {
    final CreatSongListFragment fragment;

    CreatSongListFragment$2(CreatSongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Back finishes the whole host activity, not just this fragment.
        fragment.getActivity().finish();
    }
}
