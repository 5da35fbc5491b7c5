package com.jalravan.android.main_ui.tabhost_home;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import common.util.StatUtils;

class SearchSongListFragment$3 implements TextWatcher {
  final SearchSongListFragment fragment;
  final LinearLayout list;

  SearchSongListFragment$3(SearchSongListFragment fragment, LinearLayout list) {
    this.fragment = fragment;
    this.list = list;
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (!TextUtils.isEmpty(s.toString())) {
      StatUtils.onEvent(this.fragment.getActivity(), "click_search_songlist");
      this.fragment.setSearchResult(this.list, s.toString());
      return;
    }
    this.fragment.setSearchHistory(this.list);
  }
}
