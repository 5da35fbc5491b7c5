/*
 * Handles the first response for the friend feed. On success it replaces the adapter's contents
 * with the returned list, hides the loading helper, and stores the oldest and newest item times on
 * the fragment. On failure it asks TrendsFragment.addData again a limited number of times.
 * TrendsFragment.onLoadMore and onRefresh send the timestamps it writes, so later page requests
 * depend on this callback having received a non-empty list.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseFriendHolder;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import java.util.List;

class FriendTrendsFirstLoadCallback implements ViewFactory {

    final TrendsFragment fragment;

    FriendTrendsFirstLoadCallback(TrendsFragment friendTrendsFragment) {
        this.fragment = friendTrendsFragment;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast is unchecked, so a value that is not a List throws ClassCastException here.
        List<FriendTrendsEntity> friendTrendsEntities = (List<FriendTrendsEntity>) data;
        showFriendTrends(friendTrendsEntities);
    }

    @Override
    public void onFailed(Throwable throwable) {
        // failureCount starts at 0 and is raised after the check, so failures seen at counts 0, 1
        // and 2 each call addData again: the first request plus three retries. A fourth failure
        // only sets the text. In friend mode, addData also requests the promotion banner again.
        if (fragment.failureCount <= 2) {
            fragment.addData();
        }
        fragment.failureCount++;
        fragment.loadingHelper.setTxt("哟，网络不怎么样啊...");

    }

    /**
     * Expects the newest item first. The last item gives oldestTimestamp for load-more, and the
     * first gives latestTimestamp for refresh.
     */
    public void showFriendTrends(List<FriendTrendsEntity> list) {
        fragment.adapter.clear();
        Log.e("=========", "====size===" + new Gson().toJson(list));
        fragment.adapter.addAll(list);
        fragment.loadingHelper.setVisibility(View.GONE);
        // An empty list leaves both timestamps at their earlier values, which are null on a first
        // load, and records nothing.
        if (list.isEmpty()) {
            return;
        }
        String modifiedOn = list.get(list.size() - 1).getCreatedOn();
        String createOn = list.get(0).getCreatedOn();
        fragment.oldestTimestamp = TrendsFragment.dateToTimestamp(BaseFriendHolder.formateTime(modifiedOn));
        fragment.latestTimestamp = TrendsFragment.dateToTimestamp(BaseFriendHolder.formateTime(createOn));
        Log.i("oye", "oldest: " + fragment.oldestTimestamp);
        Log.i("oye", "latest: " + fragment.latestTimestamp);
        // The raw createdOn string is passed because recordLatestTime runs
        // BaseFriendHolder.formateTime itself.
        TrendsFragment.recordLatestTime(createOn);
    }

}
