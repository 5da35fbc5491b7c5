/*
 * Handles a friend-feed refresh response that was requested with latestTimestamp. The shown items
 * are cleared and rebuilt from the response, and both timestamps are reset from its last and first
 * items. The swipe indicator is stopped on failure, on an empty response and after a non-empty
 * one.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.util.Log;

import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseFriendHolder;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import java.util.List;

class FriendTrendsRefreshCallback implements ViewFactory {

    final TrendsFragment fragment;

    FriendTrendsRefreshCallback(TrendsFragment friendTrendsFragment) {
        this.fragment = friendTrendsFragment;
    }

    @Override
    public void onSuccess(Object data) {
        List<FriendTrendsEntity> friendTrendsEntities = (List<FriendTrendsEntity>) data;
        refreshFriendTrends(friendTrendsEntities);
    }

    @Override
    public void onFailed(Throwable throwable) {
        // On failure only the spinner stops; the shown items and both timestamps stay as they
        // were.
        fragment.refreshLayout.setRefreshing(false);
    }

    /**
     * The response replaces the whole list rather than being placed in front of it. Both
     * timestamps and the stored "latest" value are taken from it when it holds an entry.
     */
    public void refreshFriendTrends(List<FriendTrendsEntity> datas) {
        fragment.list.clear();
        fragment.adapter.clear();
        fragment.adapter.addAll(datas);
        // An empty response leaves the list empty but keeps the earlier timestamps, so the next
        // refresh or load-more still uses the old bounds.
        if (datas.isEmpty()) {
            fragment.refreshLayout.setRefreshing(false);
            return;
        }
        String modifiedOn = datas.get(datas.size() - 1).getCreatedOn();
        String createOn = datas.get(0).getCreatedOn();
        fragment.oldestTimestamp = TrendsFragment.dateToTimestamp(BaseFriendHolder.formateTime(modifiedOn));
        fragment.latestTimestamp = TrendsFragment.dateToTimestamp(BaseFriendHolder.formateTime(createOn));
        Log.i("oye", "onSuccess: " + fragment.oldestTimestamp);
        // The raw string is passed here because recordLatestTime applies
        // BaseFriendHolder.formateTime itself.
        TrendsFragment.recordLatestTime(createOn);
        fragment.refreshLayout.setRefreshing(false);
    }
}
