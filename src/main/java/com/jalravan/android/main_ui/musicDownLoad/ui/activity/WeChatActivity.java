/*
 * Shows the private conversation with one user and sends new messages to them. BaseActivity's
 * order matters: resetToolbar reads the user extra first, initView finds the views, initData
 * builds the adapter and calls onRefresh, and only then initListener wires the pull-down and the
 * send button. Every load, whether at start, on pull-down or after sending, fetches the history
 * for user.getId() and replaces the adapter's rows. A sent message appears only through the reload
 * that follows success.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackDeleteCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.ChatHistoryEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.PrivateMsgBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.RequestUser;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.WeChatAdapter;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import common.util.ToastUtil;

import java.util.ArrayList;

/**
 * Private messages with one user (the "user" extra, a RequestUser): the latest messages, oldest
 * first, and a box to send one. Pulling down loads them again.
 */
public class WeChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private RequestUser user;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EditText editText;
    private Button sendButton;
    private WeChatAdapter adapter;

    @Override
    protected int getContentId() {
        return R.layout.activity_wechat;
    }

    @Override
    protected void resetToolbar() {
        // The screen needs this extra: without it user is null and the title line throws.
        user = (RequestUser) getIntent().getSerializableExtra("user");
        toolBarHelper.setTheme(3);
        toolBarHelper.setTitleTxt(user.getNickname());
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.songs_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.songs_recycler);
        editText = (EditText) findViewById(R.id.textEdit);
        sendButton = (Button) findViewById(R.id.textEditSend);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts empty; rows arrive only through onRefresh.
        adapter = new WeChatAdapter(mContext, new ArrayList<ChatHistoryEntity.MessagesBean>());
        adapter.setUserHead(user);
        // Vertical and not reversed, so row 0 is at the top and the last row is at the bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Called directly for the first load; the setRefreshing(false) calls in the callbacks only
        // stop the spinner if one is showing.
        onRefresh();
    }

    @Override
    protected void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Loads the history by this user's id; the second argument is null.
        PresenterFactory.getInstance().setPost(user.getId(), null)
                .getChatHistoryPresenter(new ViewFactory<ChatHistoryEntity>() {
                    @Override
                    public void onSuccess(ChatHistoryEntity entity) {
                        refreshLayout.setRefreshing(false);
                        // Clearing before addAll replaces the rows rather than appending, so
                        // repeated refreshes do not duplicate messages.
                        adapter.clear();
                        adapter.addAll(entity.getMessages());
                        // the newest message is the last row
                        if (adapter.getItemCount() > 0) {
                            // With 12 messages this scrolls to row 11; an empty history skips the
                            // scroll.
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // On failure the old rows stay and only the spinner stops; no message is
                        // shown.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Not trimmed, so text made only of spaces passes the check and is sent.
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("私信内容不能为空");
            return;
        }
        PresenterFactory.getInstance().setParameters(new PrivateMsgBody(user.getId(), text))
                .getSendMsgPresenter(new ViewFactory<BackDeleteCommentEntity>() {
                    @Override
                    public void onSuccess(BackDeleteCommentEntity entity) {
                        // Cleared only after success, so a failed send keeps the text for another
                        // try.
                        editText.setText("");
                        // Reloads the history so that the sent message appears as the server
                        // stored it.
                        onRefresh();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        ToastUtil.showToast("发送失败");
                    }
                });
    }
}
