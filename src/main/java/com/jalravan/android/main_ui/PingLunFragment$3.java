package com.jalravan.android.main_ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.ResSongListCommentsEntity;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;

import common.retrofit.RetrofitManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Builds the comment list from the server response; it runs on the main thread.
 */
class PingLunFragment$3 implements Action1<ResSongListCommentsEntity>{
    final PingLunFragment fragment;
    final String songId;

    PingLunFragment$3(PingLunFragment pingLunFragment, String str) {
        this.fragment = pingLunFragment;
        this.songId = str;
    }

    @Override
    public void call(ResSongListCommentsEntity resSongListCommentsEntity) {
        showComments(resSongListCommentsEntity);
    }

    public void showComments(ResSongListCommentsEntity resSongListCommentsEntity) {
        LinearLayout linearLayout = (LinearLayout) this.fragment.rootView.findViewById(R.id.scrrow_layout);
        // Clears earlier items so a reload after posting or refreshing does not duplicate rows.
        linearLayout.removeAllViews();
        List<ResSongListCommentsEntity.Comments> comments = resSongListCommentsEntity.getComments();
        resSongListCommentsEntity.getLikes();
        Log.i(this.fragment.logTag, "call: " + resSongListCommentsEntity.toString());
        // An empty comment list leaves the container empty.
        for (int i = 0; i < comments.size(); i++) {
            final ResSongListCommentsEntity.Comments comments2 = comments.get(i);
            View inflate = LayoutInflater.from(this.fragment.context).inflate(R.layout.pinglun_item, null);
            linearLayout.addView(inflate);
            // The comment id on the item view is what the delete dialog sends.
            inflate.setTag(comments2.get_id());
            final View view = inflate;
            final LinearLayout linearLayout2 = linearLayout;
            inflate.setOnLongClickListener(new PingLunFragment$3$1(this, view, linearLayout2));
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) inflate.findViewById(R.id.covImg);
            TextView textView = (TextView) inflate.findViewById(R.id.title1);
            TextView textView2 = (TextView) inflate.findViewById(R.id.title2);
            TextView textView3 = (TextView) inflate.findViewById(R.id.context);
            // Shown as "MM-dd" in GMT+8; a null or unparsable time falls back to today.
            textView2.setText(this.fragment.converTime(comments2.getUpdatedOn()));
            if (!TextUtils.isEmpty(comments2.getUser().getHeadingImgUrl())) {
                HttpUtils.newInstance().setSmallImage(20, 20, comments2.getUser().getHeadingImgUrl(), simpleDraweeView);
                simpleDraweeView.setOnClickListener(new PingLunFragment$3$2(this, comments2));
            }
            // With no nickname, the title keeps the layout's default text.
            if (!TextUtils.isEmpty(comments2.getUser().getNickname())) {
                textView.setText(comments2.getUser().getNickname());
            }
            textView3.setText(comments2.getComment());
            final LinearLayout linearLayout3 = (LinearLayout) inflate.findViewById(R.id.likeButton);
            final ImageView imageView = (ImageView) inflate.findViewById(R.id.like_icon);
            TextView textView4 = (TextView) inflate.findViewById(R.id.like_count);
            // The view id is replaced by the loop index.
            linearLayout3.setId(i);
            linearLayout3.setTag(comments2.get_id());
            imageView.setImageResource(R.drawable.comment_nor_icon);
            // One like count request per comment; replies may arrive in any order.
            RetrofitManager.getInstance().getJalravanService().getLikeNum(comments2.get_id().toString()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PingLunFragment$3$3(this, linearLayout3), new PingLunFragment$3$4(this));
            // Each build creates a fresh flag, so a reload makes liking possible again.
            boolean[] zArr = new boolean[]{true};
            linearLayout3.setOnClickListener(new PingLunFragment$3$5(this, zArr));
        }
    }
}
