package com.jalravan.android.main_ui.my_songs;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.ui.activity.EncourageSingerListActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

class MyFragment$3 implements View.OnClickListener {
    final MyFragment fragment;

    MyFragment$3(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.statisticsInfo!= null){
            // Once statistics have loaded, the top inspiring artist must not be null.
            ZhuGeUtils.addEvent("mine_top_inspire_artist","artistName",fragment.statisticsInfo.getArtistInspiringMeMost().getName());
        }
        Intent intent = new Intent(fragment.getActivity(), EncourageSingerListActivity.class);
        // isAll is always false when the list is opened from this page.
        intent.putExtra("isAll", false);
        fragment.startActivity(intent);
    }
}
