package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.BaseAdapter;
import com.jalravan.android.main_ui.musicDownLoad.widget.MusicDownListView;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of offline song lists: the subclass sets listView and emptyView in onGetFragmentView and
 * makes the adapter in setAdapter; taps and long presses on rows come back with their position in
 * datas.
 */
public abstract class BaseMusicDownLoadFragment<T> extends BaseFragment implements
        BaseAdapter.OnItemClickListener, BaseAdapter.OnItemLongClickListener {
    protected Context context;
    protected List<T> datas = new ArrayList<>();
    protected BaseAdapter<T> adapter;
    protected MusicDownListView listView;
    protected View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        listView.setAdapter(adapter);
        return view;
    }

    public abstract void setAdapter();

    /**
     * datas and the adapter both get the new list, so positions match.
     */
    public void refreshData(List<T> list) {
        datas.clear();
        datas.addAll(list);
        adapter.clear();
        adapter.addAll(datas);
    }
}
