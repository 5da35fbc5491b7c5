package com.jalravan.android.main_ui.creatSongList;

import android.content.DialogInterface;

import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

class SongListDiyragment$8$1 implements DialogInterface.OnClickListener {
    final SongListDiyragment$8 outer;

    SongListDiyragment$8$1(SongListDiyragment$8 listener) {
        outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Records the cancel event and closes the naming dialog without sending.
        ZhuGeUtils.addEvent("create_songlist_cancel", "", "");
        dialog.dismiss();
    }
}
