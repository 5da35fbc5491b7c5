/*
 * Handles a friend-feed load-more response. The returned page is appended after the items already
 * shown, and oldestTimestamp moves to the page's last item, so the next onLoadMore asks for
 * entries older than it. latestTimestamp and the stored "latest" preference are left unchanged.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.util.Log;

import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseFriendHolder;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import java.util.List;

class FriendTrendsLoadMoreCallback implements ViewFactory {

    final TrendsFragment fragment;

    FriendTrendsLoadMoreCallback(TrendsFragment friendTrendsFragment) {
        this.fragment = friendTrendsFragment;
    }

    @Override
    public void onSuccess(Object data) {
        List<FriendTrendsEntity> list = (List<FriendTrendsEntity>) data;
        loadMoreFriendTrends(list);
    }

    @Override
    public void onFailed(Throwable throwable) {
        // Without this call the list stays in its loading-more state. oldestTimestamp is
        // unchanged, so the next load-more repeats the same request.
        fragment.recyclerView.loadMoreComplete();
    }

    /**
     * Only oldestTimestamp moves, to the new last item, if the page holds one. loadMoreComplete
     * ends the list's loading state on success here, as onFailed does on failure.
     */
    public void loadMoreFriendTrends(List<FriendTrendsEntity> datas) {
        fragment.adapter.addAll(datas);
        // On an empty page nothing is shown or stored, and the next load-more sends the same
        // oldestTimestamp again.
        if (datas.isEmpty()) {
            fragment.recyclerView.loadMoreComplete();
            return;
        }
        String modifiedOn = datas.get(datas.size() - 1).getCreatedOn();
        fragment.oldestTimestamp = TrendsFragment.dateToTimestamp(BaseFriendHolder.formateTime(modifiedOn));
        Log.i("oye", "onSuccess: " + fragment.oldestTimestamp);
        fragment.recyclerView.loadMoreComplete();
    }

}
