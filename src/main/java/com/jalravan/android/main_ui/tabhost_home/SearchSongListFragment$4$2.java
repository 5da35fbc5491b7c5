package com.jalravan.android.main_ui.tabhost_home;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.ui.activity.ChoseSongActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import me.pjq.musicplayer.sdknew.AppPreference;

class SearchSongListFragment$4$2 implements View.OnClickListener {
  final SearchSongListFragment$4 action;

  SearchSongListFragment$4$2(SearchSongListFragment$4 action) {
    this.action = action;
  }

  @Override
  public void onClick(View view) {
    ZhuGeUtils.addEvent("Search_to_create", "", "");
    AppPreference.getInstance().setString("song_list_id", "NULL");
    ShopCarHelper.newInstance().deleteAllSongFromCar();
    this.action.fragment.getActivity().startActivity(new Intent(this.action.fragment.getActivity(), ChoseSongActivity.class));
  }
}
