package com.jalravan.android.main_ui.tabhost_home;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import common.model.response.SearchRes;

class SearchSongListFragment$4$1 implements View.OnClickListener {
  final SearchSongListFragment$4 action;
  final SearchRes moudle;

  SearchSongListFragment$4$1(SearchSongListFragment$4 action, SearchRes moudle) {
    this.action = action;
    this.moudle = moudle;
  }

  @Override
  public void onClick(View view) {
    ZhuGeUtils.addEvent("tabbar_search_songlist", "key", this.action.keyword);
    this.action.fragment.addHistoryTag(this.action.keyword);
    Intent intent = new Intent(this.action.fragment.getActivity(), SongListDetailsActivity.class);
    intent.putExtra("songlistID", this.moudle.get_id());
    intent.putExtra("songListLogId", "");
    intent.putExtra("matchRate", 0);
    this.action.fragment.startActivity(intent);
  }
}
