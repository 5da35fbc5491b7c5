package com.jalravan.android.main_ui.tabhost_home;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Raw List token. JSON string elements still come back as String.
 */
class SearchSongListFragment$6 extends TypeToken<List> {
  final SearchSongListFragment fragment;

  SearchSongListFragment$6(SearchSongListFragment fragment) {
    this.fragment = fragment;
  }
}
