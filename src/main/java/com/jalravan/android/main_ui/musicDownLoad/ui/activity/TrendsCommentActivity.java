/*
 * Shows one feed post with its comments and lets the user like the post, comment on it, reply to
 * comments, like comments and delete them. Loading starts when initData posts onRefresh, which
 * calls refresh(0); that fetches the post, the like state and the comment list through
 * PresenterFactory. The success callback fills the adapter, builds or rebinds the header through
 * bindFeed, attaches the adapter and sets loaded. The header is inflated only on the first
 * successful load, and later loads rebind the same holder. Every successful comment, reply or
 * delete runs the same full refresh again, so the counts and list always come from the server.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackDeleteCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.CommentBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.CommentCommentBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.LikeCommentBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspTrendsComment;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.TrendsCommentPagerAdapter;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseFriendHolder;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.TrendsHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.android.main_ui.musicDownLoad.widget.KeyboardLayout;

import common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the swipe-refresh, send-button, load-more and adapter callback listener,
 * so every user action in the list and header ends up in one of its methods.
 */
public class TrendsCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, XRecyclerView.LoadingListener, TrendsCommentPagerAdapter.OnLikeClickListener, TrendsCommentPagerAdapter.onItemLongClickListener, TrendsCommentPagerAdapter.replyCommentListener {
    private static final String tag = "TrendsCommentActivity";
    XRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    Button sendButton;
    EditText commentInput;
    /**
     * Positions given by the adapter callbacks index this list, and each load replaces it with the
     * server's list.
     */
    List<RspTrendsComment.CommentsBean> comments;
    private KeyboardLayout keyboardLayout;
    TrendsCommentPagerAdapter adapter;
    /**
     * Read from the intent extra "id" and passed to every post-level request and every comment
     * post.
     */
    private String trendsId;
    /**
     * Stays false until the first successful load; bindFeed uses it to choose between building the
     * header and rebinding the existing holder.
     */
    boolean loaded;
    /**
     * Created by the first bindFeed; toggleLike and the header click listeners reach the header's
     * views through it.
     */
    BaseFriendHolder holder;
    /**
     * liked, likeCount and commentCount hold the values from the latest response and are passed to
     * holder.bindData on every bind.
     */
    boolean liked;
    int likeCount;
    int commentCount;
    /**
     * Set by bindFeed from the feed type string, and used to choose which header section to keep.
     */
    public int type;

    @Override
    protected int getContentId() {
        return R.layout.activity_trends_comment;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setTheme(3);
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBarHelper.setTitleTxt("动态详情");
        // Records an analytics event through ZhuGeUtils whenever the toolbar is set up.
        ZhuGeUtils.addEvent("user_comments_show", "", "");
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (XRecyclerView) findViewById(R.id.songs_recycler);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.songs_refresh);
        recyclerView.setLoadingMoreProgressStyle(14);
        sendButton = (Button) findViewById(R.id.textEditSend);
        commentInput = (EditText) findViewById(R.id.textEdit);
        keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboard);
    }

    @Override
    protected void initData() {
        super.initData();
        // Must be read before the posted refresh runs, since every request depends on it.
        trendsId = getIntent().getStringExtra("id");
        // The XRecyclerView's own pull-refresh and load-more are off, so refreshing goes only
        // through the outer SwipeRefreshLayout, and onLoadMore stays empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 1 px gap below every row, which works as a divider.
                outRect.set(0, 0, 0, 1);
            }
        });
        // Posting waits until the layout is attached; onRefresh starts the asynchronous request,
        // and then the spinner is shown while it runs.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
                refreshLayout.setRefreshing(true);
            }
        });
    }

    final void bindFeed(FriendTrendsEntity trends) {
        // Header kind: 1 = song list, 2 = run record, 3 = people
        switch (trends.getType()) {
            case "create-song-list":
                type = 1;
                break;
            case "follow":
                type = 3;
                break;
            case "share-song-list":
                type = 1;
                break;
            case "run-log":
                type = 2;
                break;
            case "favorite":
                type = 1;
                break;
        }

        // On later loads the header already exists, so only its data and like icon are updated;
        // the listeners set below stay attached.
        if (loaded) {
            holder.bindData(trends, likeCount, commentCount);
            if (liked) {
                holder.praiseIcon.setImageResource(R.drawable.comment_press_icon);
            } else {
                holder.praiseIcon.setImageResource(R.drawable.comment_nor_icon);
            }
        } else {
            // The head layout contains song, record and people sections; the chosen one is kept
            // and the other two are set to GONE.
            View view = LayoutInflater.from(this).inflate(R.layout.treads_comment_head, null);
            View songView = view.findViewById(R.id.song);
            View recordView = view.findViewById(R.id.record);
            View userView = view.findViewById(R.id.people);
            switch (type) {
                case 1:
                    recordView.setVisibility(View.GONE);
                    userView.setVisibility(View.GONE);
                    // The holder is an inner-class instance, so it is created through a
                    // TrendsHolder instance and bound to only the visible section.
                    TrendsHolder.SongHolder songHolder = TrendsHolder.newInstance(this).new SongHolder(songView, 2);
                    holder = songHolder;
                    songHolder.bindData(trends, likeCount, commentCount);

                    break;
                case 2:
                    songView.setVisibility(View.GONE);
                    userView.setVisibility(View.GONE);
                    TrendsHolder.RecordHolder recordHolder = TrendsHolder.newInstance(this).new RecordHolder(recordView, 2);
                    holder = recordHolder;
                    recordHolder.bindData(trends, likeCount, commentCount);
                    break;
                case 3:
                    songView.setVisibility(View.GONE);
                    recordView.setVisibility(View.GONE);
                    TrendsHolder.PeopleHolder userHolder = TrendsHolder.newInstance(this).new PeopleHolder(userView, 2);
                    holder = userHolder;
                    userHolder.bindData(trends, likeCount, commentCount);
                    break;
            }

            // Click listeners are attached only here, because this branch runs once per activity.
            holder.commentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentInput.setFocusable(true);
                    commentInput.setHint("期待你的精彩评论");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // Position 0 is stored and the default hint is restored, so the send is a
                    // plain comment.
                    sendButton.setTag(0);
                }
            });
            // Liking the post goes through toggleLike, which reads and updates the counter shown
            // in this holder.
            holder.praiseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLike();
                }
            });
            if (liked) {
                holder.praiseIcon.setImageResource(R.drawable.comment_press_icon);
            } else {
                holder.praiseIcon.setImageResource(R.drawable.comment_nor_icon);
            }

            // Adds the header on the first load, before refresh's callback calls setAdapter.
            if (!loaded) recyclerView.addHeaderView(view);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        sendButton.setOnClickListener(this);
        recyclerView.setLoadingListener(this);
        refreshLayout.setOnRefreshListener(this);
        // When the layout reports state -2, the default hint comes back; since onClick picks the
        // reply path from the hint, the next send becomes a plain comment.
        keyboardLayout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    case -2:
                        commentInput.setHint("期待你的精彩评论");
                        break;
                }
            }
        });
        // The adapter is created here with the listeners set, but it is only attached to the list
        // inside refresh's success callback.
        comments = new ArrayList<>();
        adapter = new TrendsCommentPagerAdapter(mContext, comments);
        adapter.setOnItemLongClickListener(this);
        adapter.setReplyCommentListener(this);
        adapter.setOnLikeClickListener(this);
    }

    /**
     * Sends an unlike request when liked is true and a like request otherwise; either failure only
     * enables the button again.
     */
    final void toggleLike() {
        ZhuGeUtils.addEvent("user_comments_like", "", "");
        // liked changes only in the success callbacks, so the button stays disabled until a
        // response arrives.
        holder.praiseContainer.setEnabled(false);
        if (liked) {
            PresenterFactory.getInstance().setParameters(trendsId).getUnLikeTrendsPresenter(new ViewFactory<BackDeleteCommentEntity>() {
                @Override
                public void onSuccess(BackDeleteCommentEntity data) {
                    onUnlikeSuccess(data);
                }

                public void onUnlikeSuccess(BackDeleteCommentEntity entity) {
                    holder.praiseContainer.setEnabled(true);
                    if (entity.isDone()) {
                        holder.praiseIcon.setImageResource(R.drawable.comment_nor_icon);
                        // The new count comes from the label text and not from likeCount, e.g. "5"
                        // becomes "4"; parseInt throws if the label is not a plain integer.
                        int count = Integer.parseInt(holder.praiseTxt.getText().toString());
                        holder.praiseTxt.setText((count - 1) + "");
                        liked = false;
                    }
                }

                @Override
                public void onFailed(Throwable e) {
                    holder.praiseContainer.setEnabled(true);
                }
            });
        } else {
            PresenterFactory.getInstance().setParameters(trendsId).getLikeTrendsPresenter(new ViewFactory<BackCommentEntity>() {
                @Override
                public void onSuccess(BackCommentEntity data) {
                    onLikeSuccess(data);
                }

                public void onLikeSuccess(BackCommentEntity entity) {
                    holder.praiseContainer.setEnabled(true);
                    holder.praiseIcon.setImageResource(R.drawable.comment_press_icon);
                    liked = true;
                    // Same label-based counting in the other direction, e.g. "5" becomes "6".
                    int count = Integer.parseInt(holder.praiseTxt.getText().toString());
                    holder.praiseTxt.setText((count + 1) + "");

                }

                @Override
                public void onFailed(Throwable e) {
                    holder.praiseContainer.setEnabled(true);
                }
            });
        }
    }

    /**
     * code chooses what happens when loading ends; only 0 stops the spinner, and onRefresh always
     * passes 0.
     */
    public void refresh(final int code) {
        Log.i(tag, "refresh: ");
        PresenterFactory.getInstance().setParameters(trendsId).getTrendsCommentPresenter(new ViewFactory<RspTrendsComment>() {
            @Override
            public void onSuccess(RspTrendsComment data) {
                onCommentsLoaded(data);
            }

            public void onCommentsLoaded(RspTrendsComment list) {

                // The counts are the sizes of the returned like and comment lists, e.g. three
                // likes give likeCount 3.
                liked = list.isILike();
                likeCount = list.getLikes().size();
                commentCount = list.getComments().size();
                // The adapter is cleared and refilled, and comments is pointed at the same server
                // list, so callback positions match the rows shown.
                adapter.clear();
                comments.clear();
                comments = list.getComments();
                adapter.addAll(list.getComments());
                // bindFeed runs while loaded is still false on the first load, so the header is
                // built before loaded is set below.
                bindFeed(list.getFeed());
                recyclerView.setAdapter(adapter);
                loaded = true;
                switch (code) {
                    case 0:
                        refreshLayout.setRefreshing(false);
                        break;
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // On failure the spinner stops and loaded keeps its value, so if the first load
                // fails, a later success still builds the header.
                refreshLayout.setRefreshing(false);
                Log.i(tag, "setAdapter: " + e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Empty input is rejected with a toast before any request.
        if (TextUtils.isEmpty(commentInput.getText().toString())) {
            ToastUtil.showToast("回复内容不能为空");
        } else {
            ZhuGeUtils.addEvent("user_comments_sent", "", "");
            // replyComment sets the hint to "回复：" plus a nickname, which contains "回复"; the
            // default hint does not, so that send posts a plain comment.
            if (commentInput.getHint().toString().contains("回复")) {
                // The tag holds the comment stored by replyComment, even if the list reloaded
                // since then.
                RspTrendsComment.CommentsBean target = (RspTrendsComment.CommentsBean) sendButton.getTag();
                // The reply body carries the input text and the target comment's id, and the
                // request path uses trendsId.
                PresenterFactory.getInstance().setPost(trendsId, new CommentCommentBody(commentInput.getText().toString(), target.get_id())).getCommentTrendsCommentPresenter(new ViewFactory<BackCommentEntity>() {
                    @Override
                    public void onSuccess(BackCommentEntity data) {
                        onCommentSuccess(data);
                    }

                    public void onCommentSuccess(BackCommentEntity entity) {
                        Toast.makeText(TrendsCommentActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                        // The input is cleared, then a full refresh is posted so the new reply
                        // appears with server counts.
                        commentInput.setText("");
                        refreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                onRefresh();
                                refreshLayout.setRefreshing(true);
                            }
                        });
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        Toast.makeText(TrendsCommentActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Plain comment: only the text is sent, to the post identified by trendsId.
                PresenterFactory.getInstance().setPost(trendsId, new CommentBody(commentInput.getText().toString())).getCommentTrendsPresenter(new ViewFactory<BackCommentEntity>() {
                    @Override
                    public void onSuccess(BackCommentEntity data) {
                        onCommentSuccess(data);
                    }

                    public void onCommentSuccess(BackCommentEntity entity) {
                        ToastUtil.showToast("评论成功！");
                        commentInput.setText("");
                        refreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                onRefresh();
                                refreshLayout.setRefreshing(true);
                            }
                        });
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // A failed plain comment is only logged; the input text is kept.
                        Log.i("oye", "onFailed: " + e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Used both by the swipe gesture and by every posted refresh after a successful action.
     */
    @Override
    public void onRefresh() {
        refresh(0);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemLongClick(int pos) {
        // The delete request is keyed by the comment's own id, not by trendsId, and any failure
        // shows the no-permission toast.
        PresenterFactory.getInstance().setParameters(comments.get(pos).get_id()).getDeleteTrendsCommentPresenter(new ViewFactory<BackDeleteCommentEntity>() {
            @Override
            public void onSuccess(BackDeleteCommentEntity data) {
                onDeleteSuccess(data);
            }

            public void onDeleteSuccess(BackDeleteCommentEntity entity) {
                // The list is reloaded only when the server reports isDone.
                if (entity.isDone()) {
                    ToastUtil.showToast("删除成功");
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            onRefresh();
                            refreshLayout.setRefreshing(true);
                        }
                    });
                }
            }

            @Override
            public void onFailed(Throwable e) {
                ToastUtil.showToast("无操作权限");
                Log.i("oye", "onFailed: " + e.getMessage());
            }
        });
    }


    /**
     * Prepares a reply to the comment at pos. It sets the hint used by onClick to choose the reply
     * path and stores the comment at pos on the send button.
     */
    @Override
    public void replyComment(int pos) {
        // Focus, hint and keyboard are set as in the header's comment button, but the hint names
        // the comment's author.
        commentInput.setFocusable(true);
        commentInput.setHint("回复：" + comments.get(pos).getUser().getNickname());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // onClick's reply path casts this tag back to a CommentsBean; in the code here, a hint
        // containing "回复" is set only in this method, next to this tag.
        sendButton.setTag(comments.get(pos));
    }

    /**
     * Likes or unlikes one comment. The server result decides the toast, the analytics event and
     * the adapter's like record.
     */
    @Override
    public void onLikeClick(final int pos) {
        // recordLike holds the adapter's like state for each position; true means the comment is
        // already liked, so an unlike request is sent.
        boolean like = adapter.recordLike.get(pos);
        if (like) {
            // Both requests send trendsId and a body with the comment's id, so the server can
            // locate the comment within the post.
            PresenterFactory.getInstance().setPost(trendsId, new LikeCommentBody(comments.get(pos).get_id())).
                    getUnLikeTrendsCommentPresenter(new ViewFactory<BackDeleteCommentEntity>() {
                        @Override
                        public void onSuccess(BackDeleteCommentEntity data) {
                            onLikeCancelSuccess(data);
                        }

                        public void onLikeCancelSuccess(BackDeleteCommentEntity entity) {
                            if (entity.isDone()) {
                                ToastUtil.showToast("点赞取消！");
                                // addLikeClick is called after either a successful like or a
                                // successful unlike, so the adapter's record at pos flips to match
                                // the new state.
                                adapter.addLikeClick(pos);
                                ZhuGeUtils.addEvent("song_list_detail_comment_like", "", "");
                            }
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            Log.i("oye", "onFailed: " + e.getMessage());
                            ToastUtil.showToast(e.getMessage());
                        }
                    });
        } else {
            PresenterFactory.getInstance().setPost(trendsId, new LikeCommentBody(comments.get(pos).get_id())).
                    getLikeTrendsCommentPresenter(new ViewFactory<BackCommentEntity>() {
                        @Override
                        public void onSuccess(BackCommentEntity data) {
                            onLikeSuccess(data);
                        }

                        public void onLikeSuccess(BackCommentEntity entity) {
                            ToastUtil.showToast("点赞成功！");
                            adapter.addLikeClick(pos);
                            ZhuGeUtils.addEvent("song_list_detail_comment_like", "", "");
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            Log.i("oye", "onFailed: " + e.getMessage());
                            ToastUtil.showToast(e.getMessage());
                        }
                    });
        }
        // The adapter's record flips only in the success callbacks above.
    }
}
