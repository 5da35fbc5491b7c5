/*
 * Shows a feed of trend entries in one of two modes chosen by the "type" argument. TYPE_FRIEND
 * pages by timestamps and also shows a promotion banner; TYPE_MY pages by a page counter for the
 * user given as "userNum". Network results arrive in separate callback classes, which write back
 * into this fragment's package-visible fields and stop the refresh or load-more indicators.
 * Swipe-to-refresh asks for newer entries and scrolling to the end asks for older ones. The two
 * static helpers turn the feed's date strings into millisecond strings rounded down to whole
 * seconds.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.TrendsAdapter;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseFriendHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import me.pjq.musicplayer.sdknew.AppPreference;

public class TrendsFragment extends BaseXRecyclerFragment<FriendTrendsEntity> implements SwipeRefreshLayout.OnRefreshListener, XRecyclerView.LoadingListener {

    /**
     * These are the only values handled for the "type" argument; any other value makes addData,
     * onRefresh and onLoadMore do nothing.
     */
    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_MY = 2;
    /**
     * Page counter for TYPE_MY, held by each instance of this fragment.
     */
    int pageIndex = 1;
    private int fragmentType;
    private String userNum;
    /**
     * Millisecond strings for the last and first shown entries, null until a non-empty response
     * arrives. onLoadMore sends oldestTimestamp and onRefresh sends latestTimestamp.
     */
    String oldestTimestamp;
    String latestTimestamp;
    SimpleDraweeView bannerView;
    /**
     * Set once the banner has been added as a list header, so later promotion responses do not add
     * it again.
     */
    boolean headerAdded;
    private View headView;
    /**
     * Counts failed first loads in friend mode; FriendTrendsFirstLoadCallback stops retrying once
     * this passes 2.
     */
    int failureCount;

    /**
     * This form sets no "userNum", so it suits TYPE_FRIEND; with TYPE_MY, initView would read
     * userNum as null.
     */
    public static TrendsFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        TrendsFragment trendsFragment = new TrendsFragment();
        trendsFragment.setArguments(bundle);
        return trendsFragment;
    }

    public static TrendsFragment newInstance(int type, String userName) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("userNum", userName);
        TrendsFragment trendsFragment = new TrendsFragment();
        trendsFragment.setArguments(bundle);
        return trendsFragment;
    }

    @Override
    public View afterCreateView(LayoutInflater inflater, ViewGroup container) {
        return LayoutInflater.from(this.context).inflate(R.layout.trends_fragment, null);
    }

    @Override
    public void initData() {
        // XRecyclerView's own pull-to-refresh is turned off, so refreshing goes through the
        // SwipeRefreshLayout listener and the recycler view handles only load-more.
        recyclerView.setPullRefreshEnabled(false);
        refreshLayout.setOnRefreshListener(this);//设置刷新监听
        recyclerView.setLoadingListener(this);//设置加载监听
        recyclerView.addItemDecoration(new TrendsItemDecoration(this));
    }

    @Override
    public void setAdapter() {
        // addData reads fragmentType, so initView must already have read the arguments before this
        // runs.
        list = new ArrayList<>();
        adapter = new TrendsAdapter(context, list);
        addData();
    }

    /**
     * 网络请求方式加载数据
     */
    public void addData() {
        switch (fragmentType) {
            case TYPE_FRIEND:
                PresenterFactory.getInstance().getFriendTrendsPresenter(new FriendTrendsFirstLoadCallback(this));
                PresenterFactory.getInstance().getPromotionPresenter(new PromotionCallback(this));
                break;
            case TYPE_MY:
                // My mode requests page 1 with loadType 0, which replaces the adapter contents and
                // hides the loading helper.
                trendsAddData(1, 0);
                break;
            default:
                break;
        }
    }


    /**
     * index is the page number, passed with userNum and 15. type tells TrendsLoadCallback how to
     * apply the result: 0 replaces, 1 refreshes, 2 appends.
     */
    public void trendsAddData(int index, final int type) {
        PresenterFactory
                .getInstance()
                .setPost(userNum, 15, index)
                .getTrendsPresenter(new TrendsLoadCallback(this, type));
    }

    /**
     * Parses the text with the pattern, which has four spaces between date and time, in the
     * default time zone. It formats and re-parses the date, keeps the first ten digits of the
     * epoch milliseconds and appends "000". For 13-digit values this drops the sub-second part:
     * 1500000000123 ms becomes "1500000000000". Callers pass text already run through
     * BaseFriendHolder.formateTime.
     */
    public static String dateToTimestamp(String date) {
        String timestamp = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd    HH:mm:ss");
        try {
            Date d = simpleDateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            String s1 = simpleDateFormat.format(calendar.getTime());
            Date d1 = simpleDateFormat.parse(s1);
            timestamp = String.valueOf(d1.getTime()).substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp + "000";
    }

    @Override
    public void initView(View view) {
        // The arguments must have been set through newInstance; userNum is read only for TYPE_MY.
        fragmentType = getArguments().getInt("type");
        if (fragmentType == TYPE_MY) {
            userNum = getArguments().getString("userNum");
        }
        recyclerView = (XRecyclerView) view.findViewById(R.id.songs_recycler);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.songs_refresh);
        recyclerView.setLoadingMoreProgressStyle(14);
        bannerView = new SimpleDraweeView(context);
        bannerView.getHierarchy().setPlaceholderImage(getResources().getDrawable(R.drawable.default_img), ScalingUtils.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(layoutParams);
        bannerView.setPadding(10, 0, 10, 10);
        // With MATCH_PARENT width the banner's height becomes width / 1.8, so a 360 px wide banner
        // is 200 px tall.
        bannerView.setAspectRatio(1.8f);
        headView = LayoutInflater.from(context).inflate(R.layout.trends_head_layout, null);
    }


    @Override
    public void resetHeadView() {
        super.resetHeadView();
        if (fragmentType == TYPE_MY) {
        }
    }


    @Override
    public void onRefresh() {
        switch (fragmentType) {
            case TYPE_FRIEND:
                PresenterFactory
                        .getInstance()
                        .setParameters(latestTimestamp)
                        .getFriendTrendsPresenterUpdate(new FriendTrendsRefreshCallback(this));
                PresenterFactory.getInstance().getPromotionPresenter(new PromotionRefreshCallback(this));
                break;
            case TYPE_MY:
                // Refresh restarts paging at page 1 before requesting it, so the following
                // load-more asks for page 2.
                pageIndex = 1;
                trendsAddData(1, 1);
                break;
            default:
                break;
        }

    }

    @Override
    public void onLoadMore() {
        switch (fragmentType) {
            case TYPE_FRIEND:
                // Sends the oldest shown time so older entries come back; before any non-empty
                // load this value is null.
                PresenterFactory
                        .getInstance()
                        .setParameters(oldestTimestamp)
                        .getFriendTrendsPresenterLoadingMore(new FriendTrendsLoadMoreCallback(this));
                break;
            case TYPE_MY:
                // The counter advances before the request is sent. TrendsLoadCallback steps
                // it back if that request fails, so the page is asked for again.
                pageIndex = pageIndex + 1;
                trendsAddData(pageIndex, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Like dateToTimestamp, but it runs BaseFriendHolder.formateTime on the raw string itself and
     * adds one second before truncating, so 12:00:05 yields the millisecond string for 12:00:06.
     * The result is saved under "latest" in AppPreference, and a parse failure saves nothing.
     */
    public static void recordLatestTime(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd    HH:mm:ss");
        String timestamp;
        try {
            Date parse = format.parse(BaseFriendHolder.formateTime(date));
            Calendar instance = Calendar.getInstance();
            instance.setTime(parse);
            instance.add(Calendar.SECOND, 1);
            String s = format.format(instance.getTime());
            Date parse1 = format.parse(s);
            timestamp = String.valueOf(parse1.getTime()).substring(0, 10);
            AppPreference.getInstance().setString("latest", timestamp + "000");
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * onResume and onStop send "Enter" and "Exit" log entries named after this class, so each
     * visible period is bracketed by one pair.
     */
    @Override
    public void onStop() {
        super.onStop();
        L.sendLogToServer("Exit", this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        L.sendLogToServer("Enter", this.getClass().getSimpleName());
    }


}
