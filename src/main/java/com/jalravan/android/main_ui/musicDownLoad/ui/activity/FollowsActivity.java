/*
 * Shows one page-by-page list of users for the user whose id arrives in the "userId" extra: the
 * followers when the "isFollower" extra is true, otherwise the users that user follows.
 * loadFollows sends a request through PresenterFactory and gets back an anonymous ViewFactory
 * callback. Its loadType, one of INIT, REFRESH or MORE, decides whether results replace the list
 * or are appended. The SwipeRefreshLayout triggers REFRESH and the XRecyclerView triggers MORE.
 * The page field tracks the last page asked for, across both paths.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.FollowAdapter;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import common.model.request.FollowingList;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注或者粉丝
 */
public class FollowsActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, XRecyclerView.LoadingListener {
    XRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private String userId;
    /**
     * Read once in initData; it picks both the toolbar title and which presenter loadFollows
     * calls.
     */
    private boolean isFollower;

    @Override
    protected int getContentId() {
        return R.layout.activity_run_record;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setTheme(3);
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowsActivity.this.finish();
            }
        });
        toolBarHelper.setTitleTxt("关注");
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (XRecyclerView) findViewById(R.id.songs_recycler);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.songs_refresh);
        recyclerView.setLoadingMoreProgressStyle(14);

    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        isFollower = intent.getBooleanExtra("isFollower", false);
        if (isFollower) {
            toolBarHelper.setTitleTxt("粉丝");
        } else {
            toolBarHelper.setTitleTxt("关注");
        }
        // Starts with an empty list, so the screen has an adapter before the first response
        // arrives.
        List<FollowingList> list = new ArrayList<>();
        adapter = new FollowAdapter(mContext, list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The XRecyclerView's own pull-to-refresh is turned off, so the SwipeRefreshLayout alone
        // handles refresh and the XRecyclerView only reports load-more.
        recyclerView.setPullRefreshEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadingListener(this);
        // Reserves 1 pixel under each row and fills the whole canvas with a light grey before the
        // rows are drawn, so that 1-pixel gap shows as a divider line.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //底部分隔线
                outRect.set(0, 0, 0, 1);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                c.drawColor(Color.parseColor("#ededed"));
            }
        });

        // The first request always asks for page 1, matching the initial value of page.
        loadFollows(1, INIT);
    }

    FollowAdapter adapter;

    /**
     * pageIndex is passed straight into the request. loadType is captured by the callback, so each
     * response is handled the way its own request was started, even if another request began in
     * between.
     */
    private void loadFollows(int pageIndex, final int loadType) {
        if (isFollower) {
            PresenterFactory.getInstance()
                    .setPost(userId, 15, pageIndex)
                    .getFollowerPresenter(new ViewFactory<List<FollowingList>>() {
                        @Override
                        public void onSuccess(List<FollowingList> s) {
                            handleResult(s);
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            // Failures are logged and the spinners stop; the list keeps what it already shows.
                            Log.i("oye", "onFailed: " + e.getMessage());
                            if (loadType == REFRESH) {
                                refreshLayout.setRefreshing(false);
                            } else if (loadType == MORE) {
                                // Undoes the pre-increment in onLoadMore, so the next load-more
                                // asks for the same page again. For example, page 2 becomes 3 for
                                // the request, the request fails, page goes back to 2, and the
                                // next scroll asks for 3 again.
                                page--;
                                recyclerView.loadMoreComplete();
                            }
                        }

                        // INIT and REFRESH both replace the rows with the new page, and only
                        // REFRESH stops the swipe spinner. MORE appends the rows and ends the
                        // XRecyclerView footer.
                        public void handleResult(List<FollowingList> s) {
                            switch (loadType) {
                                case INIT:
                                    // In the follower path, INIT keeps the adapter created in
                                    // initData and swaps its contents.
                                    adapter.clear();
                                    adapter.addAll(s);
                                    break;
                                case REFRESH:
                                    adapter.clear();
                                    adapter.addAll(s);
                                    refreshLayout.setRefreshing(false);
                                    break;
                                case MORE:
                                    adapter.addAll(s);
                                    recyclerView.loadMoreComplete();
                                    break;
                            }
                        }
                    });
        } else {
            PresenterFactory.getInstance()
                    .setPost(userId, 15, pageIndex)
                    .getFollowingPresenter(new ViewFactory<List<FollowingList>>() {
                        @Override
                        public void onSuccess(List<FollowingList> s) {
                            handleResult(s);
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            Log.i("oye", "onFailed: " + e.getMessage());
                            if (loadType == REFRESH) {
                                refreshLayout.setRefreshing(false);
                            } else if (loadType == MORE) {
                                page--;
                                recyclerView.loadMoreComplete();
                            }
                        }

                        public void handleResult(List<FollowingList> s) {
                            switch (loadType) {
                                case INIT:
                                    // In the following path, INIT instead builds a new adapter
                                    // around the returned list and rebinds it, so the adapter
                                    // field now refers to that one.
                                    adapter = new FollowAdapter(mContext, s);
                                    recyclerView.setAdapter(adapter);
                                    break;
                                case REFRESH:
                                    adapter.clear();
                                    adapter.addAll(s);
                                    refreshLayout.setRefreshing(false);
                                    break;
                                case MORE:
                                    adapter.addAll(s);
                                    recyclerView.loadMoreComplete();
                                    break;
                            }
                        }
                    });
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so a later load-more continues from page 2.
        page = 1;
        loadFollows(1, REFRESH);
    }

    /**
     * Request kinds passed to loadFollows and read back in the callbacks' switch statements.
     */
    private static final int INIT = 0;
    private static final int REFRESH = 1;
    private static final int MORE = 2;
    private int page = 1;

    @Override
    public void onLoadMore() {
        // Pre-increment: page is advanced before the request, and onFailed steps it back if the
        // request fails.
        loadFollows(++page, MORE);
    }
}
