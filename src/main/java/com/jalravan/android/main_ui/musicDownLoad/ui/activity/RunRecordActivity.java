/*
 * Lists a song list's run records page by page, using the "songListId" extra passed in the Intent.
 * Every request goes through loadRecords, whose mode says how the result is applied. Mode 0 is the
 * first load from initData, mode 1 comes from the SwipeRefreshLayout gesture, and mode 2 comes
 * from XRecyclerView's load-more. currentPage records the last page asked for. onLoadMore advances
 * it before the request, a failed load-more steps it back, and a refresh resets it to 1.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.RunRecordEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.RunRecordAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import java.util.List;

/**
 * 歌单运动记录
 */
public class RunRecordActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, XRecyclerView.LoadingListener {

    XRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    RunRecordAdapter adapter;
    private String songListId;
    /**
     * 1-based page counter. E.g. after the first load it is 1, a scroll to the end requests page
     * 2, and if that fails it returns to 1 so the next scroll asks for page 2 again.
     */
    private int currentPage = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so returning to this screen from another one records the event
        // again.
        ZhuGeUtils.addEvent("song_list_detail_run_record", "", "");
    }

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
                finish();
            }
        });
        toolBarHelper.setTitleTxt("歌单运动记录");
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
        songListId = getIntent().getStringExtra("songListId");
        // XRecyclerView's own pull-to-refresh is turned off, so the SwipeRefreshLayout gesture is
        // the only way to start a mode-1 refresh.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Each row gets a 1-pixel bottom offset, which leaves a thin gap between rows; onDraw only
        // delegates and draws nothing extra.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 1);
            }
        });
        // Mode 0 builds the adapter. Mode 1 also builds it if this first load failed; mode 2
        // depends on it.
        loadRecords(1, 0);
    }

    /**
     * @param page
     * @param mode 0 是初始化
     *             1 是下拉刷新
     *             2 是上拉加载
     */
    private void loadRecords(int page, final int mode){
            PresenterFactory.getInstance()
                    .setPost(songListId, 15, page)
                    .getRunRecordPresenter(new ViewFactory() {
                        @Override
                        public void onSuccess(Object response) {
                                // The presenter must deliver a List of RunRecordEntity here,
                                // because the unchecked cast is only checked when elements are
                                // read.
                                handleRecords((List<RunRecordEntity>) response);
                        }
                        @Override
                        public void onFailed(Throwable error) {
                            // Failures are logged, and any refresh or load-more in progress is ended.
                            Log.i("oye", "onFailed: " + error.getMessage());
                            if (mode == 1) {
                                refreshLayout.setRefreshing(false);
                            } else if (mode == 2) {
                                // Undoes the pre-increment from onLoadMore so the same page is
                                // requested on the next load-more.
                                currentPage--;
                                recyclerView.loadMoreComplete();
                            }
                        }

                        public void handleRecords(List<RunRecordEntity> recordEntities) {
                            // The mode was fixed when the request was made, so a late response is
                            // applied the way its own request intended, whatever other loads are
                            // running.
                            switch (mode) {
                                case 0:
                                    adapter = new RunRecordAdapter(mContext, recordEntities);
                                    recyclerView.setAdapter(adapter);
                                    break;
                                case 1:
                                    if (adapter == null) {
                                        adapter = new RunRecordAdapter(mContext, recordEntities);
                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        // A refresh replaces the list with page 1 rather than
                                        // appending, so records already shown are not duplicated.
                                        adapter.clear();
                                        adapter.addAll(recordEntities);
                                    }
                                    // The refresh spinner is stopped only after the new data is in
                                    // the adapter.
                                    refreshLayout.setRefreshing(false);
                                    break;
                                case 2:
                                    adapter.addAll(recordEntities);
                                    // Signals XRecyclerView that this load is done, so it can
                                    // start another when the user reaches the end again.
                                    recyclerView.loadMoreComplete();
                                    break;
                            }
                        }
                    });
    }

    @Override
    public void onRefresh() {
        // Resetting here makes the next load-more after a refresh request page 2.
        currentPage = 1;
        loadRecords(1, 1);
    }

    @Override
    public void onLoadMore() {
        loadRecords(++currentPage, 2);
    }
}
