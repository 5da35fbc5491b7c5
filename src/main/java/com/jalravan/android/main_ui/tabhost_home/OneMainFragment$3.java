package com.jalravan.android.main_ui.tabhost_home;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.ui.activity.EncourageSingerListActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import common.util.StatUtils;

class OneMainFragment$3 implements View.OnClickListener {
  final OneMainFragment fragment;

  OneMainFragment$3(OneMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    StatUtils.onEvent(this.fragment.getActivity(), "click_creat_songlist");
    ZhuGeUtils.addEvent("home_nav_left", "", "");
    Intent intent = new Intent(this.fragment.context, EncourageSingerListActivity.class);
    intent.putExtra("isAll", true);
    this.fragment.startActivity(intent);
  }
}
