/*
 * Drives the player screen: play and pause, previous and next track, a favourite button, album
 * download with progress, and live running figures (minutes, steps, steps per minute) fed by the
 * pedometer service's step callback. Download progress arrives from the event bus, which this
 * fragment subscribes to from onCreate until onDestroy, and is moved onto the UI thread before the
 * button and progress text change. Pausing after songs have been logged opens a full-screen
 * dialog. There "run again" resumes playback and "stop" calls sendLogs, which rewinds and stops
 * the player, posts the run log, and on success opens the share screen and resets the counters. If
 * the post fails, the log is saved locally and the error is passed to the activity's 401 handling.
 * The layout is held in a static view that is built once and reused until onDestroyView clears it.
 */
package com.jalravan.android.main_ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.jalravan.android.R;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.model.request.RunLogList;
import common.model.request.SongLog;
import common.model.response.RunLogResponse;
import common.retrofit.RetrofitManager;
import common.util.BusUtil;
import common.util.StatUtils;
import common.util.Utils;

import java.util.ArrayList;

import me.pjq.musicplayer.MusicAlbumObject;
import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.MusicPlayerMainView;
import me.pjq.musicplayer.MusicPlayerService;
import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.download.DownloadManager;
import me.pjq.musicplayer.utils.PlayerUtils;

import name.bagi.levente.pedometer.Pedometer;
import name.bagi.levente.pedometer.StepService;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MusicPlayerMainViewFragment extends BaseFragment {
    private static final String TAG = MusicPlayerMainView.class.getSimpleName();
    private final String mPageName = "播放界面";
    private MusicPlayerMainView mPlayerMainView;
    private TextView download;
    private boolean supportedLocalMusic = false;
    private boolean inited = false;
    MusicListAdapter adapter;
    ArrayList<MusicPlayerItem> musicList;
    Button favorite;
    int visible = View.VISIBLE;
    int invisible = View.INVISIBLE;
    int gone = View.GONE;
    private TextView stepCount;//本次跑步的总时长记录
    private TextView stepFreq;//跑步的步数
    private TextView stepAvgFreq;//跑步时的平均步频
    private View stepContainer;
    private boolean supportStepCounter = false;
    private MusicAlbumObject musicAlbumObject;
    Button stopRun;
    Button runAgain;
    private int mStartTingshuSourceFrom;
    private View progressContainer;
    private TextView progressView;
    /**
     * Static application context, set in onCreate and used by the click handlers and the download
     * manager calls.
     */
    public static Context mContext;
    Dialog dialog;
    /**
     * Static, so the inflated layout and its listeners survive between onGetFragmentView calls
     * until onDestroyView sets it back to null.
     */
    public static View mView;
    StepService stepSer = null;

    @Subscribe
    public void onEvent(BusUtil.ProgressUpdate progressUpdate) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDownloadStatus(progressUpdate);
            }
        });
    }

    @Override
    public void changeToFragment(String string) {

    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitle(getString(R.string.jalravan));
        titlebarHelper.setBackVisible(View.INVISIBLE);
        titlebarHelper.setRightTextVisible(View.VISIBLE);
        // Hidden at first; updateDownloadStatus(null) at the end of this method then picks the
        // real visibility, label and colours.
        download.setVisibility(invisible);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles between starting and pausing the download, and its label
                // always shows the action the next click will take.
                if (!DownloadManager.getInstance(mContext).isDownloading()) {
                    DownloadManager.getInstance(mContext).startdownload();
                    download.setText(R.string.pause_downloading_music);
                    StatUtils.onEvent(mContext, "music_mainview_click_download");

                } else {
                    DownloadManager.getInstance(mContext).stopDownload();
                    download.setText(R.string.download_music);
                    StatUtils.onEvent(mContext, "music_mainview_click_pause_download");

                }
            }
        });
        updateDownloadStatus(null);
        init();
    }


    private void updateDownloadStatus(BusUtil.ProgressUpdate progressUpdate) {
        // If the download is running and every file is already downloaded, the second block below
        // overrides this one with the finished state.
        if (DownloadManager.getInstance(mContext).isDownloading()) {
            download.setVisibility(visible);
            progressContainer.setVisibility(visible);
            download.setText(R.string.pause_downloading_music);
        }
        // Finished state: the button turns grey, reads "已缓存" and is disabled, and the progress row
        // is removed from the layout.
        if (DownloadManager.getInstance(mContext).isAllFileDownloaded()) {
            download.setVisibility(visible);
            progressContainer.setVisibility(gone);
            download.setBackgroundResource(R.drawable.nu);
            download.setTextColor(Color.parseColor("#66ffffff"));
            download.setText("已缓存");
            download.setEnabled(false);
        } else if (!DownloadManager.getInstance(mContext).isDownloading()) {
            download.setVisibility(visible);
            download.setBackgroundResource(R.drawable.selector_button_pink);
            download.setTextColor(Color.parseColor("#45ee96"));
            progressContainer.setVisibility(visible);
            download.setText(R.string.download_music);
            download.setEnabled(true);
        }
        // Example: progress 40, downloaded 4 and total 10 give the text "40%(4/10)". With a null
        // event the previous text stays.
        if (progressUpdate != null) {
            progressView.setText("" + progressUpdate.getProgress());
            progressView.append("%(" + progressUpdate.getDownloaded() + "/" + progressUpdate.getTotal() + ")");
        }
    }

    private void init() {
        adapter = new MusicListAdapter(getActivity().getApplicationContext());
        adapter.updateDataList(musicList);
    }

    public static MusicPlayerMainViewFragment newInstance(MusicAlbumObject musicList) {
        MusicPlayerMainViewFragment fragment = new MusicPlayerMainViewFragment();
        // The album is stored under "book" only when given. onCreate reads it back through
        // PlayerUtils and falls back to the default album if it is missing.
        if (musicList != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("book", musicList);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
        musicAlbumObject = PlayerUtils.getBookFromBundle(getArguments());
        if (musicAlbumObject == null) {
            musicAlbumObject = PlayerUtils.getDefaultMusicAlbum();
        }
        mStartTingshuSourceFrom = PlayerUtils.getStartTingshuSourceFromBundle(getArguments());
        // musicList is filled from local files only when this flag is set; otherwise it stays null
        // for the adapter and the player view.
        if (supportedLocalMusic) {
            musicList = PlayerUtils.playByDirectory(getApplicationContext());
        }
        // Registered here and unregistered in onDestroy.
        BusUtil.getInstance().getBus().register(this);
        // Only computed here; the step figures do not depend on this flag, since they are driven
        // by the pedometer callback.
        supportStepCounter = Utils.suportStepCounter(getApplicationContext());
        StatUtils.onPageStart(TAG);
    }

    @Override
    public View onGetFragmentView(LayoutInflater inflater) {
        // All widgets, listeners and the dialog are created only on the first call after mView has
        // been cleared; later calls return the cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.main_player_layout, null);
            stepCount = (TextView) mView.findViewById(R.id.stepCount);
            stepFreq = (TextView) mView.findViewById(R.id.stepFreq);
            stepAvgFreq = (TextView) mView.findViewById(R.id.stepAvgFreq);
            download = (TextView) mView.findViewById(R.id.download);
            stepContainer = mView.findViewById(R.id.stepContainer);
            progressView = (TextView) mView.findViewById(R.id.number_progress_bar);
            progressContainer = mView.findViewById(R.id.progressContainer);
            Button next_prv = (Button) mView.findViewById(R.id.play_prv);
            Button next_play = (Button) mView.findViewById(R.id.play_next);
            favorite = (Button) mView.findViewById(R.id.favorite);
            favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MusicPlayerService.isFavorites(favorite);
                }
            });

            next_prv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before switching track, the current item is logged with the tag "other", if
                    // one exists. The favourite button is then refreshed for the new track.
                    MusicPlayerItem musicPlayerItem = MusicPlayerService.items;
                    if (musicPlayerItem != null) {
                        Log.e("=======", "=======previous==");
                        MusicPlayerService.setLogSiveLocal(musicPlayerItem, "other");
                        StatUtils.onEvent(getApplicationContext(), "click_previous_music");
                    }
                    PlayerUtils.playPrev(MusicPlayerMainViewFragment.mContext);
                    MusicPlayerService.showFavorites(favorite);
                }
            });
            next_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MusicPlayerItem item = MusicPlayerService.items;
                    if (item != null) {
                        MusicPlayerService.setLogSiveLocal(item, "other");
                        StatUtils.onEvent(getApplicationContext(), "click_next_music");
                    }
                    PlayerUtils.playNext(MusicPlayerMainViewFragment.mContext);
                    MusicPlayerService.showFavorites(favorite);
                }
            });

            // The stop/again dialog is built once together with the view and is only shown or
            // cancelled after that, never rebuilt.
            dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen);//创建Dialog并设置样式主题
            dialog.setContentView(R.layout.dialog_main);
            stopRun = (Button) dialog.findViewById(R.id.runing_stop);
            runAgain = (Button) dialog.findViewById(R.id.runing_again);
            runAgain.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PlayerUtils.play(mContext);
                    dialogShow(dialog, false);
                }
            });

            stopRun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   sendLogs();
                }
            });
            mPlayerMainView = (MusicPlayerMainView) mView.findViewById(R.id.player_view);
            // Both overloads are called: first with the album, then with the local list, which may
            // be null.
            mPlayerMainView.setMusicList(musicAlbumObject);
            mPlayerMainView.setMusicList(musicList);
            ImageButton close = (ImageButton) mView.findViewById(R.id.into_setting);
            close.bringToFront();
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
            // Passes the fragment arguments to the player view so it can act on the album it was
            // opened with.
            onNewIntent(mContext, getArguments());
        }
        // This play/pause handler is set on every call, outside the null check, on the view held
        // statically by the player view class.
        View playbutton = MusicPlayerMainView.mPlayPauseLinLayout;
        playbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<SongLog> listLogOfSong = MusicPlayerService.listLogOfSong;
                if (PlayerUtils.isPlaying()) {
                    PlayerUtils.stop(mContext);
                    // The end-of-run dialog appears only when at least one song has been logged; a
                    // pause with an empty log just stops playback.
                    if (listLogOfSong.size() != 0) {
                        // Scales both dialog buttons from 60% to 110% around their centre over 400
                        // ms as the dialog opens.
                        ScaleAnimation colorMorphing = new ScaleAnimation(0.6f, 1.1f, 0.6f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        colorMorphing.setDuration(400);
                        stopRun.setAnimation(colorMorphing);
                        runAgain.setAnimation(colorMorphing);
                        dialogShow(dialog, true);
                        colorMorphing.startNow();
                    }
                } else {
                    PlayerUtils.play(mContext);
                    MusicPlayerService.showFavorites(favorite);
                    dialogShow(dialog, false);

                    // The step callback is attached only when the pedometer service is running at
                    // the moment playback starts.
                    stepSer = Pedometer.mService;
                    if (stepSer != null) {
                        stepSer.registerCallback(mCallback);
                    }

                }
            }
        });
        return mView;
    }

    private StepService.ICallback mCallback = new StepService.ICallback() {
        public void stepsChanged(int value) {
            // Figures change only while music plays and the views exist. The raw step count is
            // still saved to preferences on every event.
            if (PlayerUtils.isPlaying()) {
                if (stepCount != null) {
                    double countNum = totalTimeCount();
                    stepCount.setText("" + (int) countNum);
                    stepFreq.setText("" + value);
                    // Guards the division. Example: 300 steps over 2.5 minutes show "2" minutes,
                    // "300" steps and "120" steps per minute.
                    if (countNum == 0) {
                        countNum = 1;
                    }
                    double stepFre = value / countNum;
                    stepAvgFreq.setText("" + (int) stepFre);
                }
            }
            AppPreference.getInstance().setJson("stepCount", "" + value);
        }

        public void paceChanged(int value) {
        }

        public void distanceChanged(float value) {
        }

        public void speedChanged(float value) {
        }

        public void caloriesChanged(float value) {
        }
    };

    /**
     * Returns minutes, treating the sum as seconds. It starts at 1, adds each logged song's played
     * duration, the current item's position and one per log, then divides by 60. Example: logs of
     * 100 and 200, position 59 and two logs give 1+300+59+2 = 362, which is about 6.03 minutes.
     */
    public double totalTimeCount() {
        ArrayList<SongLog> songLogs = MusicPlayerService.listLogOfSong;
        int durationPlayed = 1;
        for(int i = 0; i < songLogs.size(); i ++) {
            int mDurationPlayed = songLogs.get(i).getDurationPlayed();
            durationPlayed = durationPlayed + mDurationPlayed;
        }
        MusicPlayerItem musicPlayerItem = MusicPlayerService.items;
        durationPlayed = durationPlayed +musicPlayerItem.getPosition() + songLogs.size();
        double totalDurationPlayed = durationPlayed/60.0;
        return totalDurationPlayed;
    }

    public void sendLogs(){
        // Rewinds to the first item at position 0 and stops before sending, so the next run starts
        // from the beginning.
        PlayerUtils.jumpToItem(mContext,0);
        PlayerUtils.playSeekTo(mContext, 0);
        PlayerUtils.stop(mContext);
        dialogShow(dialog, false);
        final RunLogList runlog = MusicPlayerService.getLogs();
        Log.e("=========",runlog.songListId+"==========sendlog=="+new Gson().toJson(runlog).toString());
        // The request runs on a new thread and the result is handled on the main thread, where the
        // views and startActivity can be used.
        RetrofitManager.getInstance().getJalravanService().sendRunLog(runlog)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RunLogResponse>() {
                               @Override
                               public void call(RunLogResponse runLogResponse) {
                                   // A null response leaves the song log and the counters as they
                                   // were. The title combines the minutes with the step text
                                   // currently shown, for example "6分钟/300步".
                                   if (runLogResponse != null) {
                                       Intent intent = new Intent(mContext, ShareSongListActivity.class);
                                       intent.putExtra("songListId",runLogResponse.getSongListId());
                                       intent.putExtra("songListLogId", runLogResponse.getResponseId());
                                       intent.putExtra("matchRate", runlog.matchRate);
                                       intent.putExtra("title", (int)(totalTimeCount()) +"分钟/"+ stepFreq.getText() +"步");
                                       // A screen closed before the answer opens no share page,
                                       // but its logs are still cleared below.
                                       if (isAdded()) {
                                           startActivity(intent);
                                       }
                                       // The counters are reset only when a pedometer service was
                                       // bound; the song log is cleared in either case.
                                       if(stepSer != null) {
                                           stepSer.setStepCountNum(0);
                                           stepCount.setText("0");
                                           stepFreq.setText("0");
                                           stepAvgFreq.setText("0");
                                       }
                                       MusicPlayerService.clearListOfSong();
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // On failure the run log is kept locally. The error then goes
                                   // to the activity, which drops the WeChat login if its message
                                   // contains "401".
                                   MusicPlayerService.siveToLocal(runlog);
                                   MusicPlayerMainActivity.systemErr(throwable);
                               }
                           }
                );
    }

    /**
     * Does nothing for a null dialog. true shows the dialog and false cancels it.
     */
    public void dialogShow(Dialog dialog, boolean booleans) {
        if(dialog != null) {
            if (booleans) {
                dialog.show();
            } else {
                dialog.cancel();
            }
        }
    }

    public void onNewIntent(Context context, Bundle bundle) {
        mPlayerMainView.onNewIntent(context, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The playlist is cleared only for online albums. Clearing mView makes the next
        // onGetFragmentView build a fresh layout.
        if (musicAlbumObject != null && musicAlbumObject.isOnline()) {
            PlayerUtils.clearPlayList(mContext);
        }
        mView = null;
        StatUtils.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bus registration in onCreate, so no progress events reach a destroyed
        // fragment.
        BusUtil.getInstance().getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These page stats use mPageName, while onCreate and onDestroyView use TAG.
        StatUtils.onPageStart(mPageName);
         // Re-attaches the step callback after returning to the screen, but only while playback is
         // running.
         if(PlayerUtils.isPlaying()) {
             stepSer = Pedometer.mService;
             if (stepSer != null) {
                 stepSer.registerCallback(mCallback);
             }
         }
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtils.onPageEnd(mPageName);
    }

}
