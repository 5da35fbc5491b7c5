package com.jalravan.android.main_ui.tabhost_home;

import android.view.View;
import android.widget.TextView;

class SearchSongListFragment$8 implements View.OnClickListener {
  final SearchSongListFragment fragment;
  final View view;
  final TextView textView;

  SearchSongListFragment$8(SearchSongListFragment fragment, View view, TextView textView) {
    this.fragment = fragment;
    this.view = view;
    this.textView = textView;
  }

  @Override
  public void onClick(View v) {
    // 8 is View.GONE, so the row is hidden in place without rebuilding the list.
    this.view.setVisibility(8);
    this.fragment.deleteHistoryTag(this.textView.getText().toString());
  }
}
