/*
 * Reacts to a tap on the banner set after a refresh. A "songList" payload opens
 * SongListDetailsActivity for that list. A "recommendation" payload reloads the cover image into
 * the banner, then, when the network is available, opens the recommendation URL with ACTION_VIEW.
 * Unlike PromotionClickListener, it records no analytics event.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspPromotionEntity;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;

import me.pjq.musicplayer.utils.PlayerUtils;
import me.pjq.musicplayer.utils.ToastUtil;

class PromotionRefreshClickListener implements View.OnClickListener {

    final PromotionRefreshCallback owner;
    final String contentType;
    final RspPromotionEntity.PayloadsBean payloads;

    PromotionRefreshClickListener(PromotionRefreshCallback promotionCallback, String contentType, RspPromotionEntity.PayloadsBean payloads) {
        this.owner = promotionCallback;
        this.contentType = contentType;
        this.payloads = payloads;

    }

    @Override
    public void onClick(View v) {
        // Any other content type does nothing on a tap, and contentType must be non-null for
        // equals.
        if (contentType.equals("songList")) {
            Intent listActivityIntent = new Intent(owner.fragment.getActivity(), SongListDetailsActivity.class);
            listActivityIntent.putExtra("songlistID", payloads.getSongListId());
            listActivityIntent.putExtra("songListLogId", "");
            listActivityIntent.putExtra("matchRate", 0);
            owner.fragment.startActivity(listActivityIntent);
        } else if (contentType.equals("recommendation")) {
            // The image reload comes before the network check, so it runs even when the toast is
            // shown and nothing opens.
            HttpUtils.newInstance().setImage(400, 200, payloads.getRecommendation().getCoverImageUrl(), owner.fragment.bannerView);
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
