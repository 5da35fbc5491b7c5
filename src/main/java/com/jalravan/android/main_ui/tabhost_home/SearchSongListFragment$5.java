package com.jalravan.android.main_ui.tabhost_home;

import rx.functions.Action1;

class SearchSongListFragment$5 implements Action1<Throwable> {
  final SearchSongListFragment fragment;

  SearchSongListFragment$5(SearchSongListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(Throwable throwable) {
    handleError(throwable);
  }

  /**
   * Errors are ignored, so the list stays empty after setSearchResult cleared it.
   */
  public void handleError(Throwable throwable) {
  }
}
