/*
 * Binds notification entries to RecyclerView rows, each showing the sender's nickname and
 * formatted creation time, with event text and tap target chosen by the notification's action
 * type. A long press opens a confirmation dialog, and confirming only reports the row position to
 * the OnDeleteListener set by the caller. The adapter never removes the item from its list itself.
 * The three song-list action types open SongListDetailsActivity for the notification's song list.
 * "follow" hides the song-list label and opens FollowsActivity for the static
 * AccountFragment.userId.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.entity.ResNotificationEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.FollowsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.AccountFragment;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;

import java.util.List;

public class NotificaitonAdapter extends BaseRecycerViewAdapter<ResNotificationEntity> {
    /**
     * Optional callback for confirmed deletes; when it is null, confirming only closes the dialog.
     */
    OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public NotificaitonAdapter(Context context, List<ResNotificationEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup viewgroup, int type) {
        // Every row uses the same layout, so the view type argument is ignored.
        return new NotificationHolder(inflater.inflate(R.layout.notification_item, viewgroup, false));
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NotificationHolder) holder).bindData(position);
    }


    class NotificationHolder extends BaseHolder {
        private final TextView time;
        private final TextView user;
        private final TextView event;
        private final TextView songlist;
        private final LinearLayout container;

        public NotificationHolder(View itemView) {
            super(itemView);
            time = (TextView) findViewById(R.id.notification_time);
            user = (TextView) findViewById(R.id.notification_user);
            event = (TextView) findViewById(R.id.notification_event);
            songlist = (TextView) findViewById(R.id.notification_songList);
            container = (LinearLayout) findViewById(R.id.container);
        }

        @Override
        public void bindData(final int position) {
            // The position is captured by the listeners below, so a delete reports the index this
            // row had when it was last bound.
            final ResNotificationEntity entity = list.get(position);
            time.setText(formateTime(entity.getCreatedOn()));
            user.setText(entity.getFrom().getNickname());
            // Reset on each bind because holders are recycled: a holder last used for a "follow"
            // row would otherwise keep the label hidden.
            songlist.setVisibility(View.VISIBLE);
            startUserInfo(user, context,entity.getFrom().getId());
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    createDialog(context, "确定删除这条通知吗？", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            if (onDeleteListener != null) {
                                onDeleteListener.onDelete(position);
                            }
                            // The dialog is cancelled after the listener call whether or not a
                            // listener is set.
                            sweetAlertDialog.cancel();
                        }
                    });
                    // Returning true consumes the long press so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
            String actionType = entity.getNotification().getActionType();
            // A null action type makes this string switch throw NullPointerException. An unmatched
            // type sets no event text or click listener, so those views keep whatever a previous
            // bind left on this recycled holder.
            switch (actionType){
                // The three song-list cases differ only in event text; each passes the song list
                // id, an empty log id and a match rate of 0.
                case "run-log"://跑了你创建的歌单
                    event.setText("跑了你创建的歌单");
                    songlist.setText("《" + entity.getNotification().getSongList().getName() + "》");
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SongListDetailsActivity.class);
                            intent.putExtra("songlistID", entity.getNotification().getSongList().get_id());
                            intent.putExtra("songListLogId", "");
                            intent.putExtra("matchRate", 0);
                            context.startActivity(intent);
                        }
                    });
                    break;
                case "favorite"://收藏了你创建的歌单
                    event.setText("收藏了你创建的歌单");
                    songlist.setText("《" + entity.getNotification().getSongList().getName() + "》");
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SongListDetailsActivity.class);
                            intent.putExtra("songlistID", entity.getNotification().getSongList().get_id());
                            intent.putExtra("songListLogId", "");
                            intent.putExtra("matchRate", 0);
                            context.startActivity(intent);
                        }
                    });
                    break;
                case "share-song-list"://分享了你创建的歌单
                    event.setText("分享了你创建的歌单");
                    songlist.setText("《" + entity.getNotification().getSongList().getName() + "》");
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SongListDetailsActivity.class);
                            intent.putExtra("songlistID", entity.getNotification().getSongList().get_id());
                            intent.putExtra("songListLogId", "");
                            intent.putExtra("matchRate", 0);
                            context.startActivity(intent);
                        }
                    });
                    break;
                case "follow"://关注
                    event.setText("关注了你");
                    songlist.setVisibility(View.GONE);
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, FollowsActivity.class);
                            // The target user is the static AccountFragment.userId, not the
                            // notification sender, with isFollower set to true.
                            intent.putExtra("userId", AccountFragment.userId);
                            intent.putExtra("isFollower", true);
                            context.startActivity(intent);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Receives the position captured when the row was bound, not a position looked up at click
     * time.
     */
    public interface OnDeleteListener {
        void onDelete(int postion);
    }
}
