/*
 * Shows the user's comments in a paged list with pull-to-refresh and load-more, and lets the user
 * delete a comment. A refresh or load-more calls refreshData with a load type: 0 replaces the list
 * and 1 appends to it. Each successful page stores the created time of its last entry in
 * lastCreatedTime, and the next load-more request uses that value as its cursor. A delete sends
 * the entry's id to the server and then triggers a full refresh.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.graphics.Rect;
import android.support.annotation.Nullable;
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
import com.jalravan.android.main_ui.musicDownLoad.entity.ResCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.CommentAdapter;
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

public class CommentFragment extends BaseXRecyclerFragment<ResCommentEntity> implements SwipeRefreshLayout.OnRefreshListener, XRecyclerView.LoadingListener, CommentAdapter.OnDeleteListener {

    /**
     * Paging cursor: a millisecond timestamp string taken from the oldest entry loaded so far. It
     * stays null until the first non-empty page arrives.
     */
    String lastCreatedTime;

    @Override
    public View afterCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_comment, null);
    }

    @Override
    public void initData() {
        recyclerView.setPullRefreshEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadingListener(this);
        // Adds a 1-pixel bottom offset to every item, which shows as a thin gap between rows.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 1);
            }
        });
        // Posted so it runs after the layout is attached; the first page is requested and the
        // refresh spinner is shown without the user pulling down.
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
        // A fresh list is given to both the field and the adapter constructor, replacing the base
        // class's initial list.
        list = new ArrayList<>();
        adapter = new CommentAdapter(context, list);
        ((CommentAdapter) adapter).setOnDeleteListener(this);
    }

    @Override
    public void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.songs_recycler);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.songs_refresh);
        recyclerView.setLoadingMoreProgressStyle(14);
    }

    /**
     * timeStamp is passed to the presenter as the request parameter: an empty string asks for the
     * newest page, lastCreatedTime asks for the page after it. loadType chooses how the result is
     * merged.
     */
    public void refreshData(String timeStamp, final int loadType) {
        PresenterFactory.getInstance().setParameters(timeStamp).getCommentPresenter(new ViewFactory() {
            @Override
            public void onSuccess(Object object) {
                handleCommentList((List<ResCommentEntity>) object);
            }

            void handleCommentList(List<ResCommentEntity> commentEntityList) {
                // Hides the loading overlay on every success, whichever load type is used.
                loadingHelper.setVisibility(View.GONE);
                switch (loadType) {
                    case 0:
                        // Refresh: the list and the adapter are both cleared and refilled, so they
                        // hold the same entries.
                        list.clear();
                        adapter.clear();
                        list.addAll(commentEntityList);
                        adapter.addAll(commentEntityList);
                        refreshLayout.setRefreshing(false);
                        // An empty page leaves lastCreatedTime unchanged, so the next load-more
                        // repeats the previous cursor.
                        if (!commentEntityList.isEmpty()) {
                            String createdOn = commentEntityList.get(commentEntityList.size() - 1).getCreatedOn();
                            lastCreatedTime = dateToTimestamp(BaseFriendHolder.formateTime(createdOn));
                        }
                        break;
                    case 1:
                        Log.i("oye", "onSuccess: " + commentEntityList.size());
                        // Stops the load-more footer before the new rows are appended.
                        recyclerView.loadMoreComplete();
                        adapter.addAll(commentEntityList);
                        list.addAll(commentEntityList);
                        if (!commentEntityList.isEmpty()) {
                            String createdOn2 = commentEntityList.get(commentEntityList.size() - 1).getCreatedOn();
                            lastCreatedTime = dateToTimestamp(BaseFriendHolder.formateTime(createdOn2));
                        }
                        break;
                }
            }

            @Override
            public void onFailed(Throwable error) {
                // A failure stops both the refresh spinner and the load-more footer, whichever one
                // started the request.
                loadingHelper.setTxt("哟，网络不怎么样啊...");
                refreshLayout.setRefreshing(false);
                recyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * Parses a date string in the pattern given below (note the four spaces between date and time)
     * and returns its epoch milliseconds with the last three digits replaced by zeros. For
     * example, 1500000000123 ms gives the first ten digits 1500000000 plus "000", which is
     * 1500000000000. Taking ten digits matches whole seconds only while the millisecond value has
     * 13 digits.
     */
    public static String dateToTimestamp(String date) {
        String s = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd    HH:mm:ss");
        try {
            Date d = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            // Formats the parsed time and parses it again, which keeps only the fields the pattern
            // holds (down to whole seconds).
            Date date2 = sdf.parse(sdf.format(cal.getTime()));
            long l = date2.getTime();
            String str = String.valueOf(l);
            s = str.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s + "000";
    }


    @Override
    public void onRefresh() {
        refreshData("", 0);
    }

    @Override
    public void onLoadMore() {
        refreshData(lastCreatedTime, 1);
    }

    @Override
    public void onDelete(int position) {
        List<String> deleteid = new ArrayList<>();
        // position indexes the fragment's own list, which holds the same entries in the same order
        // as the adapter.
        deleteid.add(list.get(position).get_id());
        // The request runs on a new thread, and the success and error callbacks run on the main
        // thread, so they can update the UI and show toasts.
        RetrofitHelper.getInstance().getService().deleteMessage(new DeleteMessageBody(deleteid)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BackDeleteCommentEntity>() {
            @Override
            public void call(BackDeleteCommentEntity backDeleteCommentEntity) {
                onDeleteSuccess(backDeleteCommentEntity);
            }

            private void onDeleteSuccess(BackDeleteCommentEntity backDeleteCommentEntity) {
                ToastUtil.showToast( "删除成功");
                // After a delete, the list reloads from the first page instead of removing the row
                // locally.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                        refreshLayout.setRefreshing(true);
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onDeleteFailed(throwable);
            }

            private void onDeleteFailed(Throwable throwable) {
                Log.i("oye", "call: "+throwable.getMessage() );
                ToastUtil.showToast( "删除失败");
            }
        });
    }
}
