/*
 * Drives the home screen, which shows a header of run statistics, a vertical list of locally
 * downloaded song lists, and a pull-to-refresh recycler of recommendations. initData sets up the
 * recycler, requests the statistics and the recommendations through PresenterFactory callbacks,
 * and starts a timer. Every 500 ms that timer re-reads the downloaded song lists from the local
 * database, drops radio entries, and pushes them into completeAdapter. The datas field mirrors
 * what completeAdapter shows, so the click and long-click handlers look entries up by position in
 * it. onDestroy cancels the timer that initData started.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.entity.GuessUlikeEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.StatisticsInfoEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.EncourageSingerListActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.MySongsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.SelectSongsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.BaseAdapter;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.MainFragmentAdapter;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.MusicCompleteListViewAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.android.main_ui.musicDownLoad.widget.MusicDownListView;
import com.jalravan.android.main_ui.runHistory.RunHistoryActivity;

import common.db_help.DbSongListEntity;
import common.db_help.InstensApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.utils.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class MainFragment extends BaseXRecyclerFragment<GuessUlikeEntity> implements View.OnClickListener, XRecyclerView.LoadingListener, BaseAdapter.OnItemClickListener, BaseAdapter.OnItemLongClickListener {
    private View runHistoryHead;
    private View mySongsView;
    private View footerView;

    TextView songNumText;
    TextView stepCountText;
    TextView calorieText;
    SimpleDraweeView singerHeadImage;
    /**
     * Header and song-list views live inside the inflated runHistoryHead and mySongsView, not the
     * fragment root, so they exist only after initView.
     */
    private RelativeLayout mySongsLayout;
    private RelativeLayout runHistoryLayout;
    private RelativeLayout encourageSingerLayout;
    StatisticsInfoEntity statisticsInfo;
    private MusicDownListView localSongsList;
    View emptyLayout;
    /**
     * Created in startRefreshTimer and cancelled in onDestroy, so onDestroy depends on initData
     * having run first.
     */
    private Timer refreshTimer;
    /**
     * Counts failed statistics requests; onFailed retries while it is still 2 or less before
     * incrementing.
     */
    int retryCount;
    MusicCompleteListViewAdapter completeAdapter;
    private View mainRightView;
    View localSongsTxt;
    private ImageView rankingImage;
    /**
     * Holds the filtered downloaded song lists in the order completeAdapter shows them, so list
     * positions map straight to entries here.
     */
    public List<DbSongListEntity> datas = new ArrayList<>();


    @Override
    public View afterCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void initData() {
        // Only pull-to-refresh is enabled; onRefresh reloads presenter data, while onLoadMore
        // stays inert because loading more is switched off.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setArrowImageView(R.drawable.progress);
        loadPresenterData();
        loadLocalSongs();
    }

    /**
     * Builds completeAdapter over datas, wires this fragment as its click and long-click listener,
     * then fills it once from the database, while the timer keeps it current afterward.
     */
    private void loadLocalSongs() {

        // The timer's callback reads completeAdapter, so that field must be assigned before the
        // first posted run executes.
        startRefreshTimer();
        completeAdapter = new MusicCompleteListViewAdapter(datas, context);
        completeAdapter.setOnItemLongClickListener(this);
        completeAdapter.setOnItemClickListener(this);
        localSongsList.setAdapter(completeAdapter);
        completeAdapter.setLongClickShake(true);


        List<DbSongListEntity> allData = InstensApi.getApi(context).getHasDownloadedSongList();
        if (allData != null) {
            List<DbSongListEntity> hasSongs = filterOutRadio(allData);

            // Unlike the timer, this first pass toggles only emptyLayout and leaves localSongsTxt
            // as it is.
            if (hasSongs.size() != 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            ZhuGeUtils.addEvent("mine_cache_songs", "count", hasSongs.size());
            // An empty result leaves datas and the adapter untouched rather than clearing them.
            if (hasSongs.size() > 0) refreshData(hasSongs);
        }


    }

    @Override
    public void resetHeadView() {
        super.resetHeadView();
        // Headers go in this order: statistics first, then the local song lists, followed by an
        // empty placeholder footer.
        recyclerView.addHeaderView(runHistoryHead);
        recyclerView.addHeaderView(mySongsView);
        recyclerView.addFootView(new View(getContext()));
    }

    /**
     * Fires two independent requests, statistics and recommendations, whose callbacks fill the
     * header and the recycler adapter.
     */
    final void loadPresenterData() {
        PresenterFactory.getInstance().getStatisticsInfoPresenter(new ViewFactory() {

            @Override
            public void onSuccess(Object listData) {
                StatisticsInfoEntity infoEntity = (StatisticsInfoEntity) listData;
                updateStatistics(infoEntity);
            }

            @Override
            public void onFailed(Throwable e) {
                recyclerView.refreshComplete();
                // Tracing the count: failures at retryCount 0, 1 and 2 each trigger a new request,
                // and the fourth failure, at 3, stops retrying, so there are at most four requests
                // in all.
                if (retryCount <= 2) {
                    loadPresenterData();
                }
                retryCount++;
                loadingHelper.setTxt("哟，网络不怎么样啊...");
            }

            private void updateStatistics(StatisticsInfoEntity infoEntity) {
                if (infoEntity != null) {
                    loadingHelper.setVisibility(View.GONE);
                    recyclerView.refreshComplete();
                    statisticsInfo = infoEntity;

                    // Prefixing with an empty string turns the numbers into text, so setText gets
                    // a CharSequence rather than being read as a resource id.
                    songNumText.setText("" + infoEntity.getNumberOfSongs());
                    stepCountText.setText("" + infoEntity.getStepCount());
                    // Calorie is truncated toward zero before display, so 152.8 shows as "152".
                    calorieText.setText("" + (int) infoEntity.getCalorie());
                    HttpUtils.newInstance().setSmallImage(30, 30, infoEntity.getArtistInspiringMeMost().getHeadingImgUrl(), singerHeadImage);
                }
            }
        });

        // The preference holds either the literal "NULL" or comma-separated values whose first
        // field becomes the minimum passed to the recommendation request; "120,140" gives min 120,
        // and "NULL" keeps min 0.
        String type = AppPreference.getInstance().getBpmType();
        String[] type_str = type.split(",");
        int min = 0;
        if (!type.equals("NULL")) {
            min = Integer.parseInt(type_str[0]);
        }

        PresenterFactory.getInstance().setParameters(min).getGuessULikePresenter(new ViewFactory() {

            @Override
            public void onSuccess(Object listData) {
                showGuessList((GuessUlikeEntity) listData);
            }

            private void showGuessList(GuessUlikeEntity guessUlikeEntity) {
                // Clears before adding, so repeated refreshes replace the list rather than
                // appending to it. The adapter then receives two items, both the same entity.
                adapter.clear();
                List<GuessUlikeEntity> data = new ArrayList<>();
                data.add(guessUlikeEntity);
                data.add(guessUlikeEntity);
                adapter.addAll(data);
            }

            @Override
            public void onFailed(Throwable e) {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the "Enter" log in onResume, recording when this screen stops being visible.
        L.sendLogToServer("Exit", this.getClass().getSimpleName());

    }

    @Override
    public void onResume() {
        super.onResume();
        L.sendLogToServer("Enter", this.getClass().getSimpleName());

        // Re-requests recommendations on every resume with the same BPM parsing as
        // loadPresenterData, so the list reflects any change to the preference made elsewhere.
        String type = AppPreference.getInstance().getBpmType();
        String[] type_str = type.split(",");
        int min = 0;
        if (!type.equals("NULL")) {
            min = Integer.parseInt(type_str[0]);
        }

        PresenterFactory.getInstance().setParameters(min).getGuessULikePresenter(new ViewFactory() {

            @Override
            public void onSuccess(Object listData) {
                showGuessList((GuessUlikeEntity) listData);
            }

            private void showGuessList(GuessUlikeEntity guessUlikeEntity) {
                adapter.clear();
                Log.i("oye", "onSuccess: " + guessUlikeEntity.toString());
                List<GuessUlikeEntity> data = new ArrayList<>();
                data.add(guessUlikeEntity);
                data.add(guessUlikeEntity);
                adapter.addAll(data);

            }

            @Override
            public void onFailed(Throwable e) {
            }
        });
    }


    @Override
    public void setAdapter() {
        adapter = new MainFragmentAdapter(context, new ArrayList<>());
    }

    @Override
    public void initView(View view) {
        // Everything below looks up views by id, and setListener needs every one of these fields
        // assigned, so it is called last.
        recyclerView = (XRecyclerView) view.findViewById(R.id.songs_recycler);
        mainRightView = view.findViewById(R.id.main_right);
        rankingImage = (ImageView) view.findViewById(R.id.ranking);
        // Inflated with no parent, since they are attached later as recycler headers in
        // resetHeadView.
        runHistoryHead = LayoutInflater.from(context).inflate(R.layout.run_history_head, null);
        mySongsView = LayoutInflater.from(context).inflate(R.layout.main_songs_item, null);
        footerView = LayoutInflater.from(context).inflate(R.layout.main_footer_item, null);
        songNumText = (TextView) runHistoryHead.findViewById(R.id.song_num);
        stepCountText = (TextView) runHistoryHead.findViewById(R.id.step_count);
        calorieText = (TextView) runHistoryHead.findViewById(R.id.calorie);
        singerHeadImage = (SimpleDraweeView) runHistoryHead.findViewById(R.id.singer_head);
        runHistoryLayout = (RelativeLayout) runHistoryHead.findViewById(R.id.run_history);
        encourageSingerLayout = (RelativeLayout) runHistoryHead.findViewById(R.id.encourage_singer);

        //我的歌单
        mySongsLayout = (RelativeLayout) mySongsView.findViewById(R.id.my_songs);

        localSongsList = (MusicDownListView) mySongsView.findViewById(R.id.complete_lv);
        emptyLayout = mySongsView.findViewById(R.id.empty_layout);
        localSongsTxt = mySongsView.findViewById(R.id.local_songs_txt);
        setListener();
    }

    public void setListener() {
        runHistoryLayout.setOnClickListener(this);
        encourageSingerLayout.setOnClickListener(this);
        mySongsLayout.setOnClickListener(this);
        mainRightView.setOnClickListener(this);
        rankingImage.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        loadPresenterData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ranking:
                ZhuGeUtils.addEvent("home_artistist_rank_click", "", "");
                Intent i = new Intent(context, EncourageSingerListActivity.class);
                // The isAll extra selects which variant of the singer list opens: true here from
                // the ranking icon, false from the encourage-singer header.
                i.putExtra("isAll", true);
                startActivity(i);
                break;
            case R.id.main_right:
                ZhuGeUtils.addEvent("home_more_songlist_click", "", "");
                context.startActivity(new Intent(context, SelectSongsActivity.class));
                break;
            case R.id.my_songs:
                startActivity(new Intent(context, MySongsActivity.class));
                break;
            case R.id.run_history:
                ZhuGeUtils.addEvent("home_more_runlog_click", "", "");
                startActivity(new Intent(getActivity(), RunHistoryActivity.class));
                break;
            case R.id.encourage_singer:
                // Only the analytics event depends on statistics having loaded; navigation happens
                // either way.
                if (statisticsInfo != null) {
                    ZhuGeUtils.addEvent("home_encourage_artist_click", "", "");
                }

                Intent intent = new Intent(getActivity(), EncourageSingerListActivity.class);
                intent.putExtra("isAll", false);
                startActivity(intent);
                break;
        }
    }

    private void startRefreshTimer() {
        refreshTimer = new Timer();
        // Runs at once and then every 500 ms. The work is posted to the UI thread because it
        // changes views and the adapter.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<DbSongListEntity> allData = InstensApi.getApi(context).getHasDownloadedSongList();
                        if (allData != null) {
                            List<DbSongListEntity> hasSongs = filterOutRadio(allData);
                            if (hasSongs.size() != 0) {
                                localSongsTxt.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            } else {
                                localSongsTxt.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            // Change is detected by size alone, so a database change that keeps
                            // the count the same does not reach refreshData.
                            if (hasSongs.size() != completeAdapter.getCount()) {
                                refreshData(hasSongs);

                            }
                        }
                    }
                });
            }
        }, 0, 500);
    }

    /**
     * Returns every entry whose type is not "radio", in the original order; for types [song,
     * radio, song] it returns the first and third entries.
     */
    final List<DbSongListEntity> filterOutRadio(List<DbSongListEntity> changeList) {
        final List<DbSongListEntity> newList = new ArrayList<>();
        // With no subscribeOn, the flatMap, filter and map steps run synchronously during
        // subscribe, so newList is fully populated before the return below; only the final
        // callback is moved to the main thread.
        Observable.just(changeList)
                .flatMap(new Func1<List<DbSongListEntity>, Observable<DbSongListEntity>>() {
                    @Override
                    public Observable<DbSongListEntity> call(List<DbSongListEntity> entities) {
                        return Observable.from(entities);
                    }
                })
                .filter(new Func1<DbSongListEntity, Boolean>() {
                    @Override
                    public Boolean call(DbSongListEntity entity) {
                        return !entity.getType().equals("radio");
                    }
                }).map(new Func1<DbSongListEntity, List<DbSongListEntity>>() {
            @Override
            public List<DbSongListEntity> call(DbSongListEntity entity) {
                // Each emitted entity is appended to the shared newList, and that list is emitted
                // again after every addition.
                newList.add(entity);
                return newList;
            }
        })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<DbSongListEntity>>() {
            @Override
            public void call(List<DbSongListEntity> dbSongListEntities) {
                onSongsFiltered(dbSongListEntities);
            }

            private void onSongsFiltered(List<DbSongListEntity> dbSongListEntities) {

            }
        });

        return newList;
    }


    /**
     * Replaces datas wholesale and then reloads completeAdapter from it, keeping positions in
     * datas aligned with what the list shows.
     */
    public void refreshData(List<DbSongListEntity> dataList) {
        Log.i("oye", "refreshData: " + dataList.size());
        datas.clear();
        datas.addAll(dataList);
        completeAdapter.clear();
        completeAdapter.addAll(datas);
    }

    @Override
    public void onItemLongClick(final int position) {
        //删除确认对话框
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
                        // Only the database row is deleted here; datas and the adapter are not
                        // changed, and the timer's next size check reloads the shorter list within
                        // about 500 ms.
                        if (InstensApi.getApi(context).deleteSongList(datas.get(position).getId())) {
                            ToastUtil.showToast(context, "删除成功");

                        }
                        sDialog.cancel();
                    }
                })
                .show();

    }

    @Override
    public void onItemClick(int position) {
        ZhuGeUtils.addEvent("home_local_songlist_click", "", "");
        Intent intent = new Intent(getActivity(), SongListDetailsActivity.class);
        // The id goes out as a string, together with an empty log id and a match rate of 0.
        intent.putExtra("songlistID", "" + datas.get(position).getId());
        intent.putExtra("songListLogId", "");
        intent.putExtra("matchRate", 0);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the 500 ms database polling so it does not keep touching views after the fragment
        // is gone.
        refreshTimer.cancel();
    }
}
