/*
 * Starts walking music playback from the floating menu: it closes the menu, stops with a toast if
 * the network is down, and otherwise logs the click and opens the radio player at 120 bpm.
 */
package com.jalravan.android.main_ui.tabhost_home;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.ui.activity.PlayRadioMusicActivity;

import common.util.StatUtils;

import me.pjq.musicplayer.utils.PlayerUtils;
import me.pjq.musicplayer.utils.ToastUtil;

class WalkItemClickListener implements View.OnClickListener {
final MainActivity activity;

    WalkItemClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        // The menu closes before the network check, so it collapses even when playback cannot
        // start.
        activity.floatingMenu.close(true);
        if (!PlayerUtils.isNetworkAvailable(MainActivity.activity)) {
            ToastUtil.showToast(MainActivity.activity, "网络不可用");
            return;
        }
        StatUtils.onEvent(activity, "click_item_walk");
        Intent intent = new Intent(activity, PlayRadioMusicActivity.class);
        intent.putExtra("radioKey", "all_all");
        intent.putExtra("type", "hotkey_walk");
        intent.putExtra("bpm", 120);
        activity.startActivity(intent);
    }
}
