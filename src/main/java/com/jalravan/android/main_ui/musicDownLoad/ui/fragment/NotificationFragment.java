/*
 * Shows a paged list of notifications with pull-to-refresh, load-more and a delete action on each
 * row. Both refresh paths go through refreshData. Mode 0, reached through onRefresh with an empty
 * timestamp, replaces the list and adapter contents, and mode 1, reached through onLoadMore,
 * appends to them. Each non-empty page turns its last item's creation time into loadMoreTimestamp,
 * the cursor sent with the next load-more. A successful delete reloads the whole list instead of
 * removing the row locally.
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
import com.jalravan.android.main_ui.musicDownLoad.entity.BackDeleteCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.DeleteMessageBody;
import com.jalravan.android.main_ui.musicDownLoad.entity.ResNotificationEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.NotificaitonAdapter;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseFriendHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import common.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 通知列表
 */

public class NotificationFragment extends BaseXRecyclerFragment<ResNotificationEntity> implements SwipeRefreshLayout.OnRefreshListener, XRecyclerView.LoadingListener, NotificaitonAdapter.OnDeleteListener {
    /**
     * Holds a millisecond-style string made by dateToTimestamp; it stays null until a load returns
     * at least one item, and empty pages leave it unchanged.
     */
    String loadMoreTimestamp;

    @Override
    public View afterCreateView(LayoutInflater inflater, ViewGroup viewGroup) { return LayoutInflater.from(context).inflate(R.layout.fragment_notification, null); }

    @Override
    public void initData() {
        // XRecyclerView's own pull refresh is turned off so that only the SwipeRefreshLayout
        // starts refreshes, while its loading listener still handles load-more.
        recyclerView.setPullRefreshEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadingListener(this);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect,view,parent,state);
                // Leaves a one-pixel gap under every row, so the background shows through as a
                // divider.
                outRect.set(0,0,0,1);
            }
        });
        // Posting delays the first load until the refresh layout is attached, and the spinner is
        // switched on by hand because calling onRefresh directly does not show it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
                refreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void setAdapter() {
        list = new ArrayList<>();
        adapter = new NotificaitonAdapter(context, list);
        ((NotificaitonAdapter) adapter).setOnDeleteListener(this);
    }

    // refreshMode: 0 = refresh, 1 = load more
    public void refreshData(String timestamp, final int refreshMode) {
        // setParameters(timestamp) is applied to the shared factory before the presenter is built,
        // so the timestamp goes with this request.
        PresenterFactory.getInstance().setParameters(timestamp).getNotificationPresenter(new ViewFactory() {
            @Override
            public void onSuccess(Object data) {
                onListLoaded((List<ResNotificationEntity>) data);
            }

            public void onListLoaded(List<ResNotificationEntity> data) {
                switch (refreshMode) {
                    case 0:
                        // A refresh hides the loading view, replaces every row in both list and
                        // adapter so that positions stay aligned for onDelete, and stops the swipe
                        // spinner.
                        loadingHelper.setVisibility(View.GONE);
                        adapter.clear();
                        list.clear();
                        list.addAll(data);
                        adapter.addAll(data);
                        refreshLayout.setRefreshing(false);
                        // The last item's time, if any, becomes the next cursor.
                        if (!data.isEmpty()) {
                            String createdOn = data.get(data.size() - 1).getCreatedOn();
                            loadMoreTimestamp = dateToTimestamp(BaseFriendHolder.formateTime(createdOn));
                        }

                        break;
                    case 1:
                        // Load-more ends the footer's loading state and appends the page; an empty
                        // page leaves loadMoreTimestamp as it was, so the next load-more sends the
                        // same cursor again.
                        Log.i("oye", "onSuccess: " + data.size());
                        recyclerView.loadMoreComplete();
                        adapter.addAll(data);
                        list.addAll(data);
                        if (!data.isEmpty()) {
                            String loadMore = data.get(data.size() - 1).getCreatedOn();
                            loadMoreTimestamp = dateToTimestamp(BaseFriendHolder.formateTime(loadMore));
                        }
                        break;
                }

            }

            @Override
            public void onFailed(Throwable failed) {
                // Both indicators are stopped whatever the mode, so neither the swipe spinner nor
                // the load-more footer stays active after an error.
                refreshLayout.setRefreshing(false);
                recyclerView.loadMoreComplete();
															loadingHelper.setTxt("哟，网络不怎么样啊...");
            }
        });
    }

    public static String dateToTimestamp(String createdOn) {
        // The pattern, with four spaces between the date and the time, must match the string that
        // BaseFriendHolder.formateTime returns.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd    HH:mm:ss");
        String time = null;
        try {
            Date date = simpleDateFormat.parse(createdOn);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String format = simpleDateFormat.format(calendar.getTime());
            Date parse = simpleDateFormat.parse(format);
            // The first 10 digits of a 13-digit epoch-millisecond value are its seconds, and the
            // "000" added on return drops the sub-second part: 1500000000123 gives "1500000000"
            // and then "1500000000000". If parsing fails, the stack trace is printed and time
            // stays null, so the method returns "null000".
            time = String.valueOf(parse.getTime()).substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time + "000";
    }

    @Override
    public void initView(View rootView) {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.songs_recycler);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.songs_refresh);
        recyclerView.setLoadingMoreProgressStyle(14);
    }

    @Override
    public void onRefresh() {
        refreshData("", 0);

    }

    @Override
    public void onLoadMore() {
        refreshData(loadMoreTimestamp, 1);
    }

    @Override
    public void onDelete(int pos) {
        // The request takes a list of ids, but only the id of the row at pos is sent, looked up in
        // list, which mirrors the adapter's positions.
        List<String> id = new ArrayList<>();
        id.add(list.get(pos).get_id());
        RetrofitHelper.getInstance().getService().deleteMessage(new DeleteMessageBody(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BackDeleteCommentEntity>() {
                    @Override
                    public void call(BackDeleteCommentEntity backDeleteCommentEntity) {
                        handleDeleteResult(backDeleteCommentEntity);
                    }

                    private void handleDeleteResult(BackDeleteCommentEntity backDeleteCommentEntity) {
                        // After a confirmed delete the list is reloaded from the first page, which
                        // also resets loadMoreTimestamp, rather than removing just the one row.
                        ToastUtil.showToast("删除成功");
                        refreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                onRefresh();
                                refreshLayout.setRefreshing(true);
                            }
                        });
                    }
                } , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleDeleteError(throwable);
                    }

                    private void handleDeleteError(Throwable throwable) {
                        // The row stays and a toast tells of the failure.
                        Log.i("oye", "call: " + throwable.getMessage());
                        ToastUtil.showToast("删除失败");
                    }
                });

    }
}
