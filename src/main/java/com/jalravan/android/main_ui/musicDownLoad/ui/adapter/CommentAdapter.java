/*
 * Shows a list of notification entries, each saying that someone commented on, liked or replied to
 * one of the user's feeds, comments or song lists. The framework calls getCreateViewHolder and
 * getBindViewHolder, and both hand the work to CommentHolder. Its bindData reads the entry at the
 * position from the base adapter's list and fills the avatar, name, time, title and body. The
 * entry's type string decides whether a tap opens the feed's comment screen or the song list
 * details. A confirmed long press passes the position to the registered OnDeleteListener, which is
 * responsible for removing the entry.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.entity.ResCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspMsgFeed;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.TrendsCommentActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;

import java.util.List;

public class CommentAdapter extends BaseRecycerViewAdapter<ResCommentEntity> {
    /**
     * Optional, and read only when the delete dialog is confirmed, not when the row is bound, so
     * it may be set or replaced at any time. When it is null, confirming just closes the dialog.
     */
    OnDeleteListener onDeleteListener;



    public CommentAdapter(Context context, List<ResCommentEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new CommentHolder(inflater.inflate(R.layout.comment_item, parent, false));
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CommentHolder commentHolder = (CommentHolder) holder;
        commentHolder.bindData(position);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Views are looked up once per inflated row, while bindData runs again each time the holder is
     * reused for another position.
     */
    class CommentHolder extends BaseHolder {
        final SimpleDraweeView head;
        final TextView createTime;
        final TextView userName;
        private final TextView title;
        private final TextView content;

        public CommentHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) findViewById(R.id.user_head);
            userName = (TextView) findViewById(R.id.user_name);
            createTime = (TextView) findViewById(R.id.create_time);
            title = (TextView) findViewById(R.id.comment_title);
            content = (TextView) findViewById(R.id.comment_content);
        }

        @Override
        public void bindData(final int i) {
            // The long-press handler captures this position, so the delete listener gets the index
            // as of this bind, not the row's later place.
            final ResCommentEntity e = list.get(i);
            HttpUtils.newInstance().setSmallImage(30, 30, e.getFrom().getHeadingImgUrl(), head);
            createTime.setText(formateTime(e.getCreatedOn()));
            userName.setText(e.getFrom().getNickname());
            startUserInfo(head, context, e.getFrom().getId());
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener is called only after the user confirms, and the dialog is
                    // cancelled once the confirm button has run.
                    createDialog(context, "确定删除这条评论吗？", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            if (onDeleteListener != null) {
                                onDeleteListener.onDelete(i);
                            }
                            sDialog.cancel();
                        }
                    });
                    // Returning true consumes the long press, so it is not also handled as a tap.
                    return true;
                }
            });
            // Types other than these seven get an empty title, hidden content and no row click
            // listener, so a recycled holder keeps none of those from its previous item.
            switch (e.getType()) {
                // The four feed types share one layout: a fixed title, no body line, and a tap
                // that opens the feed's comment screen.
                case "comment-feed":  //评论了你的动态
                    title.setText("评论了你的动态");
                    jumpTrendsComment(e.getFeed());
                    content.setVisibility(View.GONE);
                    break;
                case "like-feed"://赞了你的动态
                    title.setText("赞了你的动态");
                    jumpTrendsComment(e.getFeed());
                    content.setVisibility(View.GONE);
                    break;
                case "like-comment-feed":
                    title.setText("赞了你的评论");
                    jumpTrendsComment(e.getFeed());
                    content.setVisibility(View.GONE);
                    break;
                case "comment-comment-feed":
                    title.setText("回复了你的评论");
                    jumpTrendsComment(e.getFeed());
                    content.setVisibility(View.GONE);
                    break;
                // The three song-list types show a body line and open the song list on tap.
                // getComment, getSongList and getMycomment are dereferenced without a check, so
                // each must be non-null for the types that use it.
                case "comment-songlist":
                    title.setText("评论：" + e.getComment().getComment());
                    content.setVisibility(View.VISIBLE);
                    content.setText("我的歌单：《" + e.getSongList().getName() + "》");
                    jumpSongs(e);
                    break;
                case "comment-comment-songlist":
                    title.setText("回复了你：" + e.getComment().getComment());
                    content.setVisibility(View.VISIBLE);
                    content.setText("我的评论：" + e.getMycomment().getComment());
                    jumpSongs(e);
                    break;
                case "like-comment-songlist":
                    title.setText("赞了你的评论");
                    content.setVisibility(View.VISIBLE);
                    content.setText("我的评论：" + e.getMycomment().getComment());
                    jumpSongs(e);
                    break;
                default:
                    title.setText("");
                    content.setVisibility(View.GONE);
                    itemView.setOnClickListener(null);
                    break;
            }


        }


        /**
         * Replaces the row's click listener and reads getSongList only when the row is tapped. The
         * intent carries the song list id, an empty log id and a match rate of zero.
         */
        private void jumpSongs(final ResCommentEntity e) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SongListDetailsActivity.class);
                    intent.putExtra("songlistID", e.getSongList().get_id());
                    intent.putExtra("songListLogId", "");
                    intent.putExtra("matchRate", 0);
                    context.startActivity(intent);
                }
            });

        }

        /**
         * Like jumpSongs, this overwrites any earlier row listener, so a reused holder opens only
         * the current entry's feed, whose id is passed under the key id.
         */
        private void jumpTrendsComment(final RspMsgFeed feed) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TrendsCommentActivity.class);
                    intent.putExtra("id", feed.get_id());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Receives the adapter index captured at bind time; removing the entry and refreshing the list
     * are left to the implementer.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
