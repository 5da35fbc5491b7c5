package com.jalravan.android.main_ui.tabhost_home;

import android.view.View;

class SearchSongListFragment$1 implements View.OnClickListener {
  final SearchSongListFragment fragment;

  SearchSongListFragment$1(SearchSongListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // Cancel finishes the whole hosting activity, not just this fragment.
    this.fragment.getActivity().finish();
  }
}
