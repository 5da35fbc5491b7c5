package com.jalravan.android.main_ui.tabhost_home;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SearchSongListFragment$9 extends TypeToken<List<String>> {
  final SearchSongListFragment fragment;

  SearchSongListFragment$9(SearchSongListFragment fragment) {
    this.fragment = fragment;
  }
}
