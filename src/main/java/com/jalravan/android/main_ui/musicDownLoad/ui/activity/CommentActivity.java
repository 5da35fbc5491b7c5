/*
 * Shows the comments of one song list, named by an intent extra, and lets the user post a comment,
 * reply to one, delete one by long press, and like or unlike one. Every load goes through refresh,
 * which replaces both the adapter contents and the comments field with the fetched list. The
 * adapter callbacks then index into that field by position. Posting, replying and deleting each
 * end by posting onRefresh to the refresh layout, so the list is reloaded from the server rather
 * than edited in place. The edit box hint decides whether send posts a reply or a plain comment.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.jalravan.android.main_ui.musicDownLoad.entity.LikeCommentBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.ResSongListCommentsEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.CommentPagerAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.android.main_ui.musicDownLoad.widget.KeyboardLayout;

import common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, XRecyclerView.LoadingListener, CommentPagerAdapter.OnLikeClickListener, CommentPagerAdapter.onItemLongClickListener, CommentPagerAdapter.replyCommentListener {


    XRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Its tag carries the comment object chosen in replyComment, which onClick's reply branch
     * reads back.
     */
    private Button sendButton;
    EditText editText;
    CommentPagerAdapter adapter;
    /**
     * Null when the intent lacks the extra; it is sent with every load, post, delete-free and like
     * request of this screen.
     */
    private String songListId;
    /**
     * Each successful load replaces this with the fetched list, so a position from an adapter
     * callback selects the same comment here as in the adapter.
     */
    List<ResSongListCommentsEntity.Comments> comments;
    private KeyboardLayout keyboardLayout;


    @Override
    protected int getContentId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setTheme(3);
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolBarHelper.setTitleTxt("评论");
    }

    @Override
    protected void initData() {
        super.initData();
        songListId = getIntent().getStringExtra("songlistID");
        // Pull refresh and load-more of the recycler are turned off: reloading goes only through
        // the surrounding SwipeRefreshLayout, and each load asks for the whole list with no page.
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
                // Leaves a 1-pixel gap under each row; onDraw only calls super, so the gap shows
                // whatever lies behind the list.
                outRect.set(0, 0, 0, 1);
            }
        });
        // Posting defers the first load and the spinner until the view's message queue runs it;
        // onRefresh starts the request and setRefreshing(true) shows the spinner, which
        // renderComments stops for refresh type 0.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
                refreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        sendButton.setOnClickListener(this);
        recyclerView.setLoadingListener(this);
        refreshLayout.setOnRefreshListener(this);
        keyboardLayout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                // Only state -2 is handled: it restores the default hint, which lacks the reply
                // marker, so a later send becomes a plain comment rather than a reply.
                switch (state) {
                    case -2://恢复默认提示
                        editText.setHint("期待你的精彩评论");
                        break;
                    default:
                        break;
                }
            }
        });
        // The adapter starts empty and is attached to the recycler only in renderComments, so
        // nothing is shown until the first load succeeds.
        comments = new ArrayList<>();
        adapter = new CommentPagerAdapter(mContext, comments);
        adapter.setOnItemLongClickListener(this);
        adapter.setReplyCommentListener(this);
        adapter.setOnLikeClickListener(this);
    }

    /**
     * Fetches every comment of songListId. refreshType 0, the value onRefresh passes, also stops
     * the spinner on success; on failure the spinner is stopped whatever the type.
     */
    public void refresh(final int refreshType) {
        PresenterFactory.getInstance().setParameters(songListId)
                .getSongListCommentPresenter(new ViewFactory<ResSongListCommentsEntity>() {
                    @Override
                    public void onSuccess(ResSongListCommentsEntity result) {
                        renderComments(result);
                    }


                    public void renderComments(ResSongListCommentsEntity entity) {
                        adapter.clear();
                        comments.clear();
                        // From here the field refers to the fetched list, the same one handed to
                        // the adapter, so later positions stay aligned with the rows shown.
                        comments = entity.getComments();
                        adapter.addAll(entity.getComments());
                        // Setting the adapter on every load is what attaches it the first time;
                        // later calls attach the same instance again.
                        recyclerView.setAdapter(adapter);
                        switch (refreshType) {
                            case 0:
                                refreshLayout.setRefreshing(false);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        refreshLayout.setRefreshing(false);

                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (XRecyclerView) findViewById(R.id.songs_recycler);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.songs_refresh);
        recyclerView.setLoadingMoreProgressStyle(14);
        sendButton = (Button) findViewById(R.id.textEditSend);
        editText = (EditText) findViewById(R.id.textEdit);
        keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboard);
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty only catches an empty string, so text of spaces alone is still sent.
        if (TextUtils.isEmpty(editText.getText().toString()))
            ToastUtil.showToast("回复内容不能为空");
        else {
            //逻辑判断，普通评论，或者楼中楼回复
            //歌单评论，点击事件为 song_list_detail_comment
            ZhuGeUtils.addEvent("song_list_detail_comment", "", "");
            // replyComment sets a hint beginning with the reply marker; any other hint, including
            // the default one, leads to a plain comment.
            if (editText.getHint().toString().contains("回复")) {//回复评论
                ResSongListCommentsEntity.Comments target = (ResSongListCommentsEntity.Comments) sendButton.getTag();
                // The reply goes to the comment stored when reply was chosen, even if the list
                // reloaded since then.
                PresenterFactory.getInstance().setPost(songListId, new CommentCommentBody(editText.getText().toString(), target.get_id())).getCommentCommentPresenter(new ViewFactory<BackCommentEntity>() {
                    @Override
                    public void onSuccess(BackCommentEntity result) {
                        showReplyResult(result);
                    }

                    public void showReplyResult(BackCommentEntity entity) {
                        Toast.makeText(CommentActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                        // Clearing the text leaves the reply hint in place until the keyboard
                        // listener resets it, so another send meanwhile replies to the same stored
                        // comment again.
                        editText.setText("");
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
                        Toast.makeText(CommentActivity.this, "回复失败", Toast.LENGTH_SHORT).show();

                    }
                });

            } else {
                //普通评论
                PresenterFactory.getInstance().setPost(songListId, new CommentBody(editText.getText().toString()))
                        .getCommentSongListPresenter(new ViewFactory<BackCommentEntity>() {
                            @Override
                            public void onSuccess(BackCommentEntity result) {
                                showCommentResult(result);
                            }

                            public void showCommentResult(BackCommentEntity entity) {
                                ToastUtil.showToast("评论成功！");
                                editText.setText("");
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
                                // A failed plain comment is logged and shown to the user.
                                Log.i("oye", "onFailed: " + e.getMessage());
                                ToastUtil.showToast("评论失败");

                            }
                        });
            }

        }
    }


    @Override
    public void onRefresh() {
        refresh(0);
    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void onItemLongClick(int pos) {
        // Deletes the comment at pos by its id. A success with isDone false changes nothing on
        // screen, and every failure shows the same no-permission toast whatever its cause.
        PresenterFactory.getInstance().setParameters(comments.get(pos).get_id()).getDeleteCommentPresenter(new ViewFactory<BackDeleteCommentEntity>() {
            @Override
            public void onSuccess(BackDeleteCommentEntity result) {
                //当前评论被删除后的UI操作
                handleDeleteResult(result);
            }

            public void handleDeleteResult(BackDeleteCommentEntity entity) {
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

    @Override
    public void replyComment(int pos) {
        // Sets the reply hint with the user's nickname, opens the keyboard and stores pos in the
        // button tag as the comment at pos for onClick.
        editText.setFocusable(true);
        editText.setHint("回复：" + comments.get(pos).getUser().getNickname());
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so a hidden keyboard opens for typing the
        // reply.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        sendButton.setTag(comments.get(pos));
    }

    @Override
    public void onLikeClick(final int pos) {
        //当前处于喜欢的时候点击取消喜欢，
        if (adapter.recordLike.get(pos)) {
            PresenterFactory.getInstance().setPost(songListId, new LikeCommentBody(comments.get(pos).get_id()))
                    .getUnLikeCommentPresenter(new ViewFactory<BackDeleteCommentEntity>() {
                        @Override
                        public void onSuccess(BackDeleteCommentEntity result) {
                            handleUnlikeResult(result);
                        }

                        public void handleUnlikeResult(BackDeleteCommentEntity entity) {
                            if (entity.isDone()) {
                                // The adapter's like state changes only after the server confirms
                                // with isDone; no reload follows, so the row updates in place.
                                adapter.addLikeClick(pos);
                                ToastUtil.showToast("点赞取消！");
                                ZhuGeUtils.addEvent("song_list_detail_comment_like", "", "");
                            }
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            Log.i("oye", "onFailed: " + e.getMessage());
                            ToastUtil.showToast(e.getMessage());

                        }
                    });
            //当前未点赞的时候进行点赞
        } else {
            PresenterFactory.getInstance().setPost(songListId, new LikeCommentBody(comments.get(pos).get_id()))
                    .getLikeCommentPresenter(new ViewFactory<BackCommentEntity>() {
                        @Override
                        public void onSuccess(BackCommentEntity result) {
                            showLikeResult(result);
                        }

                        public void showLikeResult(BackCommentEntity entity) {
                            // Unlike the unlike branch, any successful response updates the
                            // adapter here without checking the returned entity.
                            adapter.addLikeClick(pos);
                            ToastUtil.showToast("点赞成功！");
                            ZhuGeUtils.addEvent("song_list_detail_comment_like", "", "");
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            Log.i("oye", "onFailed: " + e.getMessage());
                            ToastUtil.showToast(e.getMessage());

                        }
                    });
        }

    }
}
