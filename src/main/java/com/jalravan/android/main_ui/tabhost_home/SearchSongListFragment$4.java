package com.jalravan.android.main_ui.tabhost_home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.R;

import common.model.response.SearchRes;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Success callback. It runs on the main thread because of observeOn in setSearchResult, so views
 * can be added directly.
 */
class SearchSongListFragment$4 implements Action1<ArrayList<SearchRes>> {
  final SearchSongListFragment fragment;
  final String keyword;
  final LinearLayout list;

  SearchSongListFragment$4(SearchSongListFragment fragment, String keyword, LinearLayout list) {
    this.fragment = fragment;
    this.keyword = keyword;
    this.list = list;
  }

  @Override
  public void call(ArrayList<SearchRes> results) {
    populateResults(results);
  }

  public void populateResults(ArrayList<SearchRes> results) {
    if (this.fragment.getActivity() == null) {
      return;
    }
    // A null result adds nothing, not even the footer. An empty list still adds the footer.
    if (results != null) {
      int i = 0;
      while (i < results.size()) {
        SearchRes moudle = results.get(i);
        View listItem = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.home_search_item, null);
        TextView tv = (TextView) listItem.findViewById(R.id.item_str);
        tv.setText(moudle.getName());
        ImageView iv = (ImageView) listItem.findViewById(R.id.cov_img);
        // A new BitmapUtils per row loads each cover image into its own view.
        new BitmapUtils(this.fragment.getActivity()).display(iv, moudle.getCoverImageUrl());
        listItem.setOnClickListener(new SearchSongListFragment$4$1(this, moudle));
        this.list.addView(listItem);
        i += 1;
      }
      // The footer is always appended after all result rows; tapping it opens ChoseSongActivity.
      View footItem = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.search_song_footer, null);
      footItem.setOnClickListener(new SearchSongListFragment$4$2(this));
      this.list.addView(footItem);
    }
  }
}
