/*
 * Shows the detail of one finished run: the summary numbers, a bar chart of song tempos, the song
 * list with like and play controls, and a card for the radio or song list the run used. It reads
 * the "id" and "isOver" extras in initData, then asks the presenter for the run log. On success it
 * fills the shared songs list, then calls bindRunLog and showSongs in that order. The single
 * MediaPlayer is shared by playSong, the card click and onDestroy. playingSongId and songPrepared
 * track which song the player holds and whether it may be started or paused. The toolbar share
 * button opens a popup whose buttons share a link built from runLogId.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RequestRunLogEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.RunDetailListAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.CollectionUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.PopupWindowHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShareMsgUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.android.main_ui.musicDownLoad.widget.BarChartView;

import common.model.response.FavoritesRps;
import common.retrofit.RetrofitManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.pjq.musicplayer.sdknew.ApplicationConfig;
import me.pjq.musicplayer.utils.PlayerUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RunDetailActivity extends BaseActivity {


    private TextView songNumView;
    private TextView stepNumView;
    private TextView consumerNumView;
    private TextView spendTimeView;
    private TextView stepFreqView;
    private BarChartView barChart;
    private RelativeLayout childLayout;
    private LinearLayout songListLayout;
    /**
     * Copied from the "isOver" extra; when true the card and its divider are hidden and bindRunLog
     * skips filling the card.
     */
    private boolean isOver;
    private RunDetailListAdapter listAdapter;

    @Override
    protected int getContentId() {
        return R.layout.activity_run_detail;
    }

    /**
     * Id of the song last handed to the player; a tap on a song with a different id starts new
     * playback instead of pause or resume.
     */
    private String playingSongId = "2324";
    private ImageView childImage;
    private TextView childTitle;
    private TextView childText;
    /**
     * Set to true only in bindRunLog's radio branch; it makes sharing send the local icon bitmap
     * with type 2 instead of the cover URL with type 1.
     */
    boolean isRadio;
    String shareTitle;
    String shareText;
    String coverImageUrl;
    String runLogId;
    MediaPlayer mediaPlayer;
    /**
     * False from reset until onPrepared fires, so resume in playSong and pause and stop in
     * onDestroy wait for a prepared song.
     */
    boolean songPrepared;
    /**
     * Rebuilt on every tap of the toolbar share icon and dismissed first by shareClickListener.
     */
    PopupWindowHelper sharePopup;
    View.OnClickListener shareClickListener;
    List<SongEntity> songs;

    @Override
    protected void onResume() {
        super.onResume();
        ZhuGeUtils.addEvent("runlog_detail_show", "", "");
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setTitleTxt("运动详情");
        toolBarHelper.setRightIcon(R.drawable.share_icon);
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Handles the three platform buttons inside the share popup; it can only be reached after
        // the toolbar tap has created sharePopup, so the dismiss call has a popup to close.
        shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopup.dismiss();
                ZhuGeUtils.addEvent("runlog_share_click", "", "");
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.run_detail_icon);
                // The shared link is the configured host name followed by "sharing-run-log/" and
                // this run's id from the intent.
                String url = ApplicationConfig.getInstance().getHostname() + "sharing-run-log/" + runLogId;
                switch (view.getId()) {
                    case R.id.weibo:
                        ZhuGeUtils.addEvent("runlog_share_weibo", "", "");
                        // For a radio run the image is the decoded local icon, otherwise the song
                        // list cover URL; the last argument picks type 2 for radio and 1
                        // otherwise.
                        ShareMsgUtils.newInstance().init(mContext).addPlatform(SHARE_MEDIA.SINA, shareTitle, shareText, url, !isRadio ? coverImageUrl : bmp, isRadio ? 2:1);
                        break;
                    case R.id.share_wx:
                        ZhuGeUtils.addEvent("runlog_share_friend", "", "");
                        ShareMsgUtils.newInstance().init(mContext).addPlatform(SHARE_MEDIA.WEIXIN, shareTitle, shareText, url, !isRadio ? coverImageUrl : bmp, isRadio ? 2:1);
                        break;
                    case R.id.wx_friendcenter:
                        ZhuGeUtils.addEvent("runlog_share_timeline", "", "");
                        ShareMsgUtils.newInstance().init(mContext).addPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, shareTitle,  shareText, url, !isRadio ? coverImageUrl : bmp, isRadio ? 2:1);
                        break;
                }

            }
        };

        toolBarHelper.setRightEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhuGeUtils.addEvent("run_detail_share", "", "");
                sharePopup = new PopupWindowHelper(mContext, shareClickListener, 1);
                sharePopup.showAtLocation((View) mContext.findViewById(R.id.run_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        songNumView = (TextView) findViewById(R.id.song_num_center);
        stepNumView = (TextView) findViewById(R.id.step_num_center);
        consumerNumView = (TextView) findViewById(R.id.consumer_num_center);
        spendTimeView = (TextView) findViewById(R.id.spend_time);
        stepFreqView = (TextView) findViewById(R.id.step_freq);
        barChart = (BarChartView) findViewById(R.id.barchart);
        childLayout = (RelativeLayout) findViewById(R.id.childlayout);
        songListLayout = (LinearLayout) findViewById(R.id.run_detail_list);
        childImage = (ImageView) findViewById(R.id.childImageView);
        childTitle = (TextView) findViewById(R.id.child_title);
        childText = (TextView) findViewById(R.id.child_text);
    }

    @Override
    protected void initData() {
        super.initData();
        // One player for the whole screen; playSong resets and reuses it for each new song instead
        // of creating another.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        songs = new ArrayList<>();

        Intent intent = getIntent();
        runLogId = intent.getStringExtra("id");
        isOver = intent.getBooleanExtra("isOver", false);
        if (isOver) {
            childLayout.setVisibility(View.GONE);
            findViewById(R.id.divider_view).setVisibility(View.GONE);
        } else {
            childLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.divider_view).setVisibility(View.VISIBLE);
        }
        Log.i("oye", "id: " + runLogId);
        // The run id is passed to the presenter before the request; the callback fills the screen,
        // and a failure is only logged, leaving the views empty.
        PresenterFactory.getInstance().setParameters(runLogId)
                .getBackRunLogPresenter(new ViewFactory<RequestRunLogEntity>() {
                    @Override
                    public void onSuccess(RequestRunLogEntity entity) {
                        showRunLog(entity);
                    }

                    /**
                     * 把运动记录展示到界面中
                     */
                    public void showRunLog(RequestRunLogEntity entity) {
                        if (entity != null) {
                            Log.i("oye", "onSuccess: " + entity.toString());
                            // The songs must be in the field before showSongs runs, because it
                            // builds one row for each entry of that list.
                            songs.addAll(entity.getSongs());
                            bindRunLog(entity);
                            showSongs();
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        Log.i("oye", "onFailed: " + e.getMessage());
                    }
                });
    }


    /**
     * Holds the views of one song row and routes its taps; the tag set on each clickable view is
     * the row's index in songs.
     */
    class MyHolder implements View.OnClickListener {
        ImageView likeView;
        private LinearLayout contentLayout;
        private TextView numView, titleView, artistView, matchRateView;

        public MyHolder(View cv) {
            numView = (TextView) cv.findViewById(R.id.title_num);
            titleView = (TextView) cv.findViewById(R.id.title);
            artistView = (TextView) cv.findViewById(R.id.title_artist);
            contentLayout = (LinearLayout) cv.findViewById(R.id.content_song);
            likeView = (ImageView) cv.findViewById(R.id.run_detail_like);
            matchRateView = (TextView) cv.findViewById(R.id.run_detail_matchrate);
            contentLayout.setOnClickListener(this);
            likeView.setOnClickListener(this);

        }

        /**
         * 点击喜欢按钮收藏歌曲，点击歌曲条目播放歌曲
         */
        @Override
        public void onClick(View view) {
            // The tag is the Integer index set in showSongs, e.g. the third row carries 2 and maps
            // to songs.get(2).
            int tag = (int) view.getTag();
            switch (view.getId()) {
                case R.id.run_detail_like:
                    ZhuGeUtils.addEvent("runlog_song_like", "", "");
                    collectSong(songs.get(tag).getSongId());
                    break;
                case R.id.content_song:
                    ZhuGeUtils.addEvent("runlog_song_listen", "", "");
                    playSong(songs.get(tag), tag);
                    break;
            }
        }

        public void collectSong(String songId) {
            // The like view is passed along so the utility can change its icon after toggling the
            // favorite.
            CollectionUtils.judegCollection(mContext, songId, likeView, 1);
        }
    }

    /**
     * 把运动记录的歌曲逐条添加到歌曲列表布局中
     */
    final void showSongs() {
        // Rows are added in list order, so child index j in songListLayout always matches index j
        // in songs, which the play indicators depend on.
        for (int i = 0; i < songs.size(); i++) {
            View child = LayoutInflater.from(mContext).inflate(R.layout.run_detail_list_item, null);
            SongEntity song = songs.get(i);
            MyHolder vh = new MyHolder(child);
            // Both clickable views get the same index so MyHolder.onClick can find the song for a
            // like or a play tap.
            vh.likeView.setTag(i);
            vh.contentLayout.setTag(i);
            vh.numView.setText("" + (i + 1));
            vh.artistView.setText(song.getArtistName());
            vh.titleView.setText(song.getName());
            vh.matchRateView.setText(song.getMatchRate() + "%");
            // Each row makes its own favorites request, and only when the network is available;
            // otherwise the like icon keeps the layout's default.
            if (PlayerUtils.isNetworkAvailable(mContext))
                checkLiked(song.getSongId(), vh.likeView);
            songListLayout.addView(child);
        }

    }

    /**
     * Fetches the full favorites list on a new thread and updates one row's like icon on the main
     * thread; errors are only logged.
     */
    private void checkLiked(final String songId, final ImageView likeImage) {
        RetrofitManager.getInstance().getJalravanService()
                .getFavoritesSong()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<FavoritesRps>>() {
                    @Override
                    public void call(ArrayList<FavoritesRps> favoritesRpses) {
                        updateLikeIcon(favoritesRpses);
                    }

                    public void updateLikeIcon(ArrayList<FavoritesRps> favoritesRpses) {
                        // Sets like_off for each non-matching entry until a match sets like_on and
                        // stops, so the icon ends on like_on only if the song is a favorite; an
                        // empty list leaves it unchanged.
                        for (FavoritesRps favObj : favoritesRpses) {
                            if (favObj.getSongId().equals(songId)) {
                                likeImage.setImageResource(R.drawable.like_on);
                                break;
                            }
                            likeImage.setImageResource(R.drawable.like_off);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("oye", "checkLiked failed: " + throwable.getMessage());
                    }
                });
    }

    /**
     * Fills the summary views, the bar chart and the share strings from the run log, then sets up
     * the card depending on isOver and the content type.
     */
    private void bindRunLog(final RequestRunLogEntity runLogEntity) {
        int i = 0;
        songNumView.setText("" + runLogEntity.getSongs().size());
        stepNumView.setText("" + runLogEntity.getStepCount());
        consumerNumView.setText("" + (int) (runLogEntity.getCalorie()));
        int totalTime = runLogEntity.getDuration();
        // Duration in seconds is split into hours, minutes within the hour and seconds, each
        // padded to two digits; 3725 gives hour 1, min 62 reduced to 2, sec 5, so "01:02:05".
        int hour = (totalTime / 3600);
        int min = (totalTime / 60);
        if (min >= 60) {
            min = min - (min / 60) * 60;
        }
        int sec = (totalTime % 60);
        String hourStr, minStr, secStr;
        hourStr = (hour) >= 10 ? "" + hour : "0" + hour;
        minStr = min >= 10 ? "" + min : "0" + min;
        secStr = sec >= 10 ? "" + sec : "0" + sec;
        spendTimeView.setText("用时：" + hourStr + ":" + minStr + ":" + secStr);
        stepFreqView.setText("步频：" + runLogEntity.getTempoReal() + "bpm");
        List<SongEntity> songs = runLogEntity.getSongs();
        // One bar per song, holding that song's real tempo, in list order.
        float[] bars = new float[songs.size()];
        for (i = 0; i < songs.size(); i++) {
            bars[i] = (float) songs.get(i).getTempoReal();
        }
        barChart.setBarChartList(bars);
        // The share title and text reuse the same song count, calories and padded time string
        // shown on screen.
        shareTitle = "我在跑嗨乐听了" + runLogEntity.getSongs().size() + "首歌燃烧了" + (int) (runLogEntity.getCalorie()) + "千卡";
        shareText = "总时间：" + hourStr + ":" + minStr + ":" + secStr + "\n" + "总步数：" + runLogEntity.getStepCount() + "步" +
                "\n" + "平均步频：" + runLogEntity.getTempoReal() + "步/分钟";
        // Only a run that is not over shows the card; the else branch only keeps the cover URL for
        // sharing.
        if (!isOver) {

            final RequestRunLogEntity.SongListBean songList = runLogEntity.getSongList();
            // The content type is compared with "radio" by equals on it, so it must be present in
            // the entity.
            if (runLogEntity.getContentType().equals("radio")) {
                isRadio = true;
                String radioKey = runLogEntity.getRadioKey();
                String radioName = "";
                childImage.setImageResource(R.drawable.run_detail_icon);
                // The radio key is first mapped to an index and the index then to a display name;
                // a key not listed gives -1 and leaves the title empty.
                switch (radioKey) {
                    case "china_1":
                        i = 2;
                        break;
                    case "english_1":
                        i = 0;
                        break;
                    case "english_3":
                        i = 4;
                        break;
                    case "china_3":
                        i = 6;
                        break;
                    case "korea_1":
                        i = 1;
                        break;
                    case "all_2":
                        i = 3;
                        break;
                    case "japan_1":
                        i = 7;
                        break;
                    case "all_8":
                        i = 5;
                        break;
                    case "all_all":
                        i = 8;
                        break;
                    default:
                        i = -1;
                        break;
                }
                switch (i) {
                    case 0:
                        radioName = "英文流行电台";
                        break;
                    case 1:
                        radioName = "韩文流行电台";
                        break;
                    case 2:
                        radioName = "中文流行电台";
                        break;
                    case 3:
                        radioName = "电子音乐电台";
                        break;
                    case 4:
                        radioName = "英文摇滚电台";
                        break;
                    case 5:
                        radioName = "嘻哈音乐电台";
                        break;
                    case 6:
                        radioName = "中文摇滚电台";
                        break;
                    case 7:
                        radioName = "日文流行电台";
                        break;
                    case 8:
                        radioName = "速度电台";
                        break;
                }
                childTitle.setText(radioName);
                childText.setVisibility(View.GONE);
            } else if(songList!=null) {
                // A song-list run shows its cover, name and a line with duration, mode and tempo
                // range, and the cover URL is kept for sharing.
                coverImageUrl = songList.getCoverImageUrl();
                new BitmapUtils(mContext).display(childImage, songList.getCoverImageUrl());
                childTitle.setText(songList.getName());
                // Duration in seconds is turned into whole minutes, truncating, e.g. 1830 seconds
                // gives 30.
                int runTime = (int) (songList.getDuration() / 60.0);
                String modeStr = "";
                int mode = songList.getMode();
                // Modes 1 to 4 have labels; any other value leaves the mode text empty.
                switch (mode) {
                    case 1:
                        modeStr = "普通跑";
                        break;
                    case 2:
                        modeStr = "匀速跑";
                        break;
                    case 3:
                        modeStr = "冲刺跑";
                        break;
                    case 4:
                        modeStr = "间歇跑";
                        break;
                }
                // The tempo range bounds are cut to whole numbers, e.g. 150.0 and 170.5 give
                // "150-170bpm".
                String bpmStr = (int) songList.getTempoRange().getMin() + "-" + (int) songList.getTempoRange().getMax() + "bpm";
                childText.setText(runTime + "分钟     " + modeStr + "     " + bpmStr);
                // Opens the song list's detail screen with its id, an empty log id and match rate
                // 0, and pauses any song playing here so two players do not sound at once.
                childLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SongListDetailsActivity.class);
                        intent.putExtra("songlistID", songList.get_id());
                        intent.putExtra("songListLogId", "");
                        intent.putExtra("matchRate", 0);
                        startActivity(intent);
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                    }
                });
            }
        } else {
            if(!runLogEntity.getContentType().equals("radio") && runLogEntity.getSongList() != null){
                coverImageUrl = runLogEntity.getSongList().getCoverImageUrl();
            }

        }
    }

    /**
     * 播放或暂停歌曲，并更新序号：未播放的歌曲显示歌曲位置，正在播放的显示播放图标
     */
    private void playSong(final SongEntity entity, final int tag) {

        // Three cases: a new song id starts fresh playback; the same song while playing pauses;
        // the same song paused and prepared resumes; the same song still preparing does nothing.
        if (!playingSongId.equals(entity.getSongId())) {
            highlightPlaying(tag);
            String mp3Url = entity.getMp3Url();
            try {
                // Cleared before reset so a tap during preparation cannot call start on an
                // unprepared player.
                songPrepared = false;
                mediaPlayer.reset();
                mediaPlayer.setDataSource(mp3Url);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        songPrepared = true;
                        mp.start();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // Clearing the id makes the next tap on any song, including this one, try a fresh
                // start.
                playingSongId = "";
                return;
            }

            // Recorded right away, before preparation ends, so a second tap on the same song is
            // treated as pause or resume once it is prepared.
            playingSongId = entity.getSongId();
        } else if (mediaPlayer.isPlaying()) {
            // Pausing removes the play icon from every row and restores their numbers.
            resetPlayingIndicators();
            mediaPlayer.pause();
        } else if (songPrepared) {
            highlightPlaying(tag);
            mediaPlayer.start();
        }
    }

    /**
     * 清除播放图标，所有歌曲恢复显示序号
     */
    private void resetPlayingIndicators() {
        // Relies on rows being in the same order as songs, writing j + 1 as each row's number.
        for (int j = 0; j < songListLayout.getChildCount(); j++) {
            View child = songListLayout.getChildAt(j);
            TextView numTV = (TextView) child.findViewById(R.id.title_num);
            numTV.setBackgroundResource(android.R.color.transparent);
            numTV.setText("" + (j + 1));
        }
    }

    /**
     * 歌曲下标更新，显示当前播放图标
     */
    private void highlightPlaying(int position) {
        // Puts the play icon on the row at position and shows numbers on every other row, so only
        // one row carries the icon.
        for (int j = 0; j < songListLayout.getChildCount(); j++) {
            View child = songListLayout.getChildAt(j);
            TextView numTV = (TextView) child.findViewById(R.id.title_num);
            if (j == position) {
                numTV.setBackgroundResource(R.drawable.run_detail_play);
                numTV.setText("");
            } else {
                numTV.setBackgroundResource(android.R.color.transparent);
                numTV.setText("" + (j + 1));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes later null checks, such as in the song-list card click, skip
        // the player. Pause and stop are allowed only once a song has been prepared.
        if (mediaPlayer != null) {
            if (songPrepared) {
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
