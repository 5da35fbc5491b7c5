/*
 * Lists the comments on a song list, each with an avatar, name, date, like toggle and, for
 * replies, the quoted target comment. Like state is held in two lists parallel to the comment
 * list, recordLike and recordLikeCount; addAll rebuilds them from the comments, and addLikeClick
 * flips one entry and redraws that row. On each bind the like icon's tag is set to the position.
 * The tap and long-press handlers, created once per holder, read that tag to report which comment
 * to reply to or delete. Like, reply and delete actions are only reported to listeners, which do
 * the actual work.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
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
import com.jalravan.android.main_ui.musicDownLoad.entity.ResSongListCommentsEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class CommentPagerAdapter extends BaseRecycerViewAdapter<ResSongListCommentsEntity.Comments> {
    public OnLikeClickListener onLikeClickListener;
    public onItemLongClickListener onItemLongClickListener;
    public replyCommentListener replyCommentListener;
    /**
     * Index-aligned with list, so entry n is whether the user likes comment n. Only addAll fills
     * it, and bindData reads it by position, so every insert has to go through that method.
     */
    public LinkedList<Boolean> recordLike = new LinkedList<>();
    /**
     * Like counts, aligned with list the same way; addLikeClick changes them without touching the
     * comment objects.
     */
    public LinkedList<Integer> recordLikeCount = new LinkedList<>();

    public void setReplyCommentListener(CommentPagerAdapter.replyCommentListener replyCommentListener) {
        this.replyCommentListener = replyCommentListener;
    }

    public void setOnItemLongClickListener(CommentPagerAdapter.onItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public CommentPagerAdapter(Context context, List<ResSongListCommentsEntity.Comments> list) {
        super(context, list);
    }

    /**
     * Rebuilds the like records from the whole list after the insert, so they stay aligned with
     * list and a refresh resets them to what the server sent.
     */
    @Override
    public void addAll(int location, Collection<? extends ResSongListCommentsEntity.Comments> collection) {
        super.addAll(location, collection);
        recordLike.clear();
        recordLikeCount.clear();
        for (int i = 0; i < list.size(); i++) {
            recordLike.add(list.get(i).isILike());
            recordLikeCount.add(list.get(i).getLikes());
        }
    }

    /**
     * Toggles the like at index i and moves the count by one step. A liked comment with 5 likes
     * becomes unliked with 4, and an unliked one with 5 becomes liked with 6. Removing and then
     * inserting at i keeps both lists at the same length and alignment.
     */
    public void addLikeClick(int i) {
        boolean isLike = recordLike.get(i);
        Integer likeCount = recordLikeCount.get(i);
        recordLike.remove(i);
        recordLike.add(i, !isLike);
        Integer upDateCount = isLike ? likeCount - 1 : likeCount + 1;
        recordLikeCount.remove(i);
        recordLikeCount.add(i, upDateCount);
        // The XRecyclerView moves list index i past its own rows.
        notifyItemChanged(i);

    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(inflater.inflate(R.layout.pinglun_item, parent, false));
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CommentHolder viewHolder = (CommentHolder) holder;
        final ResSongListCommentsEntity.Comments comments = list.get(position);
        // the like icon's tag carries the bound position for the item click handlers
        viewHolder.likeIcon.setTag(position);
        viewHolder.bindData(position);
        // Only reports the position. Nothing here changes the like state, so the icon and count
        // change only when addLikeClick or addAll runs.
        viewHolder.likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLikeClickListener != null) {
                    onLikeClickListener.onLikeClick(position);
                }
            }
        });

    }

    public void setOnLikeClickListener(OnLikeClickListener onLikeClickListener) {
        this.onLikeClickListener = onLikeClickListener;
    }

    class CommentHolder extends BaseHolder {
        final SimpleDraweeView head;
        private final TextView nickName;
        private final TextView time;
        final ImageView likeIcon;
        private final TextView likeCount;
        private final TextView replyContent;
        private final TextView repleyFrom;
        private final LinearLayout likeBtn;

        public CommentHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) findViewById(R.id.covImg);
            nickName = (TextView) findViewById(R.id.title1);
            time = (TextView) findViewById(R.id.title2);
            likeIcon = (ImageView) findViewById(R.id.like_icon);
            likeCount = (TextView) findViewById(R.id.like_count);
            replyContent = (TextView) findViewById(R.id.context);
            repleyFrom = (TextView) findViewById(R.id.reply_comment);
            likeBtn = (LinearLayout) findViewById(R.id.likeButton);
            // Created once per holder rather than per bind, so the position comes from likeIcon's
            // tag, which getBindViewHolder refreshes on every bind. The tag is turned into text
            // and parsed back to an int.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (replyCommentListener != null) {
                        replyCommentListener.replyComment(Integer.parseInt(likeIcon.getTag() + ""));
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A comment is deleted only after the dialog is confirmed; with no listener
                    // set, confirming just closes the dialog.
                    createDialog(context, "确定删除吗？", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            if (onItemLongClickListener != null) {
                                onItemLongClickListener.onItemLongClick(Integer.parseInt(likeIcon.getTag() + ""));
                            }
                            sDialog.cancel();
                        }
                    });
                    return true;
                }
            });
        }

        @Override
        public void bindData(final int i) {
            final ResSongListCommentsEntity.Comments comments = list.get(i);
            HttpUtils.newInstance().setSmallImage(30, 30, comments.getUser().getHeadingImgUrl(), head);
            nickName.setText(comments.getUser().getNickname());
            // Shows only the date of the last update, not the creation time.
            time.setText(formateTimeOnlyDate(comments.getUpdatedOn()));
            likeCount.setText(String.valueOf(recordLikeCount.get(i)) + "");
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUserInfo(head, context, comments.getUser().getId());
                }
            });
            // The like icon and count come from the local records, not from the comment, so a
            // toggle made through addLikeClick stays shown until the next addAll.
            if (recordLike.get(i)) {
                likeIcon.setImageResource(R.drawable.comment_press_icon);
            } else {
                likeIcon.setImageResource(R.drawable.comment_nor_icon);
            }
            final ResSongListCommentsEntity.Comments.ReplyToBean replyTo = comments.getReplyTo();
            // A row counts as a reply when replyTo has a non-null id. replyTo itself is
            // dereferenced unchecked, so it must always be present. Reply rows show the comment
            // prefixed with the target's name, plus a second line quoting the target comment.
            if (replyTo.get_id() != null) {
                repleyFrom.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                StringBuilder sb2 = new StringBuilder();
                // The prefix 回复 plus its space is three characters, so the nickname starts at
                // index 3. With nickname Ann and comment hi, sb is 回复 Ann：hi; the clickable span
                // covers 3 to 6 (Ann) and the colour span 3 to 7, which includes the colon. With
                // target comment orig, sb2 is Ann：orig, and its spans cover 0 to 3 and 0 to 4.
                sb.append("回复 ").append(replyTo.getUser().getNickname()).append("：").append(comments.getComment());
                sb2.append(comments.getReplyTo().getUser().getNickname()).append("：").append(replyTo.getComment());
                SpannableString span = new SpannableString(sb.toString());
                NoUnderlineSpan underlineSpan = new NoUnderlineSpan();
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Tapping the name passes the replied-to user's id to startUserInfo.
                        startUserInfo(widget, context, replyTo.getUser().getId());
                    }
                }, 3, 3 + comments.getReplyTo().getUser().getNickname().length(), 34);
                span.setSpan(underlineSpan, 3, 4 + replyTo.getUser().getNickname().length(), 34);
                replyContent.setText(span);
                // LinkMovementMethod is what lets a ClickableSpan inside a TextView respond to
                // taps.
                replyContent.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString span2 = new SpannableString(sb2.toString());
                NoUnderlineSpan underlineSpan2 = new NoUnderlineSpan();
                span2.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startUserInfo(widget, context, replyTo.getUser().getId());
                    }
                }, 0, comments.getReplyTo().getUser().getNickname().length(), 34);
                span2.setSpan(underlineSpan2, 0, replyTo.getUser().getNickname().length() + 1, 34);
                // A deleted target shows a fixed notice in place of the quoted text; span2 is
                // still built but not displayed.
                if (replyTo.isDeleted()) {
                    repleyFrom.setText("该评论已被删除");
                } else {
                    repleyFrom.setText(span2);
                }
                repleyFrom.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Non-reply rows hide the quote line and show the comment as plain text, which
                // also replaces any spans left over from a reused holder.
                repleyFrom.setVisibility(View.GONE);
                replyContent.setText(comments.getComment());
            }

        }

        /**
         * Paints its range in the link blue #4a90e2 with no underline; it is applied over the
         * nickname plus the colon that follows it.
         */
        public class NoUnderlineSpan extends UnderlineSpan {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4a90e2"));
                ds.setUnderlineText(false);
            }
        }
    }

    /**
     * Receives the position read from the row's tag when the row is tapped.
     */
    public interface replyCommentListener {
        void replyComment(int position);
    }

    public interface onItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface OnLikeClickListener {
         void onLikeClick(int position);

    }
}
