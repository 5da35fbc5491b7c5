package com.jalravan.android.main_ui.creatSongList;

import android.view.View;

class SongListDiyragment$1 implements View.OnClickListener {
    final SongListDiyragment outer;

    SongListDiyragment$1(SongListDiyragment diyragment) {
        outer = diyragment;
    }

    @Override
    public void onClick(View view) {
        // The back button closes the host activity, not just this fragment.
        outer.getActivity().finish();
    }
}
