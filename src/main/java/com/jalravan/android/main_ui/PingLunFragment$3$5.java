package com.jalravan.android.main_ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.retrofit.RetrofitManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Like button handler. The one-element array is shared with the success callback so that callback
 * can turn further likes off.
 */
class PingLunFragment$3$5 implements View.OnClickListener {
    final PingLunFragment$3 listAction;
    final boolean[] liked;

    PingLunFragment$3$5(PingLunFragment$3 pingLunFragment_3, boolean[] zArr) {
        this.listAction = pingLunFragment_3;
        this.liked = zArr;
    }

    @Override
    public void onClick(View view) {
        LinearLayout linearLayout = (LinearLayout) view;
        // Layout contract: child 0 is the icon, child 1 the count, and the tag is the comment id.
        final TextView textView = (TextView) linearLayout.getChildAt(1);
        final ImageView imageView = (ImageView) linearLayout.getChildAt(0);
        if (this.liked[0]) {
            this.liked[0] = false;
            final PingLunFragment$3$5$2 onError = new PingLunFragment$3$5$2(this);
            RetrofitManager.getInstance().getJalravanService().sendLike(linearLayout.getTag().toString()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PingLunFragment$3$5$1(this, textView, imageView), new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    liked[0] = true;
                    onError.call(throwable);
                }
            });
        }
    }
}
