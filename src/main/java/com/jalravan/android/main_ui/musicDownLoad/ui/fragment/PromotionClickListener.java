/*
 * Reacts to a tap on the promotion banner. It records an analytics event, then acts by the
 * payload's content type: it opens SongListDetailsActivity for the promoted song list, or, when
 * the network is available, hands the recommendation URL to whatever activity handles ACTION_VIEW.
 * The content type and payload are fixed when PromotionCallback creates the listener.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspPromotionEntity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import me.pjq.musicplayer.utils.PlayerUtils;
import me.pjq.musicplayer.utils.ToastUtil;

class PromotionClickListener implements View.OnClickListener {

    final PromotionCallback owner;
    final String contentType;
    final RspPromotionEntity.PayloadsBean payloads;

    PromotionClickListener(PromotionCallback promotionCallback, String contentType, RspPromotionEntity.PayloadsBean payloads) {
        this.owner = promotionCallback;
        this.contentType = contentType;
        this.payloads = payloads;
    }

    @Override
    public void onClick(View v) {
        ZhuGeUtils.addEvent("friend_moment_banner_clicked", "", "");
        // Content types other than "songList" and "recommendation" only record the event. equals
        // is called on contentType itself, so it must not be null.
        if (contentType.equals("songList")) {
            Intent listActivityIntent = new Intent(owner.fragment.getActivity(), SongListDetailsActivity.class);
            // Launches from this banner always pass an empty log id and a matchRate of 0.
            listActivityIntent.putExtra("songlistID", payloads.getSongListId());
            listActivityIntent.putExtra("songListLogId", "");
            listActivityIntent.putExtra("matchRate", 0);
            owner.fragment.startActivity(listActivityIntent);
        } else if (contentType.equals("recommendation")) {
            // Without a network a toast is shown and no activity is started.
            if (!PlayerUtils.isNetworkAvailable(owner.fragment.context)) {
                ToastUtil.showToast(owner.fragment.context, "无网络可用");
                return;
            }
            Uri uri = Uri.parse(payloads.getRecommendation().getUrl());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            owner.fragment.startActivity(it);
        }
    }
}
