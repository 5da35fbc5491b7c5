package com.jalravan.android.main_ui.my_songs;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.ui.activity.ChoseSongActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import me.pjq.musicplayer.sdknew.AppPreference;

class CreatSongListFragment$1 implements View.OnClickListener {
    final CreatSongListFragment fragment;

    CreatSongListFragment$1(CreatSongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Sets the stored list id to the literal string "NULL" and empties the cart, so song
        // selection starts from a cleared state.
        AppPreference.getInstance().setString("song_list_id" , "NULL");
        ShopCarHelper.newInstance().deleteAllSongFromCar();
        ZhuGeUtils.addEvent("my_create_click", "", "");
        fragment.context.startActivity(new Intent(fragment.context, ChoseSongActivity.class));
    }
}
