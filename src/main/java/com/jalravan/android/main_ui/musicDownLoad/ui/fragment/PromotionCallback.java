/*
 * Shows the promotion banner above the trends list after the first load. When the response carries
 * a payload, the fragment's banner view is added as a list header once, its cover image is loaded,
 * and a PromotionClickListener bound to that payload is set. headerAdded is shared with
 * PromotionRefreshCallback, so whichever callback runs first adds the header, and later responses
 * only change the image and click target.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import com.jalravan.android.main_ui.musicDownLoad.entity.RspPromotionEntity;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

class PromotionCallback implements ViewFactory {

    final TrendsFragment fragment;

    PromotionCallback(TrendsFragment friendTrendsFragment) {
        this.fragment = friendTrendsFragment;
    }

    @Override
    public void onSuccess(Object data) {
        RspPromotionEntity rspPromotionEntity = (RspPromotionEntity) data;
        showPromotion(rspPromotionEntity);
    }

    /**
     * A failed request leaves the banner as it is, which means absent if no earlier response had a
     * payload.
     */
    @Override
    public void onFailed(Throwable throwable) {

    }

    public void showPromotion(RspPromotionEntity rspPromotionEntity) {
        RspPromotionEntity.PayloadsBean payloads = rspPromotionEntity.getPayloads();
        if (payloads != null) {
            if (!fragment.headerAdded) {
                fragment.recyclerView.addHeaderView(fragment.bannerView);
                fragment.headerAdded = true;
            }
            // The cover URL is read from the recommendation object for every content type, so that
            // object must be present whenever a payload is.
            HttpUtils.newInstance().setImage(400, 200, payloads.getRecommendation().getCoverImageUrl(), fragment.bannerView);
            String contentType = payloads.getContentType();
            // Each response replaces the listener, so a tap acts on the newest payload.
            fragment.bannerView.setOnClickListener(new PromotionClickListener(this, contentType, payloads));
        }
    }
}
