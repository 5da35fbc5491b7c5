package com.jalravan.android.main_ui.my_songs;

import android.view.View;
import android.widget.Toast;

import common.model.response.DeleteResult;

import rx.functions.Action1;

/**
 * Handles the delete reply for one row.
 */
class CreatSongListFragment$5 implements Action1 {
    final CreatSongListFragment fragment;
    final View itemView;

    CreatSongListFragment$5(CreatSongListFragment fragment, View itemView) {
        this.fragment = fragment;
        this.itemView = itemView;
    }

    @Override
    public void call(Object o) {
        handleDeleteResult((DeleteResult) o);
    }

    public void handleDeleteResult(DeleteResult deleteResult) {
        // A null reply shows no toast and leaves the row visible.
        if(deleteResult != null){
            if(deleteResult.isDone()){
                Toast.makeText(fragment.context,"删除成功", Toast.LENGTH_SHORT).show();
                // The row is hidden with GONE rather than removed, so it stays a child of the
                // container.
                itemView.setVisibility(View.GONE);
            }else{
                Toast.makeText(fragment.context,"删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
