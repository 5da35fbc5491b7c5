/*
 * Shows comments as RecyclerView rows with avatar, nickname, date, like state and like count, plus
 * the quoted parent comment for replies. Like state is kept apart from the comment beans in two
 * parallel lists. addAll rebuilds them from the beans, and addLikeClick toggles them locally
 * before redrawing the row. Taps on the like button, taps on the row and confirmed long presses
 * are passed by position to three optional listeners. Each holder reads its current position from
 * the tag on its like icon, which is set on every bind.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspTrendsComment;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class TrendsCommentPagerAdapter extends BaseRecycerViewAdapter<RspTrendsComment.CommentsBean> {
    /**
     * Like flag for each item, indexed like list; bindData reads it by position, so it needs an
     * entry for every shown item.
     */
    public LinkedList<Boolean> recordLike = new LinkedList<>();
    /**
     * Like count for each item, parallel to recordLike; rows show this value, not the bean's, so
     * local toggles appear at once.
     */
    public LinkedList<Integer> recordLikeCount = new LinkedList<>();
    public OnLikeClickListener onLikeClickListener;
    public replyCommentListener replyCommentListener;
    public onItemLongClickListener onItemLongClickListener;

    public void setReplyCommentListener(TrendsCommentPagerAdapter.replyCommentListener replyCommentListener) {
        this.replyCommentListener = replyCommentListener;
    }

    public void setOnItemLongClickListener(TrendsCommentPagerAdapter.onItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    public TrendsCommentPagerAdapter(Context context, List<RspTrendsComment.CommentsBean> list) {
        super(context, list);

    }

    /**
     * After the base insert, rebuilds one flag and one count for each item now in list, starting
     * from index 0.
     */
    @Override
    public void addAll(int position, Collection<? extends RspTrendsComment.CommentsBean> collection) {
        super.addAll(position, collection);
        recordLike.clear();
        recordLikeCount.clear();
        for (int i = 0; i < list.size(); i++) {
            recordLike.add(list.get(i).isILike());
            recordLikeCount.add(list.get(i).getLikes());
        }
    }

    //公开方法============================================================

    public void addLikeClick(int position) {
        // Example: flag true with count 5 becomes false with 4, and flag false with count 5
        // becomes true with 6. The bean itself is not changed.
        boolean flag = recordLike.get(position);
        Integer count = recordLikeCount.get(position);
        //执行改变
        recordLike.remove(position);
        // Removing and then inserting at the same index replaces the value in place without
        // shifting the other entries.
        recordLike.add(position, !flag);
        //执行改变
        count = flag ? count - 1 : count + 1;
        recordLikeCount.remove(position);
        recordLikeCount.add(position, count);

        // Rebinds only this row, and bindData then reads the updated flag and count.
        notifyItemChanged(position);
    }

    public void setOnLikeClickListener(OnLikeClickListener onLikeClickListener) {
        this.onLikeClickListener = onLikeClickListener;
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        CommentHolder holder = new CommentHolder(inflater.inflate(R.layout.pinglun_item, parent, false));
        return holder;
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CommentHolder holder = (CommentHolder) viewHolder;
        final RspTrendsComment.CommentsBean bean = list.get(position);
        // The constructor attaches the click and long-click listeners once per holder, and the
        // holder is reused for other positions, so they read the current position from this tag.
        holder.likeIcon.setTag(position);
        holder.bindData(position);
        // A new listener is set on every bind and captures this bind's position.
        holder.likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLikeClickListener != null) {
                    onLikeClickListener.onLikeClick(position);
                }
            }
        });

    }

    //数据类==============================================================

    class CommentHolder extends BaseHolder {
        final SimpleDraweeView head = (SimpleDraweeView) findViewById(R.id.covImg);
        private final TextView nickName = (TextView) findViewById(R.id.title1);
        private final TextView time = (TextView) findViewById(R.id.title2);
        final ImageView likeIcon = (ImageView) findViewById(R.id.like_icon);
        private final TextView likeCount = (TextView) findViewById(R.id.like_count);
        private final TextView replyContent = (TextView) findViewById(R.id.context);
        private final TextView repleyFrom = (TextView) findViewById(R.id.reply_comment);
        private final LinearLayout likeBtn = (LinearLayout) findViewById(R.id.likeButton);

        public CommentHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (replyCommentListener != null) {
                        // The tag holds the Integer set in getBindViewHolder; concatenating it
                        // with an empty string and parsing the result gives back the int.
                        replyCommentListener.replyComment(Integer.parseInt("" + likeIcon.getTag()));
                    }
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The delete listener runs only inside the dialog's click callback, and the
                    // dialog is closed afterwards.
                    createDialog(context, "确定删除吗？", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            if (onItemLongClickListener != null) {
                                onItemLongClickListener.onItemLongClick(Integer.parseInt("" + likeIcon.getTag()));
                            }
                            sweetAlertDialog.cancel();
                        }
                    });
                    // Returning true consumes the long press, so no plain click (reply) fires
                    // after it.
                    return true;
                }
            });
        }


        @Override
        public void bindData(int position) {
            final RspTrendsComment.CommentsBean bean = list.get(position);
            HttpUtils.newInstance().setSmallImage(30, 30, bean.getUser().getHeadingImgUrl(), head);
            nickName.setText(bean.getUser().getNickname());
            time.setText(formateTimeOnlyDate(bean.getUpdatedOn()));
            // The count comes from recordLikeCount rather than the bean, so it reflects
            // addLikeClick toggles.
            likeCount.setText(recordLikeCount.get(position) + "");
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUserInfo(head, context, bean.getUser().get_id());
                }
            });

            if (recordLike.get(position)) {
                likeIcon.setImageResource(R.drawable.comment_press_icon);
            } else {
                likeIcon.setImageResource(R.drawable.comment_nor_icon);
            }

            final RspTrendsComment.CommentsBean.ReplyToBean replyTo = bean.getReplyTo();
            // A null id on replyTo marks a plain comment, which takes the else branch.
            if (replyTo.get_id() != null) {
                repleyFrom.setVisibility(View.VISIBLE);
                StringBuilder spanText1 = new StringBuilder();
                StringBuilder spanText2 = new StringBuilder();
                // spanText1 holds the reply prefix, the parent's nickname, a full-width colon and
                // this comment. spanText2 holds the nickname, the colon and the parent comment.
                spanText1.append("回复 ").append(replyTo.getUser().getNickname()).append("：").append(bean.getComment());
                spanText2.append(bean.getReplyTo().getUser().getNickname()).append("：").append(replyTo.getComment());
                SpannableString spanFrom = new SpannableString(spanText1.toString());
                NoUnderlineSpan underline = new NoUnderlineSpan();
                // The prefix is three characters, so the nickname starts at index 3. With the
                // nickname Ann, the clickable span covers 3 to 6 and the colour span covers 3 to
                // 7, which takes in the colon.
                spanFrom.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startUserInfo(widget, context, replyTo.getUser().get_id());
                    }
                }, 3, 3 + bean.getReplyTo().getUser().getNickname().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spanFrom.setSpan(underline, 3, 4 + replyTo.getUser().getNickname().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                replyContent.setText(spanFrom);
                // Without LinkMovementMethod the ClickableSpan would not receive taps.
                replyContent.setMovementMethod(LinkMovementMethod.getInstance());

                SpannableString spanTo = new SpannableString(spanText2.toString());
                NoUnderlineSpan underline1 = new NoUnderlineSpan();
                spanTo.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startUserInfo(widget, context, replyTo.getUser().get_id());
                    }
                }, 0, bean.getReplyTo().getUser().getNickname().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // The same layout without the prefix: the nickname starts at 0, and the colour
                // span reaches one character further to cover the colon.
                spanTo.setSpan(underline1, 0, replyTo.getUser().getNickname().length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                if (replyTo.isDeleted()) {
                    // A deleted parent shows a fixed notice instead of its text, while the quoted
                    // line stays visible.
                    repleyFrom.setText("该评论已被删除");
                } else {
                    repleyFrom.setText(spanTo);
                }
                repleyFrom.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Hiding the line here matters because a recycled holder may still show a previous
                // reply.
                repleyFrom.setVisibility(View.GONE);
                replyContent.setText(bean.getComment());
            }

        }

        /**
         * Draws linked nicknames in a fixed blue (#4A90E2) with no underline.
         */
        public class NoUnderlineSpan extends UnderlineSpan {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4A90E2"));    //设置颜色
                ds.setUnderlineText(false); //设置下划线
            }
        }
    }

    /**
     * Receives the position of a tapped like button. The adapter does not toggle the like itself;
     * addLikeClick updates the shown state.
     */
    public interface OnLikeClickListener {
        void onLikeClick(int position);
    }

    /**
     * Receives the position of a tapped row.
     */
    public interface replyCommentListener {
        void replyComment(int position);
    }

    /**
     * Receives the position of a row after its delete dialog is confirmed.
     */
    public interface onItemLongClickListener {
        void onItemLongClick(int position);
    }
}
