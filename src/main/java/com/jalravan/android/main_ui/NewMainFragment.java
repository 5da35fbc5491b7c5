/*
 * Home screen fragment that, once its views are bound, fetches the home song lists on a background
 * thread and builds two sections on the main thread: the "now" entries as an auto-advancing image
 * carousel with a title and dot indicators, and the "previous" entries as a grid of three per row,
 * where tapping any image opens ShareSongListActivity for that list id. It also shows the current
 * song, either pushed by a static MusicPlayerService callback or read in onResume. The carousel
 * position currentItem is shared by the scheduler thread and the page listener under a lock on
 * viewPager. onGetFragmentView must run before ensureUi, and initSor must run before the adapter
 * or ScrollTask can use the page arrays.
 */
package com.jalravan.android.main_ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SettingView.MusicSettingActivity;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.model.response.HomeSongList;
import common.retrofit.RetrofitManager;
import common.util.StatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.MusicPlayerService;
import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.PlayMusicCallBack;
import me.pjq.musicplayer.utils.PlayerUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NewMainFragment extends BaseFragment {

    /**
     * Cover image URLs set by initSor; its length is the adapter's page count, so the adapter is
     * only valid after initSor has run.
     */
    private String[] imageResId; // 图片地址
    /**
     * One view per carousel page, in the same order as imageResId; pages reuse these views instead
     * of creating new ones.
     */
    private List<ImageView> imageViews; // 滑动的图片集合
    /**
     * Parallel to the pages and indexed by page position in onPageSelected.
     */
    private String[] titles; // 图片标题

    ImageView imgCov;//最新的专辑图片
    TextView songNameTv;//歌名
    TextView singerTv;//歌手名字

    /**
     * Dot indicator container; each dot gets id equal to its page index in initSor so the page
     * listener can find it by position.
     */
    LinearLayout layout;
    /**
     * Root view inflated in onGetFragmentView; every later findViewById goes through it, so it is
     * null before that call.
     */
    View view;

    Context mContext;

    private TextView tv_title;
    private ViewPager viewPager; // android-support-v4中的滑动组件
    /**
     * A fresh executor is created in each onStart because the previous one is shut down in onStop
     * and cannot be restarted.
     */
    private ScheduledExecutorService scheduledExecutorService; // 线程池

    // 轮播banner的数字标记
    private int currentItem = 0;
    // 切换当前显示的图片
    private Handler handler = new Handler() {
        // Runs on the looper of the thread that created the fragment, so the ViewPager is changed
        // there and not on the scheduler thread; the message carries nothing and currentItem is
        // read when it is handled.
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
        }

        ;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached host activity, used later for intents, views and BitmapUtils.
        mContext = getActivity();

        // When the launching intent carries a non-empty songListId, that song list opens at once
        // with the same extras the tap handlers use: an empty log id and matchRate 0.
        String webSongList = getActivity().getIntent().getStringExtra("songListId");
        if (webSongList != null && !webSongList.equals("")) {
            Intent intents = new Intent(mContext, ShareSongListActivity.class);
            intents.putExtra("songListId", webSongList);
            intents.putExtra("songListLogId", "");
            intents.putExtra("matchRate", 0);
            startActivity(intents);
        }

    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        //inflater的意思是把xml虚拟成view.
        view = inflater.inflate(R.layout.new_main_view, null);
        // These fields are written by the player callback and by onResume, so they must be bound
        // here first.
        songNameTv = (TextView) view.findViewById(R.id.Song_Name);
        singerTv = (TextView) view.findViewById(R.id.Song_Singer);
        imgCov = (ImageView) view.findViewById(R.id.image_cov);
        return view;
    }

    @Override
    protected void ensureUi() {
        // Runs after onGetFragmentView, since every lookup below reads view.
        titlebarHelper.setTitle("发现歌单");
        titlebarHelper.setBackVisible(View.GONE);
        titlebarHelper.requestBlackTitle();
        ImageButton rightButton = (ImageButton) view.findViewById(R.id.setting);
        rightButton.setOnClickListener(new View.OnClickListener() {//右侧的setting点击事件
            @Override
            public void onClick(View view) {
                // The cast assumes the host is MusicPlayerMainActivity; any other host throws
                // ClassCastException on tap.
                MusicPlayerMainActivity activity = (MusicPlayerMainActivity) getActivity();
                activity.showRight();
            }
        });

        RelativeLayout intoPlayMain = (RelativeLayout) view.findViewById(R.id.into_main);//进入播放页面界面
        intoPlayMain.setOnClickListener(new View.OnClickListener() {//进入播放页面点击事件
            @Override
            public void onClick(View view) {
                // An empty stored description means no song list has been chosen yet, so the
                // settings screen opens instead of the player screen.
                String songListTitleName = AppPreference.getInstance().getJson("description_songList", "");

                if (songListTitleName.equals("")) {
                    startActivity(new Intent(getActivity(), MusicSettingActivity.class));
                } else {
                    startActivity(new Intent(mContext, NewMainActivity.class));
                }
            }
        });

        /**
         * 歌曲信息
         */
        MusicPlayerService.setMusicMsgBack(new PlayMusicCallBack() {
            @Override
            public void songMsgResult(String name, String singer, String albuming, int bpm) {
                // The callback is registered on a static service field and cleared in onDestroy; a
                // new BitmapUtils loads the album image into imgCov, and for name "Run" with bpm
                // 170 the text becomes "Run\t\t170bpm".
                BitmapUtils bitmapUtils = new BitmapUtils(mContext);
                bitmapUtils.display(imgCov, albuming);
                songNameTv.setText(name + "\t\t" + bpm + "bpm");
                singerTv.setText(singer);
            }
        });

        // Started only after the views above are bound, because the result handlers add children
        // to view.
        getHomeSongListUi();
    }

    /**
     * 获取首页歌单
     */
    public void getHomeSongListUi() {
        // The request runs on a new thread and the result is delivered on the main thread, which
        // is what allows initSor and listOfSongsItem to touch views; any error is passed to
        // systemErr instead.
        RetrofitManager.getInstance().getJalravanService().getSongListHome()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeSongList>() {
                    @Override
                    public void call(HomeSongList homeSongList) {
                        if (homeSongList != null) {
                            List<HomeSongList.Now> nows = homeSongList.getNow();
                            int nowSize = nows.size();
                            // An empty "now" list skips initSor, leaving imageViews null, so
                            // ScrollTask keeps returning early and no carousel is shown.
                            if (nowSize != 0) {

                                String[] listId = new String[nowSize];
                                String[] listTitle = new String[nowSize];
                                String[] listImg = new String[nowSize];
                                Integer[] count = new Integer[nowSize];

                                for (int i = 0; i < nowSize; i++) {
                                    HomeSongList.Now now = nows.get(i);

                                    listId[i] = now.getSongListId();
                                    listTitle[i] = now.getName();
                                    listImg[i] = now.getCoverImageUrl();
                                    count[i] = now.getCount();
                                }
                                // Only ids, titles and images drive the carousel.
                                initSor(listId, listTitle, listImg);
                            }
                            List<HomeSongList.Previous> previousList = homeSongList.getPrevious();
                            int previousSize = previousList.size();
                            // An empty "previous" list adds no grid rows.
                            if (previousSize != 0) {
                                String[] previouslistId = new String[previousSize];
                                String[] previouslistTitle = new String[previousSize];
                                String[] previouslistImg = new String[previousSize];
                                Integer[] previouslistCount = new Integer[previousSize];

                                for (int i = 0; i < previousSize; i++) {
                                    HomeSongList.Previous previou = previousList.get(i);

                                    previouslistId[i] = previou.getSongListId();
                                    previouslistTitle[i] = previou.getName();
                                    previouslistImg[i] = previou.getCoverImageUrl();
                                    previouslistCount[i] = previou.getCount();
                                }
                                listOfSongsItem(previouslistId, previouslistTitle, previouslistImg, previouslistCount);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MusicPlayerMainActivity.systemErr(throwable);
                    }
                });
    }

    /**
     * 歌单列表
     *
     */
    public void listOfSongsItem(String[] previouslistId, String[] previouslistTitle, String[] previouslistImg, Integer[] previouslistCount) {
        // Items are laid out in rows of three; for 7 items the rows start at i = 0, 3 and 6, and
        // the last row holds item 6 plus two placeholders for indices 7 and 8.
        int size = previouslistId.length;
        LinearLayout songListView = (LinearLayout) view.findViewById(R.id.songlist_table);//table
        for (int i = 0; i < size; i += 3) {//每行添加三个子项
            LinearLayout lay_H = new LinearLayout(mContext);
            lay_H.setOrientation(LinearLayout.HORIZONTAL);
            lay_H.setGravity(Gravity.CENTER);
            lay_H.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));//设置linearlayout的宽度和高度
            for (int j = 0; j < 3; j++) {
                // A slot is inflated and added for every column, even past the end of the data, so
                // each row always has three children.
                View tableItem = getActivity().getLayoutInflater().inflate(R.layout.new_main_item, null);
                lay_H.addView(tableItem);
                int nowIndex = i + j;
                if (nowIndex < size) {
                    RelativeLayout itemImgs = (RelativeLayout) tableItem.findViewById(R.id.item_img);
                    TextView itemTitles = (TextView) tableItem.findViewById(R.id.item_title);
                    TextView listenNumStr = (TextView) tableItem.findViewById(R.id.listen_num);
                    // String concatenation turns the count into text, and a null count prints as
                    // "null".
                    listenNumStr.setText(previouslistCount[nowIndex] + "");

                    BitmapUtils bitmapUtils = new BitmapUtils(mContext);
                    bitmapUtils.display(itemImgs, previouslistImg[nowIndex]);
                    // The list id rides on the view's tag so the click handler reads it from the
                    // clicked view instead of a loop variable.
                    itemImgs.setTag(previouslistId[nowIndex]);

                    itemTitles.setText(previouslistTitle[nowIndex]);
                    itemImgs.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intents = new Intent(mContext, ShareSongListActivity.class);
                            intents.putExtra("songListId", view.getTag() + "");
                            intents.putExtra("songListLogId", "");
                            intents.putExtra("matchRate", 0);
                            startActivity(intents);
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so items in a short
                    // last row stay aligned with the full rows above.
                    tableItem.setVisibility(View.INVISIBLE);
                }
            }
            // Each call appends rows to the table; nothing is removed first, so a second call
            // would add a second grid.
            songListView.addView(lay_H);
        }
    }

    /**
     * 初始化轮播图
     */
    public void initSor(String[] listId, String[] listTitle, String[] listImg) {

        // The three arrays must have the same length, since pages, titles and ids are matched by
        // index.
        titles = listTitle;
        imageResId = listImg;

        imageViews = new ArrayList<ImageView>();

        // 绑定指示点布局
        layout = (LinearLayout) view.findViewById(R.id.index_img);
        // For each page, build its clickable image plus a 15x15 dot; a 15x15 empty TextView is
        // added before every dot to space them apart.
        for (int i = 0; i < imageResId.length; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setTag(listId[i]);
            BitmapUtils bitmapUtils = new BitmapUtils(mContext);
            bitmapUtils.display(imageView, imageResId[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intents = new Intent(mContext, ShareSongListActivity.class);
                    intents.putExtra("songListId", view.getTag() + "");
                    intents.putExtra("songListLogId", "");
                    intents.putExtra("matchRate", 0);
                    startActivity(intents);
                }
            });

            ImageView tvPoint = new ImageView(mContext);
            tvPoint.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
            // The dot's id equals its page index, which is how onPageSelected finds it through
            // layout.
            tvPoint.setId(i);
            tvPoint.setBackgroundResource(R.drawable.dot_normal);
            TextView textNull = new TextView(mContext);
            textNull.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
            layout.addView(textNull);
            layout.addView(tvPoint);
        }

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        // The first title is set directly because no page-selected event fires for the initial
        // page 0; this needs at least one entry, which the caller ensures.
        tv_title.setText(titles[0]);

        viewPager = (ViewPager) view.findViewById(R.id.vp);
        // The adapter reads imageResId and imageViews, so both are filled above before it is
        // attached.
        viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
        // 设置一个监听器，当ViewPager中的页面改变时调用
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

    }

    @Override
    public void onStart() {
        // 当Activity显示出来后，每四秒钟切换一次图片显示
        scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();
        // 通过定时器来实现轮播
        /**
         * public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long
         * initialDelay, long period,TimeUnit unit);
         *
         * 参数： command：执行线程 initialDelay：初始化延时 period：两次开始执行最小间隔时间
         * unit：计时单位
         */
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4,
                TimeUnit.SECONDS);
        // The first tick comes after 1 second and then every 4 seconds; ticks that fire before the
        // lists load return early.
        super.onStart();
    }

    @Override
    public void onStop() {
        // 当Activity不可见的时候停止切换
        scheduledExecutorService.shutdown();
        // shutdown stops further ticks, and the next onStart schedules again on a new executor.
        super.onStop();
    }

    /**
     * 换页
     *
     */
    private class ScrollTask implements Runnable {

        public void run() {
            // 歌单尚未加载时跳过，避免异常导致定时任务被取消
            if (viewPager == null || imageViews == null || imageViews.isEmpty()) {
                return;
            }
            // The same lock as onPageSelected, so the increment and a swipe's position update
            // never interleave; with 3 pages the sequence is 0, 1, 2, 0.
            synchronized (viewPager) {
                currentItem = (currentItem + 1) % imageViews.size();
                // Only a wake-up; handleMessage applies whatever currentItem holds at that time.
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }
    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     *
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private int oldPosition = 0;// 记录上一次点的位置

        /**
         * Called for both swipes and setCurrentItem; storing the position makes auto-advance
         * continue from the page the user moved to.
         */
        public void onPageSelected(int position) {
            synchronized (viewPager) {
                currentItem = position;
            }
            tv_title.setText(titles[position]);
            // All dots start as dot_normal, so no dot shows focus until the first page change;
            // oldPosition starts at 0 to match the initial page.
            layout.findViewById(oldPosition).setBackgroundResource(
                    R.drawable.dot_normal);
            layout.findViewById(position).setBackgroundResource(
                    R.drawable.dot_focused);
            oldPosition = position;
        }

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    }

    /**
     * 填充ViewPager页面的适配器
     *
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Equals the number of image URLs, which matches the size of imageViews.
            return imageResId.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so the key object and the view are
            // compared by identity.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, and restoreState ignores its input, so the page position is not
            // kept across state restoration.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When nothing plays, the stored song list description is shown with a fixed label; when
        // playing, the service's static current item is read instead.
        String songListTitleName = AppPreference.getInstance().getJson("description_songList", "");
        if (!PlayerUtils.isPlaying()) {
            if (!songListTitleName.equals("")) {
                songNameTv.setText(songListTitleName);
                singerTv.setText("跑步电台");
            }
        } else {
            MusicPlayerItem item = MusicPlayerService.items;
            // Unlike the callback, this shows one tab and no "bpm" suffix, e.g. "Run\t170".
            songNameTv.setText(item.getName() + "\t" + item.getBpm());
            singerTv.setText(item.getSinger());
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before the fragment is destroyed so the static callback no longer writes into
        // this fragment's views.
        MusicPlayerService.setMusicMsgBack(null);
        super.onDestroy();
        // The exit event is logged after super.onDestroy, using the cached context.
        StatUtils.onEvent(mContext, "music_mainview_click_exit");
    }

    /**
     * No-op; this fragment does not react to tag changes.
     */
    @Override
    public void changeToFragment(String tag) {

    }
}
