package com.jalravan.android.main_ui.my_songs;

import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;

class CreatSongListFragment$3$2$1 implements SweetAlertDialog.OnSweetClickListener {
    final CreatSongListFragment$3$2 holder;

    CreatSongListFragment$3$2$1(CreatSongListFragment$3$2 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        // Confirm deletes on the server, then closes the dialog. The row hides only after a
        // successful reply.
        holder.owner.fragment.deleteCreatSongListById(holder.songListId, holder.itemView);
        sDialog.cancel();
    }
}
