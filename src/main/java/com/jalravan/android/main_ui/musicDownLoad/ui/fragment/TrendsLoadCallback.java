/*
 * Handles every page response for my-mode trends, with loadType choosing the handling. 0 is the
 * first load, which replaces the list and hides the loading helper; 1 is refresh, which replaces
 * the list and stops the swipe indicator; 2 is load-more, which appends and ends the loading-more
 * state. Each non-empty response updates the fragment's timestamps the same way the friend-feed
 * callbacks do. A failed load-more steps pageIndex back so the next attempt asks for the same
 * page.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseFriendHolder;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import java.util.List;

class TrendsLoadCallback implements ViewFactory {

    final TrendsFragment fragment;
    /**
     * Set by TrendsFragment.trendsAddData. Values outside 0 to 2 make a success do nothing and a
     * failure only set the text.
     */
    final int loadType;

    TrendsLoadCallback(TrendsFragment trendsFragment, int loadType) {
        this.fragment = trendsFragment;
        this.loadType = loadType;
    }

    @Override
    public void onSuccess(Object data) {
        List<FriendTrendsEntity> list = (List<FriendTrendsEntity>) data;
        showTrends(list);
    }

    @Override
    public void onFailed(Throwable throwable) {
        // A failed first load (loadType 0) only sets the loading helper's text and is not retried.
        if (loadType == 1) {
            fragment.refreshLayout.setRefreshing(false);
        } else if (loadType == 2) {
            // Example: onLoadMore raised pageIndex to 3 for this request; the failure returns it
            // to 2, so the next load-more asks for 3 again.
            fragment.pageIndex--;
            fragment.recyclerView.loadMoreComplete();
        }
        fragment.loadingHelper.setTxt("哟，网络不怎么样啊...");

    }

    /**
     * Every mode reads the list's last item when the response holds at least one entry. The first
     * item is the newest.
     */
    public void showTrends(List<FriendTrendsEntity> list) {
        switch (loadType) {
            case 0:
                fragment.adapter.clear();
                fragment.adapter.addAll(list);
                fragment.loadingHelper.setVisibility(View.GONE);
                // An empty first page still hides the loading helper but leaves the timestamps
                // unchanged.
                if (list.isEmpty()) {
                    break;
                }
                String modifiedOn = list.get(list.size() - 1).getCreatedOn();
                String createOn = list.get(0).getCreatedOn();
                fragment.oldestTimestamp = TrendsFragment.dateToTimestamp(BaseFriendHolder.formateTime(modifiedOn));
                fragment.latestTimestamp = TrendsFragment.dateToTimestamp(BaseFriendHolder.formateTime(createOn));
                TrendsFragment.recordLatestTime(createOn);
                break;
            case 1:
                // Refresh clears the old items even when the new page is empty.
                fragment.list.clear();
                fragment.adapter.clear();
                fragment.adapter.addAll(list);
                if (list.isEmpty()) {
                    fragment.refreshLayout.setRefreshing(false);
                    break;
                }
                String modifiedOn1 = list.get(list.size() - 1).getCreatedOn();
                String createOn1 = list.get(0).getCreatedOn();
                fragment.oldestTimestamp = TrendsFragment.dateToTimestamp(BaseFriendHolder.formateTime(modifiedOn1));
                fragment.latestTimestamp = TrendsFragment.dateToTimestamp(BaseFriendHolder.formateTime(createOn1));
                TrendsFragment.recordLatestTime(createOn1);
                fragment.refreshLayout.setRefreshing(false);
                break;
            case 2:
                fragment.adapter.addAll(list);
                // An empty page adds nothing, but pageIndex keeps its raised value, so after an
                // empty page 3 the next load-more asks for page 4.
                if (list.isEmpty()) {
                    fragment.recyclerView.loadMoreComplete();
                    break;
                }
                String mo = list.get(list.size() - 1).getCreatedOn();
                fragment.oldestTimestamp = TrendsFragment.dateToTimestamp(BaseFriendHolder.formateTime(mo));
                fragment.recyclerView.loadMoreComplete();
                break;
            default:
                break;
        }
    }
}
