package com.jalravan.android.main_ui.tabhost_home;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type token so Gson parses the stored history as a List of String.
 */
class SearchSongListFragment$10 extends TypeToken<List<String>> {
  final SearchSongListFragment fragment;

  SearchSongListFragment$10(SearchSongListFragment fragment) {
    this.fragment = fragment;
  }
}
