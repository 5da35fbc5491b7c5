/*
 * Provides a base fragment whose screen is built around an XRecyclerView and, optionally, a plain
 * RecyclerView, both fed by one adapter. onCreateView runs the subclass hooks in a fixed order:
 * afterCreateView inflates the layout, initView looks up the list views and stores them in the
 * public fields, setAdapter assigns adapter, and initData starts loading. Only after these hooks
 * does the base class give each non-null list view a vertical LinearLayoutManager and the adapter,
 * then call resetHeadView. Base class and subclass share state only through the public fields.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.soloader.SoLoaderShim;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.BaseRecycerViewAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.LoadingLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 最外层是XRecyclerView
 * 子类只需构造view和adapter，并重写initView与initData
 */
public abstract class BaseXRecyclerFragment<T> extends Fragment {
    public Context context;
    public XRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;//支持下拉刷新与XRecyclerView共存
    public RecyclerView orginRecyclerView;
    /**
     * Starts empty, but a subclass may replace it in setAdapter, as CommentFragment does, so code
     * should not hold on to this first instance.
     */
    public List<T> list = new ArrayList<>();
    public LoadingLayoutHelper loadingHelper;
    public BaseRecycerViewAdapter<T> adapter;

    // 预加载webp解码库，加载失败时忽略
    static {
        try {
            SoLoaderShim.loadLibrary("webp");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = afterCreateView(inflater,container);
        // Built before initView, so subclasses can already use loadingHelper in initView,
        // setAdapter and initData.
        loadingHelper = new LoadingLayoutHelper(view, context);
        initView(view);
        // Pull refresh is switched off before setAdapter and initData run, so a subclass that
        // wants it must turn it back on in one of those hooks.
        if (recyclerView != null)
            recyclerView.setPullRefreshEnabled(false);
        setAdapter();
        initData();
        // The adapter is attached after initData, so any data initData adds synchronously is
        // already in the adapter when the list first lays out.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }
        if (orginRecyclerView != null) {
            orginRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            orginRecyclerView.setAdapter(adapter);
        }
        resetHeadView();
        return view;
    }

    public void resetHeadView() {
    }


    //设置是否可以加载更多
    public void setLoadMoreEnabled(boolean b) {
        // Needs initView to have assigned recyclerView; with no XRecyclerView this throws a
        // NullPointerException.
        recyclerView.setLoadingMoreEnabled(b);
    }

    public void addHead(View head) {
        recyclerView.addHeaderView(head);
    }

    public abstract View afterCreateView(LayoutInflater inflater,@Nullable ViewGroup container);



    public abstract void initData();

    public abstract void setAdapter();

    public abstract void initView(View view);

}
