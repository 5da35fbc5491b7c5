/*
 * Shows a list of private-message conversations in an XRecyclerView inside a SwipeRefreshLayout,
 * fetched through PresenterFactory. A swipe refresh and every resume call refreshData in mode 0,
 * which replaces the rows. Reaching the list end calls it in mode 1, which appends the next page.
 * Both modes store the last row's update time in lastTimestamp, converted by dateToTimestamp, and
 * load-more sends that value as the request parameter. Deleting a row calls the delete presenter
 * with that row's friend id and, on success, starts a fresh mode-0 load.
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
import com.jalravan.android.main_ui.musicDownLoad.entity.ResPrivateMsgEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.PrivateMsgAdapter;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseFriendHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import common.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 私信
 */
public class PrivateMessageFragment extends BaseXRecyclerFragment<ResPrivateMsgEntity> implements SwipeRefreshLayout.OnRefreshListener, XRecyclerView.LoadingListener, PrivateMsgAdapter.OnDeleteListener

{
    /**
     * Holds a millisecond string with whole-second precision from dateToTimestamp. It stays null
     * until a page with at least one row loads, and an empty page leaves it unchanged, so the next
     * load-more resends the same value.
     */
    String lastTimestamp;//最后一条私信的时间戳
    @Override
    public View afterCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflates with no parent and ignores the supplied inflater and container, so no layout
        // params from the container reach the root view.
        return LayoutInflater.from(context).inflate(R.layout.fragment_private_message,null);
    }

    @Override
    public void initData() {
        // XRecyclerView's own pull-to-refresh is off so only the SwipeRefreshLayout drives
        // refreshes, while its loading listener still handles load-more.
        recyclerView.setPullRefreshEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadingListener(this);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 1px gap under every row, which acts as a divider.
                outRect.set(0,0,0,1);
            }
        });
    }

    @Override
    public void setAdapter() {
        // list is the fragment's own record of the rows; onDelete looks rows up by position in it,
        // so it must stay in step with the adapter.
        list=new ArrayList<>();
        adapter=new PrivateMsgAdapter(context,list);
        ((PrivateMsgAdapter)adapter).setOnDeleteListener(this);
    }

    /**
     *
     * @param userId 请求私信列表时传递的用户id
     * @param mode 模式 决定了是下拉刷新还是 上拉加载更多
     */
    public void refreshData(String userId,final int mode){
       PresenterFactory.getInstance().setParameters(userId).getPrivateMsgPrsenter(new ViewFactory() {
           @Override
           public void onSuccess(Object result) {
               // The untyped presenter result is cast to the message list here.
               List<ResPrivateMsgEntity> msgEntityList = (List<ResPrivateMsgEntity>) result;
               Log.i("lumo", "onSuccess: "+msgEntityList.size());
               switch (mode){
                   case 0:
                       // Mode 0 hides the loading placeholder, empties both the adapter and list,
                       // refills both with the new page, and stops the swipe spinner.
                       loadingHelper.setVisibility(View.GONE);
                       adapter.clear();
                       list.clear();
                       list.addAll(msgEntityList);
                       adapter.addAll(msgEntityList);
                       refreshLayout.setRefreshing(false);
                       if (!msgEntityList.isEmpty()) {
                           // The request cursor comes from the last row of this page, passed
                           // through formateTime and then dateToTimestamp.
                           String timestamp = msgEntityList.get(msgEntityList.size() - 1).getUpdatedOn();
                           lastTimestamp = PrivateMessageFragment.dateToTimestamp(BaseFriendHolder.formateTime(timestamp));
                       }

                       break;
                   case 1:
                       // Load-more appends the older page to list and the adapter alike.
                       recyclerView.loadMoreComplete();
                       adapter.addAll(msgEntityList);
                       list.addAll(msgEntityList);
                       if (!msgEntityList.isEmpty()) {
                           String tp = msgEntityList.get(msgEntityList.size() - 1).getUpdatedOn();
                           lastTimestamp=PrivateMessageFragment.dateToTimestamp(BaseFriendHolder.formateTime(tp));
                       }
                       break;
               }
           }

           @Override
           public void onFailed(Throwable throwable) {
               // Any failure stops both the swipe spinner and the load-more footer, whichever mode
               // was running, and then shows a toast.
               Log.i("lumo", "onFailed: "+throwable.getMessage());
               refreshLayout.setRefreshing(false);
               recyclerView.loadMoreComplete();
               ToastUtil.showToast("加载失败");
           }
       });
    }

    @Override
    public void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.songs_recycler);
        refreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.songs_refresh);
        recyclerView.setLoadingMoreProgressStyle(14);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted to the view's queue so the refresh and spinner start once the layout is attached;
        // this reloads the list on every resume.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
                refreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh asks for the newest conversations; load-more for those older than the last one
        // shown.
        refreshData("",0);
    }

    @Override
    public void onLoadMore() {
        // Sends the stored timestamp in the slot where refresh sends an empty string; before any
        // page with rows has loaded, this value is null.
        refreshData(lastTimestamp,1);
    }

    /**
     * 将yyyy/MM/dd    HH:mm:ss格式的时间转化为时间戳
     */
    public static String dateToTimestamp(String s){
        String res=null;

        // The pattern has four spaces between the date and the time, so the input must match that
        // spacing exactly.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd    HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(s);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);


            // The parsed Date is formatted back to text and parsed a second time before its epoch
            // milliseconds are read.
            Date date2 = simpleDateFormat.parse(simpleDateFormat.format(calendar.getTime()));

            String timestamp= String.valueOf(date2.getTime());
            // Keeps the first 10 digits of the millisecond count. For 1500000000123 this gives
            // 1500000000, and the suffix added below turns it into 1500000000000, the same instant
            // cut to whole seconds.
            timestamp=timestamp.substring(0,10);
            res=timestamp;

        } catch (ParseException e) {
            e.printStackTrace();

        }
        res=res+"000";
        return res;
    }

    @Override
    public void onDelete(int position) {
        // The position indexes list, so the friend id comes from the row as the fragment stored
        // it.
        String id = list.get(position).getFriend().getId();
        PresenterFactory.getInstance().setParameters(id).getDeletePrivateMsgPresenter(new ViewFactory<BackDeleteCommentEntity>() {
            @Override
            public void onSuccess(BackDeleteCommentEntity result) {
                handleDeleteResult(result);
            }

            public void handleDeleteResult(BackDeleteCommentEntity deleteCommentEntity){
                // Only a result whose isDone is true reloads the list; any other result shows
                // nothing.
                if(deleteCommentEntity.isDone()){
                    ToastUtil.showToast("删除成功");
                    // The reload is posted to the refresh layout so it runs on the UI thread with
                    // the spinner shown, just as in onResume.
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
            public void onFailed(Throwable throwable) {
                L.j(throwable.getMessage());
                ToastUtil.showToast("删除失败");
            }
        });
    }
}
