package com.jalravan.android.main_ui.tabhost_home;

import android.content.Intent;
import android.view.View;

import common.util.StatUtils;

class OneMainFragment$2 implements View.OnClickListener {
  final OneMainFragment fragment;

  OneMainFragment$2(OneMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    StatUtils.onEvent(this.fragment.getActivity(), "click_search_songlist");
    Intent intent = new Intent(this.fragment.context, SearchSongListActivity.class);
    this.fragment.startActivity(intent);
  }
}
