/*
 * Shows one song list. After binding its views, the activity adds a separately inflated chart
 * layout to tempView and fetches the list by id through Retrofit and RxJava on a new thread. Back
 * on the main thread, SongListLoadedAction stores the result in the static songs field. It then
 * calls initQuxian, which draws each song's tempo as a LineGraphicView with cumulative time
 * labels, and populateSongList, which prepares a MediaPlayer on the first track and adds one row
 * per song to layout. onDestroy cancels the request and releases the player.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.LineGraphicView;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsFragment;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.SegmentTabLayout;

import common.model.response.RecommendMusicNew;

import java.io.IOException;
import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SongsDetailActivity extends AppCompatActivity {
    /**
     * Found inside buyLayout, not in the activity layout. So it is a different view from
     * quxianScroll, even though both come from the same id.
     */
    private android.widget.HorizontalScrollView horizontalScroll;


    @Bind(R.id.listener_icon)
    LinearLayout listenerIcon;
    private View buyLayout;
    @Bind(R.id.img_bg)
    FrameLayout imgBg;
    @Bind(R.id.tempView)
    LinearLayout tempView;
    @Bind(R.id.songdetail_nickname)
    TextView songdetailNickname;
    @Bind(R.id.title)
    TextView title;
    /**
     * Passed as is to getSongListById in initData.
     */
    private String songListId = "5645a1ec3e7840847a9c7d2a";
    private String logTag = "SongsDetailActivity";
    /**
     * Static, so the loaded list outlives this activity instance. initQuxian and populateSongList
     * read it and assume it was set first.
     */
    public static RecommendMusicNew songs = null;
    LineGraphicView lineGraphicView;
    /**
     * tempViewTop, tempViewHeight and horizontalScrollWidth stay 0 until the first global layout
     * pass runs ViewRectLayoutListener.
     */
    int tempViewTop;
    @Bind(R.id.tab)
    SegmentTabLayout tab;
    int tempViewHeight;
    int horizontalScrollWidth;
    @Bind(R.id.songdetail_head)
    SimpleDraweeView songdetailHead;
    @Bind(R.id.big_button)
    ImageButton bigButton;
    @Bind(R.id.quxianScroll)
    NestedScrollView quxianScroll;
    @Bind(R.id.songdetail_bg)
    SimpleDraweeView songdetailBg;
    @Bind(R.id.toobar)
    RelativeLayout toobar;
    @Bind(R.id.toolbar_left)
    RelativeLayout toolbarLeft;
    @Bind(R.id.toolbar_right)
    RelativeLayout toolbarRight;
    @Bind(R.id.toolbar_right_img)
    Button toolbarRightImg;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_songs_detaile);

        // Must come before initView, which adds to tempView and would hit a null field without
        // binding.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request so the callbacks cannot run against a destroyed activity.
        if (songListSubscription != null) {
            songListSubscription.unsubscribe();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    protected void initView() {
        // Inflated with no parent and then attached to tempView by hand.
        buyLayout = LayoutInflater.from(SongsDetailActivity.this).inflate(R.layout.buy_layout, null);
        horizontalScroll = (HorizontalScrollView) buyLayout.findViewById(R.id.quxianScroll);
        tempView.addView(buyLayout);
        // Indices 1 and 2 on tempView record its height and top; index 3 on the scroll view
        // records its width.
        getViewRect(tempView,1);
        getViewRect(tempView,2);
        getViewRect(horizontalScroll,3);
        // The listener consumes every touch, so the scroll view's own touch handling never runs
        // and dragging does not scroll the chart.
        horizontalScroll.setOnTouchListener(new ChartTouchBlockListener(this));

    }

    protected void initData() {
        this.initSongListHeader();
        initPlaybackState();

        // Both callbacks change views, which is why results are observed on the main thread. Kept
        // in a field so onDestroy can unsubscribe.
        songListSubscription = RetrofitHelper.getInstance().getService().getSongListById(songListId)
                .subscribeOn(
                        Schedulers.newThread()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SongListLoadedAction(this),
                        new SongListErrorAction(this)
                );
    }

    private void initPlaybackState() {

    }

    private void initSongListHeader() {

    }

    protected void initListener() {

    }


    /**
     * 获得任意的view的测量值
     */
    public void getViewRect(View view, int index) {
        // The listener is never removed, so the field is refreshed on every later layout pass, not
        // just the first.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewRectLayoutListener(this, index, view));
    }

    /**
     * 初始化曲线图
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initQuxian(int count) {
        lineGraphicView = new LineGraphicView(this);
        RecommendMusicNew.Music[] music = songs.getSongs();
        ArrayList<Double> dataList = new ArrayList<>();

        //曲线底下显示的标签
        ArrayList<String> labelList = new ArrayList<>();
        // sum is the running total of durations up to and including song i. Each label therefore
        // marks where that song ends.
        int sum = 0;
        for (int i = 0; i < music.length; i++) {
            RecommendMusicNew.Music music1 = music[i];
            dataList.add(music1.getTempo());
            int duration = music1.getDuration().intValue();
            sum = sum + duration;
            // Splits the total into quotient and remainder of 60, without zero padding. For
            // durations 200 and 45, the labels are 3'20" and then 4'5".
            int temp = sum / 60;
            int second = sum % 60;
            String s = temp + "\'" + second + "\"";
            labelList.add(s);
        }
        // dataList and labelList have one entry per song, in the same order.
        lineGraphicView.setData(dataList, count, labelList);//count是用来控制模式
        // Fills the width and is 150 dp tall, converted to pixels by the view.
        lineGraphicView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineGraphicView.dip2px(150)));
        // The chart lives in buyLayout's scroll view, not in quxianScroll.
        horizontalScroll.addView(lineGraphicView);
    }

    @Bind(R.id.list)
    LinearLayout layout;

    /**
     * One player per activity. It is replaced on each populateSongList and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    private Subscription songListSubscription;


    /**
     * Does nothing when the list is null or empty, so no player is created and no rows are added.
     */
    final void populateSongList(boolean is){
        RecommendMusicNew.Music[] music = songs.getSongs();
        if(music!=null && music.length>0){
            // Releases the previous player before replacing it, so a repeated load does not keep
            // two players.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(music[0].getMp3Url());
                // Prepares only the first song, asynchronously, and does not start playback. An
                // IOException from setDataSource is only printed.
                mediaPlayer.prepareAsync();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            for (int i=0;i< music.length;i++){
                RecommendMusicNew.Music music1 = music[i];
                View inflate = SongsDetailActivity.this.getLayoutInflater().inflate(R.layout.listview_item, null);
                // Each row carries its song's URL as its tag. The number shown is i+1, so rows
                // count from 1.
                inflate.setTag(music1.getMp3Url());
                TextView number = (TextView) inflate.findViewById(R.id.title_num);
                TextView name = (TextView) inflate.findViewById(R.id.title);
                TextView artistname = (TextView) inflate.findViewById(R.id.title_dis);
                ImageView play = (ImageView) inflate.findViewById(R.id.songdetail_play);
                number.setText((i+1)+"");
                name.setText(music1.getName());
                artistname.setText(music1.getArtistName());
                // Every play button shares the same listener behaviour, which only logs an event.
                play.setOnClickListener(new PlayButtonClickListener(this));
                layout.addView(inflate);
            }
        }

    }


    static class ChartTouchBlockListener implements View.OnTouchListener {
        final SongsDetailActivity activity;

        ChartTouchBlockListener(SongsDetailActivity songsdetailactivity) {
            activity = songsdetailactivity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            return true;
        }
    }

    /**
     * Raw Action1. call(Object) casts and forwards to the typed overload, so a
     * non-RecommendMusicNew value would throw ClassCastException.
     */
    static class SongListLoadedAction implements Action1 {
        final SongsDetailActivity activity;

        SongListLoadedAction(SongsDetailActivity songsdetailactivity) {
            activity = songsdetailactivity;
        }

        @Override
        public void call(Object obj) {
            call((RecommendMusicNew) obj);
        }

        /**
         * The static field has to be set before initQuxian and populateSongList, since both read
         * it. The list's mode becomes the chart's count argument.
         */
        public void call(RecommendMusicNew songs) {
            SongsDetailActivity.songs = songs;
            activity.initQuxian(songs.getMode());
            activity.populateSongList(false);
        }
    }

    static class SongListErrorAction implements Action1 {
        final SongsDetailActivity activity;

        SongListErrorAction(SongsDetailActivity songsdetailactivity) {
            activity = songsdetailactivity;
        }

        @Override
        public void call(Object obj) {
            call((Throwable) obj);
        }

        /**
         * Errors from the request end here with no visible effect.
         */
        public void call(Throwable e) {
        }
    }

    static class ViewRectLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final SongsDetailActivity activity;
        final int index;
        final View view;

        ViewRectLayoutListener(SongsDetailActivity songsdetailactivity, int i, View view) {
            activity = songsdetailactivity;
            index = i;
            this.view = view;
        }

        /**
         * The index chosen in getViewRect decides which activity field receives the measurement.
         * Any other value stores nothing.
         */
        @Override
        public void onGlobalLayout() {
            if (index == 1) {
                activity.tempViewHeight = view.getHeight();
            } else if (index == 2) {
                activity.tempViewTop = view.getTop();
            } else if (index == 3) {
                activity.horizontalScrollWidth = view.getWidth();
            }
        }
    }

    static class PlayButtonClickListener implements View.OnClickListener {
        final SongsDetailActivity activity;

        PlayButtonClickListener(SongsDetailActivity songsdetailactivity) {
            activity = songsdetailactivity;
        }

        /**
         * Records the event name with two empty values. The clicked view is not used.
         */
        @Override
        public void onClick(View v) {
            ZhuGeUtils.addEvent("songlist_song_click", "", "");
        }
    }
}
