package com.jalravan.android.main_ui.tabhost_home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class SearchSongListFragment$7 implements View.OnClickListener {
  final SearchSongListFragment fragment;
  final LinearLayout list;
  final TextView tv;

  SearchSongListFragment$7(SearchSongListFragment fragment, LinearLayout list, TextView tv) {
    this.fragment = fragment;
    this.list = list;
    this.tv = tv;
  }

  @Override
  public void onClick(View view) {
    // Tapping a history row reruns that search. The text comes from the stored entry.
    this.fragment.setSearchResult(this.list, this.tv.getText().toString());
  }
}
