/*
 * Lists the downloaded song lists with radio entries filtered out, and shows an empty view when
 * none remain. A Timer re-reads the database every 500 ms on the UI thread and refreshes the
 * adapter only when the number of entries differs from what it shows. Tapping an entry opens its
 * details screen, and a long press asks for confirmation and deletes the list from the database;
 * the timer then picks up the smaller count. The timer starts when the view is created and is
 * cancelled in onDestroy.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.MusicCompleteListViewAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;
import com.jalravan.android.main_ui.musicDownLoad.widget.MusicDownListView;

import common.db_help.DbSongListEntity;
import common.db_help.InstensApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.pjq.musicplayer.utils.ToastUtil;

/**
 * 已缓存的歌单列表
 */

public class CompleteDownLoadFragment extends BaseMusicDownLoadFragment<DbSongListEntity> {

    private Timer refreshTimer; //定时刷新已缓存歌单列表的Timer

    public static CompleteDownLoadFragment newInstance() {
        Bundle args = new Bundle();

        CompleteDownLoadFragment fragment = new CompleteDownLoadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cancels any earlier timer first, so at most one polling timer from this fragment runs at a
     * time.
     */
    private void startRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(
                new TimerTask() {

                    @Override
                    public void run() {
                        // Timer tasks run on a background thread, so the database read and view
                        // updates are moved to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                List<DbSongListEntity> temp = InstensApi.getApi(context).getHasDownloadedSongList();
                                if (temp != null) {
                                    List<DbSongListEntity> data = filterOutRadio(temp);
                                    if(data.size()!=0){
                                        emptyView.setVisibility(View.GONE);
                                    }else{
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                    // Only a change in the number of entries triggers a refresh; a
                                    // change that keeps the count the same is not shown until the
                                    // count changes.
                                    if (data.size() != adapter.getCount()) {
                                        refreshData(data);
                                    }
                                }
                            }
                        });
                    }
                }, 0, 500);
    }

    /**
     * Keeps the input order and drops each entry whose type is exactly "radio". For example,
     * [song, radio, song] becomes [song, song]; an empty input gives an empty list.
     */
    final List<DbSongListEntity> filterOutRadio(List<DbSongListEntity> songList) {
        List<DbSongListEntity> lastSongList = new ArrayList<>();
        for (int i = 0; i < songList.size(); i++) {
            DbSongListEntity entity = songList.get(i);
            if (!entity.getType().equals("radio")) {
                lastSongList.add(entity);
            }
        }
        return lastSongList;
    }


    @Override
    public void onItemLongClick(final int p) {
        new SweetAlertDialog(getActivity(), 3)
                .setTitleText("确定删除吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // On success only a toast is shown here; the row disappears when the
                        // polling timer sees the lower count.
                        if (InstensApi.getApi(context).deleteSongList(datas.get(p).getId())) {
                            ToastUtil.showToast(context, "删除成功");
                        }
                        sDialog.cancel();
                    }
                })
                .show();
    }


    @Override
    public void setAdapter() {
        // datas is passed to the adapter constructor, and onItemClick and onItemLongClick index
        // into it by position.
        adapter = new MusicCompleteListViewAdapter(datas, context);
        ((MusicCompleteListViewAdapter) adapter).setLongClickShake(true);

        // Initial load: same filtering and empty-view handling as the timer, plus an analytics
        // event with the count. An empty result leaves the adapter untouched.
        List<DbSongListEntity> temp = InstensApi.getApi(context).getHasDownloadedSongList();
        if (temp != null) {
            List<DbSongListEntity> data = filterOutRadio(temp);
            if(data.size()!=0){
                emptyView.setVisibility(View.GONE);
            }else{
                emptyView.setVisibility(View.VISIBLE);
            }
            ZhuGeUtils.addEvent("mine_cache_songs","count",data.size());
            if (data.size() > 0) {
                refreshData(data);
            }
        }
    }


    @Override
    public void onItemClick(int p) {
        Intent intent = new Intent(getActivity(), SongListDetailsActivity.class);
        // The id is sent as a string extra, with an empty log id and a match rate of 0.
        intent.putExtra("songlistID", "" + datas.get(p).getId());
        intent.putExtra("songListLogId", "");
        intent.putExtra("matchRate", 0);
        startActivity(intent);
    }

    @Override
    public void changeToFragment(String str) {

    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_music_complete_download, null);
        listView = (MusicDownListView) view.findViewById(R.id.complete_lv);
        emptyView = view.findViewById(R.id.empty_layout);
        // Polling starts as soon as the view exists, with no initial delay.
        startRefreshTimer();

        return view;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitle("缓存的歌单");
        titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // The title and back button are set up but the title bar is then hidden.
        this.titlebarHelper.setTitleBarVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling when the fragment is destroyed so the timer does not keep querying after
        // it is gone.
        refreshTimer.cancel();
    }

}
