package com.jalravan.android.main_ui.my_songs;

import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;

/**
 * Long press on a row asks before deleting that list.
 */
class CreatSongListFragment$3$2 implements View.OnLongClickListener {
    final CreatSongListFragment$3 owner;
    final String songListId;
    final View itemView;

    CreatSongListFragment$3$2(CreatSongListFragment$3 owner, String songListId, View itemView) {
        this.owner = owner;
        this.songListId = songListId;
        this.itemView = itemView;
    }

    @Override
    public boolean onLongClick(View v) {
        new SweetAlertDialog(owner.fragment.getActivity(), 3)
                .setTitleText("确定删除吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new CreatSongListFragment$3$2$2(this))
                .setConfirmClickListener(new CreatSongListFragment$3$2$1(this))
                .show();
        return true;
    }
}
