/*
 * Shows the promotion banner after a pull-to-refresh, the same way PromotionCallback does after
 * the first load, but binds a PromotionRefreshClickListener instead. It shares the fragment's
 * headerAdded flag, so the banner is added as a header only once across both callbacks. Each
 * response that carries a payload replaces the image and the click handler.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import com.jalravan.android.main_ui.musicDownLoad.entity.RspPromotionEntity;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

class PromotionRefreshCallback implements ViewFactory {

    final TrendsFragment fragment;

    PromotionRefreshCallback(TrendsFragment friendTrendsFragment) {
        this.fragment = friendTrendsFragment;
    }

    @Override
    public void onSuccess(Object data) {
        RspPromotionEntity rspPromotionEntity = (RspPromotionEntity) data;
        showPromotion(rspPromotionEntity);
    }

    /**
     * A failure leaves the current banner, image and listener in place.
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

            // The recommendation object is read for the cover URL whatever the content type, so it
            // must be non-null whenever a payload is present.
            HttpUtils.newInstance().setImage(400, 200, payloads.getRecommendation().getCoverImageUrl(), fragment.bannerView);
            String contentType = payloads.getContentType();
            fragment.bannerView.setOnClickListener(new PromotionRefreshClickListener(this, contentType, payloads));
        }
    }
}
