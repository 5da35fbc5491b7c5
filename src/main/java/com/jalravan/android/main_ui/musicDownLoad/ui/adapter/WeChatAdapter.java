/*
 * Lists chat messages in a RecyclerView, putting sent messages in the right-hand row layout and
 * received ones in the left-hand one. getItemViewType maps each message's direction to a layout
 * id, and getCreateViewHolder inflates that id into the matching holder. getBindViewHolder then
 * hands the position to that holder's bindData. Left rows take the avatar and id from the
 * RequestUser passed to setUserHead, so it must be set before received messages are bound.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.ChatHistoryEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RequestUser;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;

import java.util.List;

public class WeChatAdapter extends BaseRecycerViewAdapter<ChatHistoryEntity.MessagesBean> {
    /**
     * The other chat party. Every received row uses its avatar and id, and it stays null until
     * setUserHead is called.
     */
    private RequestUser user;

    public WeChatAdapter(Context context, List<ChatHistoryEntity.MessagesBean> list) {
        super(context, list);
    }

    public void setUserHead(RequestUser user) {
        this.user = user;
    }


    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder viewHolder = null;
        // The view type is a layout id from getItemViewType, so it is inflated directly.
        switch (viewType) {
            case R.layout.wechat_item_right:
                viewHolder = new WechatRightHolder(inflater.inflate(viewType, parent, false));
                break;
            case R.layout.wechat_item_left:
                viewHolder = new WechatLeftHolder(inflater.inflate(viewType, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch goes by holder class, and each holder reads its own message from list.
        if (viewHolder instanceof WechatRightHolder) {
            WechatRightHolder rightHolder = (WechatRightHolder) viewHolder;
            rightHolder.bindData(position);
        } else if (viewHolder instanceof WechatLeftHolder) {
            WechatLeftHolder leftHolder = (WechatLeftHolder) viewHolder;
            leftHolder.bindData(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A direction other than send or receive leaves 0, and getCreateViewHolder has no case for
        // it.
        int resID = 0;
        switch (list.get(position).getDirection()) {
            case "send":
                resID = R.layout.wechat_item_right;
                break;
            case "receive":
                resID = R.layout.wechat_item_left;
                break;

        }
        return resID;
    }

    /**
     * Row for received messages: time, the shared user's avatar, and the text.
     */
    class WechatLeftHolder extends BaseHolder {
        private final TextView time = (TextView) findViewById(R.id.wechat_time);
        private final SimpleDraweeView head = (SimpleDraweeView) findViewById(R.id.user_head);
        private final TextView content = (TextView) findViewById(R.id.txt_content);

        public WechatLeftHolder(View view) {
            super(view);

        }

        @Override
        public void bindData(int position) {
            ChatHistoryEntity.MessagesBean bean = list.get(position);
            time.setText(formateTime(bean.getCreatedOn()));
            // The avatar comes from the shared user, not from the message, so every received row
            // shows the same picture.
            HttpUtils.newInstance().setSmallImage(30, 30, user.getHeadingImgUrl(), head);
            content.setText(bean.getPrivateMessage().getContent());
            startUserInfo(head, context, user.getId());
            // The time shows only at positions divisible by 5 across the whole list: 0, 5 and 10
            // show it, 3 hides it. The else branch is needed because holders are recycled.
            if (position % 5 == 0) {
                time.setVisibility(View.VISIBLE);
            } else {
                time.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Row for sent messages: time and text only, with no avatar.
     */
    class WechatRightHolder extends BaseHolder {
        private final TextView time = (TextView) findViewById(R.id.wechat_time);
        private final TextView content = (TextView) findViewById(R.id.txt_content);

        public WechatRightHolder(View view) {
            super(view);

        }

        @Override
        public void bindData(int position) {
            ChatHistoryEntity.MessagesBean bean = list.get(position);
            time.setText(formateTime(bean.getCreatedOn()));
            content.setText(bean.getPrivateMessage().getContent());
            // The same every-fifth-position rule as the left row, so both sides share one time
            // rhythm.
            if (position % 5 == 0) {
                time.setVisibility(View.VISIBLE);
            } else {
                time.setVisibility(View.GONE);
            }
        }
    }
}
