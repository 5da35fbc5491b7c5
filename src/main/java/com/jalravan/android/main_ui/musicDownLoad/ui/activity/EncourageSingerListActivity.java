/*
 * Shows one of two singer ranking lists, chosen by the isAll intent extra: when false, the singers
 * that motivated the current user, fetched whole; when true, the overall ranking, fetched page by
 * page. initData makes the first load, a swipe refresh reloads and load-more fetches the next
 * page, all through loadData. Its loadType decides whether a new adapter is made, its contents
 * replaced or appended. Entering and leaving the screen are reported with the class name.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.EncoureageMeListEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.EncourageUsListEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.EncourageListAdapter;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.EncourageUsListAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import java.util.List;

public class EncourageSingerListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, XRecyclerView.LoadingListener {

    XRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private TextView titleView;
    /**
     * Read in resetToolbar; initData and loadData depend on it being set before they run.
     */
    private boolean showAll;
    EncourageListAdapter listAdapter;
    EncourageUsListAdapter usListAdapter;

    @Override
    protected int getContentId() {
        return R.layout.activity_encouage_singer_list;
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
        showAll = getIntent().getBooleanExtra("isAll", false);
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (XRecyclerView) findViewById(R.id.songs_recycler);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.songs_refresh);
        recyclerView.setLoadingMoreProgressStyle(14);
        titleView = (TextView) findViewById(R.id.title);
    }

    @Override
    protected void initData() {
        super.initData();

        if (showAll) {
            toolBarHelper.setTitleTxt("歌星激励排行榜");
            // Both branches set the same subtitle; only the toolbar title differs.
            titleView.setText("每月1号重新排名，每日凌晨2:00更新");
        } else {
            titleView.setText("每月1号重新排名，每日凌晨2:00更新");
            toolBarHelper.setTitleTxt("本月激励我运动的歌手");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Pull refresh of the recycler is off because the SwipeRefreshLayout handles refresh,
        // while load-more stays with the recycler's listener.
        recyclerView.setPullRefreshEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadingListener(this);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 1);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // getItemOffsets leaves a 1-pixel gap under each row and this fills the canvas
                // beneath the rows with the color, so the gaps show as divider lines.
                c.drawColor(Color.parseColor("#ededed"));
            }
        });
        // Type 0 builds a fresh adapter; if this load fails none is made, and a later refresh
        // creates it through setMeList or setUsList.
        loadData(1, 0);
    }

    /**
     * onLoadMore advances this, onRefresh resets it to 1, and a failed load-more steps it back.
     */
    private int page = 1;

    // loadType：0 首次加载，1 下拉刷新，2 加载更多
    private void loadData(final int page, final int loadType) {

        if (!showAll) {

            PresenterFactory.getInstance().getInspiringToMe(new ViewFactory<List<EncoureageMeListEntity>>() {
                @Override
                public void onSuccess(List<EncoureageMeListEntity> result) {
                    updateList(result);
                }


                public void updateList(List<EncoureageMeListEntity> list) {
                    switch (loadType) {
                        case 0:
                            // Load types 1 and 2 reuse the adapter created here, or create it if
                            // the first load failed.
                            listAdapter = new EncourageListAdapter(mContext, list);
                            recyclerView.setAdapter(listAdapter);
                            break;
                        case 1:
                            setMeList(list);
                            refreshLayout.setRefreshing(false);
                            break;
                        case 2:
                            setMeList(list);
                            recyclerView.loadMoreComplete();
                            break;
                        default:
                            break;
                    }
                }

                // On failure the refresh spinner or load-more footer is stopped.
                @Override
                public void onFailed(Throwable e) {
                    if (loadType == 1) {
                        refreshLayout.setRefreshing(false);
                    } else if (loadType == 2) {
                        recyclerView.loadMoreComplete();
                    }
                }
            });
        } else {
            PresenterFactory.getInstance().setPost(15, page).getInspiringForUs(new ViewFactory<List<EncourageUsListEntity>>() {
                @Override
                public void onSuccess(List<EncourageUsListEntity> result) {
                    updateUsList(result);
                }


                public void updateUsList(List<EncourageUsListEntity> list) {
                    switch (loadType) {
                        case 0:
                            usListAdapter = new EncourageUsListAdapter(mContext, list);
                            recyclerView.setAdapter(usListAdapter);
                            break;
                        case 1:
                            setUsList(list, true);
                            refreshLayout.setRefreshing(false);
                            break;
                        case 2:
                            setUsList(list, false);
                            recyclerView.loadMoreComplete();
                            break;
                        default:
                            break;
                    }

                }

                @Override
                public void onFailed(Throwable e) {
                    if (loadType == 1) {
                        refreshLayout.setRefreshing(false);
                    } else if (loadType == 2) {
                        // Steps back only if nothing changed the field meanwhile: at page 3, a
                        // failed request for 3 sets it to 2, so the next load-more asks for 3
                        // again. If onRefresh already set it to 1, the check 1 == 3 fails and it
                        // stays 1.
                        if (EncourageSingerListActivity.this.page == page) {
                            EncourageSingerListActivity.this.page--;
                        }
                        recyclerView.loadMoreComplete();
                    }
                }
            });

        }

    }

    private void setMeList(List<EncoureageMeListEntity> list) {
        if (listAdapter == null) {
            listAdapter = new EncourageListAdapter(mContext, list);
            recyclerView.setAdapter(listAdapter);
        } else {
            listAdapter.clear();
            listAdapter.addAll(list);
        }
    }

    /**
     * replace true, from a refresh, clears before adding the first page; false, from load-more,
     * appends after the existing rows. With no adapter yet, a new one holds only this list either
     * way.
     */
    private void setUsList(List<EncourageUsListEntity> list, boolean replace) {
        if (usListAdapter == null) {
            usListAdapter = new EncourageUsListAdapter(mContext, list);
            recyclerView.setAdapter(usListAdapter);
        } else {
            if (replace) {
                usListAdapter.clear();
            }
            usListAdapter.addAll(list);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sent on every stop, not only when finishing, so leaving for another screen and coming
        // back logs Exit and then Enter again.
        L.sendLogToServer("Exit", EncourageSingerListActivity.this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        L.sendLogToServer("Enter", EncourageSingerListActivity.this.getClass().getSimpleName());
    }

    @Override
    public void onRefresh() {
        // Reset before loading so the next load-more continues with page 2 after the refreshed
        // first page.
        page = 1;
        loadData(1, 1);
    }

    @Override
    public void onLoadMore() {
        // Pre-increments, so from the initial 1 the first load-more requests page 2.
        loadData(++page, 2);
    }

}
