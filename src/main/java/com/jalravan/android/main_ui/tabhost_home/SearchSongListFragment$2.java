package com.jalravan.android.main_ui.tabhost_home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class SearchSongListFragment$2 implements View.OnClickListener {
  final SearchSongListFragment fragment;
  final LinearLayout list;
  final TextView tv;

  SearchSongListFragment$2(SearchSongListFragment fragment, LinearLayout list, TextView tv) {
    this.fragment = fragment;
    this.list = list;
    this.tv = tv;
  }

  @Override
  public void onClick(View view) {
    // Searches with the tag's label. Unlike opening a result, this adds nothing to search history.
    this.fragment.setSearchResult(this.list, this.tv.getText().toString());
  }
}
