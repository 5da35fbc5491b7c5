/*
 * Shows the user's created song lists and offers a button that starts a new one. initData fetches
 * the lists on a new thread and handles the result on the main thread, where a non-empty result
 * replaces the rows in both createdSongs and the adapter. setAdapter must run before that result
 * arrives, because it creates createdSongs and the adapter that is built over it. Tapping the
 * create view clears the stored list id and the cart, then opens ChoseSongActivity.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspMyCreateSongListEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.ChoseSongActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.MyCreateSongAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import me.pjq.musicplayer.sdknew.AppPreference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 创建歌单展示列表
 */

public class MyCreateSongFragment extends BaseXRecyclerFragment<RspMyCreateSongListEntity> implements View.OnClickListener {

    /**
     * Backing list handed to the adapter in setAdapter; it stays null until then, so the success
     * callback in initData relies on setAdapter having run first.
     */
    List<RspMyCreateSongListEntity> createdSongs;
    private View createSongsView;

    @Override
    public View afterCreateView(LayoutInflater inflater,ViewGroup viewGroup) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.create_song_fragment, viewGroup, false);
    }

    @Override
    public void initData() {
        RetrofitHelper.getInstance().getService().getCreateSongList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RspMyCreateSongListEntity>>() {
                    @Override
                    public void call(List<RspMyCreateSongListEntity> rspMyCreateSongListEntities) {
                        handleSongList(rspMyCreateSongListEntities );
                    }

                    private void handleSongList(List<RspMyCreateSongListEntity> rsp) {
                        // The loading view is hidden on any successful response, even a null or
                        // empty one; in that case the rows already shown stay as they are.
                        loadingHelper.setVisibility(View.GONE);
                        if (rsp != null && rsp.size()>0){
                            // Both the adapter and createdSongs are cleared before refilling, so a
                            // repeated load replaces the rows instead of appending duplicates.
                            adapter.clear();
                            createdSongs.clear();
                            createdSongs.addAll(rsp);
                            adapter.addAll(createdSongs);
                        }
                    }
                } , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
															// On failure the loading view stays visible and only
															// its text changes to a network error message; no
															// retry is made.
															loadingHelper.setTxt("哟，网络不怎么样啊...");
                    }
                });
    }


    @Override
    public void setAdapter() {
        orginRecyclerView.setItemAnimator(new SlideInLeftAnimator());
        createdSongs = new ArrayList<>();
        adapter = new MyCreateSongAdapter(context, createdSongs);
    }

    @Override
    public void initView(View rootView) {

        createSongsView = rootView.findViewById(R.id.create_songs);
        orginRecyclerView = (RecyclerView) rootView.findViewById(R.id.songs_recycler);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.songs_refresh);
        createSongsView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the create view is handled here; clicks from any other view fall through the
        // switch.
        switch (v.getId()){
            case R.id.create_songs:
                transCreateSong();
                break;
        }
    }

    private void transCreateSong() {
        // Storing the literal "NULL" as song_list_id and emptying the cart means the chooser
        // starts with no stored list id and no songs picked.
        AppPreference.getInstance().setString("song_list_id", "NULL");
        ShopCarHelper.newInstance().deleteAllSongFromCar();
        Intent intent = new Intent(context, ChoseSongActivity.class);
        context.startActivity(intent);
    }
}
