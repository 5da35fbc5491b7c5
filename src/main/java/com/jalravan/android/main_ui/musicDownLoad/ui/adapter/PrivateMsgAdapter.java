/*
 * Binds private-message conversations to RecyclerView rows, each showing the friend's 30x30
 * avatar, nickname, last message, update time and an unread badge. A tap opens WeChatActivity with
 * the friend object under "user". A long press asks for confirmation and passes the bound position
 * to the OnDeleteListener. removeItem instead uses the holder's current adapter position to drop
 * the entry and notify the RecyclerView.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.ResPrivateMsgEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.WeChatActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.UnreadMsgUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;
import com.jalravan.android.main_ui.musicDownLoad.widget.MsgView;

import java.util.List;

public class PrivateMsgAdapter extends BaseRecycerViewAdapter<ResPrivateMsgEntity> {
    /**
     * Optional callback; when it is null, confirming a delete only closes the dialog.
     */
    OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener=onDeleteListener;
    }

    public PrivateMsgAdapter(Context context, List<ResPrivateMsgEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        return new MsgHolder(inflater.inflate(R.layout.prievate_message_item, parent, false));
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         ((MsgHolder)holder).bindData(position);
    }

    class MsgHolder extends BaseHolder{

        private final SimpleDraweeView head;
        private final TextView name;
        private final TextView content;
        private final TextView time;
        private final MsgView tip;

        public MsgHolder(View itemView) {
            super(itemView);
            head= (SimpleDraweeView) findViewById(R.id.user_head);
            name= (TextView) findViewById(R.id.user_name);
            content= (TextView) findViewById(R.id.message_content);
            time= (TextView) findViewById(R.id.message_time);
            tip= (MsgView) findViewById(R.id.rtv_msg_tip);
        }

        public void removeItem(){
            // getAdapterPosition reflects the row's current place, unlike the position captured in
            // bindData, which can be stale after other items move.
            int postion = getAdapterPosition();
            try {
                // Only ArrayIndexOutOfBoundsException is caught; any other
                // IndexOutOfBoundsException from the remove call propagates.
                list.remove(postion);
                // Notifying after the list change keeps the RecyclerView's item count matching the
                // data during the removal animation.
                notifyItemRemoved(postion);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void bindData(final int position) {
            final ResPrivateMsgEntity entity=list.get(position);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    createDialog(context, "确定删除这条私信吗？", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            if(onDeleteListener!=null){
                                onDeleteListener.onDelete(position);
                            }
                            sweetAlertDialog.cancel();
                        }
                    });
                    // Consuming the long press stops the tap listener from also opening the chat.
                    return true;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WeChatActivity.class);
                    Bundle bundle = new Bundle();
                    // putSerializable only compiles because getFriend() returns a Serializable
                    // type; the chat screen reads the friend back under the key "user".
                    bundle.putSerializable("user", entity.getFriend());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            HttpUtils.newInstance().setSmallImage( 30, 30, entity.getFriend().getHeadingImgUrl(), head);
            name.setText(entity.getFriend().getNickname());
            content.setText(entity.getLastMessage());
            time.setText(formateTime(entity.getUpdatedOn()));
            // Example: a count of 3 shows the badge and hands 3 to UnreadMsgUtils.show. A count of
            // 0 hides it, which is needed because a recycled holder may still show an earlier
            // badge.
            if (entity.getUnReadCount() != 0) {
                tip.setVisibility(View.VISIBLE);
                UnreadMsgUtils.show(tip, entity.getUnReadCount());
            } else {
                tip.setVisibility(View.GONE);
            }
        }
    }

    public interface  OnDeleteListener{
        void onDelete(int position);
    }
}
