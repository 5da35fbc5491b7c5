/*
 * Shows recommended friends page by page in an XRecyclerView with swipe refresh. Every request
 * goes through loadFriends, which passes a page number and a mode to PresenterFactory: mode 0 for
 * the first load from initData, 1 for refresh and 2 for load-more. page tracks the last page
 * requested, and failureCount counts consecutive failures, which trigger retries. One instance is
 * kept in a static field, returned by newInstance and cleared in onDestroy, both under the class
 * lock. onResume and onStop send enter and exit logs to a server.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.FriendRecommendEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.RecommendAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐的好友
 */
public class RecommendFragment extends BaseXRecyclerFragment<FriendRecommendEntity> implements SwipeRefreshLayout.OnRefreshListener, XRecyclerView.LoadingListener{
    /**
     * Reset to 0 after each successful load, so each run of failures gets its own retries.
     */
    long failureCount;//好友加载失败的次数
    /**
     * The first page is 1. onLoadMore increments before requesting, so the first load-more asks
     * for page 2. Refresh resets it to 1.
     */
    private int page=1;
    /**
     * Shared instance. newInstance and onDestroy both lock RecommendFragment.class, since a static
     * synchronized method uses that lock.
     */
    private static RecommendFragment instance;


    public synchronized static RecommendFragment newInstance() {
        if (instance == null) {
            instance = new RecommendFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (RecommendFragment.class) {
            // Cleared only if it still points at this fragment, so destroying an older instance
            // does not drop a newer one.
            if (instance == this) {
                instance = null;
            }
        }
    }


    @Override
    public View afterCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent, so no container layout params reach the root view.
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_fragment, null);
        return view;
    }

    @Override
    public void initData() {
        // Only the SwipeRefreshLayout refreshes; the XRecyclerView keeps load-more through the
        // listener set below.
        recyclerView.setPullRefreshEnabled(false);

        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadingListener(this);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 10px gap under each row.
                outRect.set(0,0,0,10);
            }
        });
        // The first load requests page 1 in mode 0, which swaps in a new adapter.
        loadFriends(1,0);
    }

    @Override
    public void onStop() {
        super.onStop();
        L.sendLogToServer("Exit",this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        L.sendLogToServer("Enter",this.getClass().getSimpleName());
        ZhuGeUtils.addEvent("friend_recommend_show","","");
    }

    @Override
    public void setAdapter() {
        // list backs only this first adapter, because mode 0 in loadFriends replaces it with an
        // adapter over the result list.
        list= new ArrayList<>();
        adapter=new RecommendAdapter(context,list);
    }

    @Override
    public void initView(View view) {
        recyclerView= (XRecyclerView) view.findViewById(R.id.songs_recycler);
        refreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.songs_refresh);
        recyclerView.setLoadingMoreProgressStyle(14);
    }

    /**
     *
     * @param startPage 开始页数
     * @param i 0:第一次加载,并且初始化adapter  1:下拉刷新  2:加载更多
     */
    final void loadFriends(final int startPage, final int i){
        // The callback captures startPage and i, so a retry repeats exactly the request that
        // failed.
        PresenterFactory.getInstance().setPost(15, startPage).getFriendPresenter(new ViewFactory<List<FriendRecommendEntity>>() {
            @Override
            public void onSuccess(List<FriendRecommendEntity> result) {
                // Any success resets the failure counter before the rows are applied.
                failureCount = 0;
                handleFriends(result);
            }

            public void handleFriends(List<FriendRecommendEntity> result) {
                // An empty page in any mode shows the empty-state text; a non-empty page hides the
                // placeholder.
                if (result.size() <= 0) {
                    loadingHelper.setTxt("运动后有惊喜");
                } else {
                    loadingHelper.setVisibility(View.GONE);
                }
                switch (i){
                    case 0:
                        // Mode 0 builds a new adapter over the result and sets it on the list.
                        adapter = new RecommendAdapter(context,result);
                        recyclerView.setAdapter(adapter);
                        break;
                    case 1:
                        adapter.clear();
                        adapter.addAll(result);
                        refreshLayout.setRefreshing(false);
                        break;
                    case 2:
                        adapter.addAll(result);
                        recyclerView.loadMoreComplete();
                        break;
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // Retries with failureCount 0, 1 and 2, which gives three retries in total. Each
                // retry reloads the same page in the same mode that failed.
                if(failureCount<=2){
                    loadFriends(startPage,i);
                } else if (i == 1) {
                    // Once the retries are used up, refresh mode just stops its spinner.
                    refreshLayout.setRefreshing(false);
                } else if (i == 2) {
                    // Rolls page back so the next load-more asks for the same page again. If page
                    // 3 fails, page returns to 2 and the next onLoadMore requests 3 once more.
                    page--;
                    recyclerView.loadMoreComplete();
                }
                // Counted after the retry is issued.
                failureCount++;
                Log.i("lumo", "onFailed: "+throwable.getMessage());
                // Shown on every failure, retries included.
                loadingHelper.setTxt("哟，网络不怎么样啊...");
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reset so the next load-more asks for page 2.
        page = 1;
        loadFriends(1, 1);
    }

    @Override
    public void onLoadMore() {
        // The pre-increment moves page forward before the request, and a final failure moves it
        // back.
        loadFriends(++page, 2);
    }
}
