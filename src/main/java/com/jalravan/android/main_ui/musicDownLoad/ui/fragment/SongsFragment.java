/*
 * A fragment that shows a swipe-to-refresh list of songs, filtered by a type passed in its
 * arguments and a bpm value read from stored preferences. initData reads both values and starts
 * the first load. onRefresh asks the presenter for songs and either shows the result or stops the
 * spinner with an error message. onResume rereads the bpm and reloads when
 * SelectSongsActivity.isClickChooseBpm is set.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.SelectSongsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.SongsAdapter;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.android.main_ui.tabhost_home.MainActivity;

import common.model.response.SongsListEntity;
import common.util.StatUtils;

import java.util.ArrayList;
import java.util.List;

import me.pjq.musicplayer.sdknew.AppPreference;

public class SongsFragment extends BaseXRecyclerFragment<SongsListEntity> implements SwipeRefreshLayout.OnRefreshListener{
   String logTag="oye";
   String bpm,type;
   List<SongsListEntity> songs=new ArrayList<>();
    /**
     * The type is stored under the "type" key, and initData reads it back under that key, so the
     * fragment should be built through this method.
     */
    public static SongsFragment newInstance(String type) {
        Bundle args=new Bundle();
        args.putString("type",type);
        SongsFragment fragment = new SongsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View afterCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_songs, container, false);
    }


    @Override
    public void initData() {
           refreshLayout.setProgressViewEndTarget(true,200);
        // getArguments() holds a Bundle only when the fragment was made by newInstance, or
        // arguments were set some other way.
        type = getArguments().getString("type");
        loadBpmType();
        setLoadMoreEnabled(false);
        recyclerView.addFootView(new View(getContext()));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect,View view,RecyclerView parent,RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // 1px gap below each item
                        outRect.set(0,0,0,1);
                    }
                });
        // Posting waits until the layout is attached so the spinner can show. onRefresh is called
        // directly because calling setRefreshing(true) in code does not fire the refresh listener.
        refreshLayout.post(new Runnable() {
            @Override public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * Keeps the first comma-separated part of the stored value, so "120,140" gives bpm "120". A
     * stored "NULL" leaves bpm unchanged, which is null before any value is set.
     */
    private void loadBpmType() {
        String bm_type = AppPreference.getInstance().getBpmType();
        if (!bm_type.equals("NULL")){
           String aa= bm_type.split(",")[0];
            bpm = aa;
        }
    }
    @Override
    public void setAdapter() {
        adapter = new SongsAdapter(context,new ArrayList<SongsListEntity>());

    }
    @Override
    public void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.songs_recycler);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.songs_refresh);
        recyclerView.setLoadingMoreProgressStyle(14);
    }

    @Override
    public void onRefresh() {
        // A null bpm is sent as 0, and any other value must parse as an int. The presenter's
        // answer arrives through the anonymous ViewFactory callbacks below.
        PresenterFactory.getInstance().setPost(Integer.parseInt(bpm==null?"0":bpm),type).getSongPresenter(new ViewFactory<List<SongsListEntity>>() {
            @Override
            public void onSuccess(List<SongsListEntity> songsItemEntities) {
               showSongs(songsItemEntities);
            }
            public void showSongs(List<SongsListEntity> songsItemEntities){
                refreshLayout.setRefreshing(false);
                loadingHelper.setVisibility(View.GONE);
                Log.i(logTag, "onSuccess:bpm "+bpm+",type  "+type +"songsItemEntities  "+(songsItemEntities==null?0:songsItemEntities.size()));
                if(songsItemEntities!=null) {
                    songs.clear();
                    // trailing empty entry at the end of the list
                    songsItemEntities.add(new SongsListEntity());
                    // The list that came in now ends with the blank entry, so both songs and the
                    // new adapter see it.
                    songs.addAll(songsItemEntities);
                    // Each success builds a new adapter over the returned list instead of reusing
                    // the one from setAdapter. A null result leaves the list already shown in
                    // place.
                    adapter=new SongsAdapter(context, songsItemEntities);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailed(Throwable throwables) {
                // On failure the list already shown stays unchanged; only the spinner stops and
                // the loading text changes.
                refreshLayout.setRefreshing(false);
                loadingHelper.setTxt("哟，网络不怎么样啊...");
                Log.i(logTag, "onFailed: "+throwables.getMessage());
                MainActivity.systemErr(throwables);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        loadBpmType();
        StatUtils.onEvent(getActivity(),"click_home_find_songlist");

        // This flag is only read here, never reset, so the list reloads on every resume while it
        // stays true.
        if(SelectSongsActivity.isClickChooseBpm){
            refreshLayout.post(new Runnable() {
                @Override public void run() {
                    refreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
