package com.jalravan.android.main_ui.my_songs;

import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;

class CreatSongListFragment$3$2$2 implements SweetAlertDialog.OnSweetClickListener {
    final CreatSongListFragment$3$2 holder;

    CreatSongListFragment$3$2$2(CreatSongListFragment$3$2 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        // Cancel only closes the dialog; nothing is deleted.
        sDialog.cancel();
    }
}
