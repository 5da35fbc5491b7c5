/*
 * Receives the red-point presenter result and shows the unread tip on the tab bar when the
 * response reports that something exists; failures leave the tip untouched.
 */
package com.jalravan.android.main_ui.tabhost_home;

import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.entity.BackFeedEntity;
import com.jalravan.android.main_ui.musicDownLoad.utils.UnreadMsgUtils;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

class RedPointCallback implements ViewFactory {
final MainActivity activity;

    RedPointCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onSuccess(Object obj) {
        // The result is cast unchecked, so the presenter must deliver a BackFeedEntity here.
        showRedPoint((BackFeedEntity) obj);
    }

    public void showRedPoint(BackFeedEntity backFeedEntity) {
        if(backFeedEntity.isExists()){
            activity.msgTipView.setVisibility(View.VISIBLE);
            UnreadMsgUtils.show(activity.msgTipView, 0);
        }
    }

    public void onFailed(Throwable th) {
    }
}
