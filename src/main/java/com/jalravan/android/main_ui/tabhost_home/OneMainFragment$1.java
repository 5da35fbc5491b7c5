package com.jalravan.android.main_ui.tabhost_home;

import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.OnTabSelectListener;

class OneMainFragment$1 implements OnTabSelectListener {
  final OneMainFragment fragment;

  OneMainFragment$1(OneMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTabReselect(int position) {
  }

  /**
   * Only the playlist (1) and radio (2) tabs are reported; tab 0 and reselecting any tab send
   * nothing.
   */
  @Override
  public void onTabSelect(int position) {
    if (position == 1)
      ZhuGeUtils.addEvent("discover_nav_songlist_clicked", "", "");
    if (position == 2)
      ZhuGeUtils.addEvent("discover_nav_radio_clicked", "", "");
  }
}
