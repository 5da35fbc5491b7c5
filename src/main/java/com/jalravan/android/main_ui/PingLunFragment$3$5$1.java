package com.jalravan.android.main_ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import common.model.response.UserId;
import common.util.ToastUtil;

import rx.functions.Action1;

/**
 * Like success handler for one comment.
 */
class PingLunFragment$3$5$1 implements Action1<UserId> {
    final PingLunFragment$3$5 likeClickListener;
    final ImageView likeIcon;
    final TextView likeCount;

    PingLunFragment$3$5$1(PingLunFragment$3$5 pingLunFragment_3_5, TextView textView, ImageView imageView) {
        this.likeClickListener = pingLunFragment_3_5;
        this.likeCount = textView;
        this.likeIcon = imageView;
    }

    @Override
    public void call(UserId userId) {
        onLikeSuccess(userId);
    }

    public void onLikeSuccess(UserId userId) {
        ToastUtil.showToast("点赞成功！");
        ZhuGeUtils.addEvent("song_list_detail_comment_like", "", "");
        String charSequence = this.likeCount.getText().toString();
        // The count text may not be an integer, e.g. before its count has loaded; it then counts
        // as zero.
        int parseInt;
        try {
            parseInt = Integer.parseInt(charSequence);
        } catch (NumberFormatException e) {
            parseInt = 0;
        }
        this.likeCount.setText(parseInt + 1 + "");
        this.likeIcon.setImageResource(R.drawable.comment_press_icon);
        // Clearing the shared flag makes later taps on this like button send nothing.
        this.likeClickListener.liked[0] = false;
    }
}
