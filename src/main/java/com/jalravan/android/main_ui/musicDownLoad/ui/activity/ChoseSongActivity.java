/*
 * Shows a screen where songs whose tempo fits a stored bpm and sport type are loaded, listed,
 * previewed and added to or removed from a song cart. The stored value "bpm,type" comes from
 * AppPreference, and formatSportType turns it into the toolbar title and, as a side effect, into
 * the static tempo range that loadSongs sends to the presenter. A successful load is split by
 * sortArray into favourite and "similar" lists, and updateUi inflates a header plus one row per
 * song into songListLayout, so child positions follow a fixed pattern that refreshPlayBtn relies
 * on. One MediaPlayer serves every preview row, keyed by playingPosition, and stopPlayer releases
 * it on pause, on destroy and when leaving for singer search. Each onResume that finds a stored
 * bpm clears both lists and the layout and loads again, and calculateSongs shows the cart's song
 * count and total time.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravan.android.AppApplication;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.ChoseRunLineActivity;
import com.jalravan.android.main_ui.musicDownLoad.entity.ShopCarSongEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.utils.LoadingLayoutHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialogTwo;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.android.main_ui.musicDownLoad.widget.MaterialCheckBox;

import common.model.response.DiySongListEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.pjq.musicplayer.sdknew.AppPreference;

/**
 * Fills in the BaseActivity hooks getContentId, resetToolbar, initView, initData and initListener;
 * toolBarHelper and mContext are not declared here and come from the superclass.
 */
public class ChoseSongActivity extends BaseActivity {

    /**
     * Rebuilt on each reload: child 0 is the favourites header, then one row per favourite, then
     * the similar-songs header, then one row per similar song.
     */
    private LinearLayout songListLayout;

    private TextView checkButton;
    /**
     * Both cart summary views are written only by calculateSongs, with the song count and the
     * total duration.
     */
    private TextView checkedSongsCountView;
    private TextView checkedSongsTimeView;


    private Intent intent;
    private String singerId;
    /**
     * Static and read by updateUi, where null means the list shows favourites rather than one
     * singer's songs.
     */
    public static String singerName;
    /**
     * Static so the static formatSportType can rewrite them; tempo and tempo1 are the lower and
     * upper bound sent to the presenter, and rawBpm is the bpm they are derived from.
     */
    public static int tempo;
    public static int tempo1;
    public static int rawBpm;
    public static String sportType = "manpao";
    /**
     * Set to the current instance each time resetToolbar runs.
     */
    public static Activity activity;
    private boolean editFlag = false;

    LoadingLayoutHelper loadingHelper;
    MediaPlayer mediaPlayer = null;
    /**
     * Tag of the row whose song is loaded into mediaPlayer, or -1 when none is; a click compares
     * its button's tag with this to choose between pause/resume and loading a new song.
     */
    int playingPosition = -1;
    private int scrollIndex = 0;
    /**
     * Number of favourite rows from the last updateUi, so the similar header sits at child
     * personalSongCount + 1; it is -1 before the first build.
     */
    private int personalSongCount = -1;
    /**
     * Set when resetToolbar has already opened the route chooser, so the next onResume that still
     * finds no stored bpm clears it instead of opening a second chooser.
     */
    private boolean routeChooserStarted = false;
    View notificationView;
    /**
     * Filled by sortArray and cleared by onResume before each reload; songList holds every
     * non-"similar" category.
     */
    private List<DiySongListEntity> songList = new ArrayList<>();
    private List<DiySongListEntity> similarSongList = new ArrayList<>();

    @Override protected int getContentId() {
        return R.layout.activity_chose_song;
    }

    @Override protected void resetToolbar() {
        activity = this;
        toolBarHelper.setTheme(5);

        // The toolbar back action asks before leaving and pauses any preview playing.
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showExitDialog();
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    refreshPlayBtn();
                }
            }
        });
        toolBarHelper.setRightIcon(R.drawable.search_singer_icon);
        // Leaving for singer search releases the player through stopPlayer rather than only
        // pausing it.
        toolBarHelper.setRightEvent(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ZhuGeUtils.addEvent("create_song_list_artist_click", "", "");
                Intent intent = new Intent(mContext, SearchSingerHistoryActivity.class);
                startActivity(intent);
                stopPlayer();
            }
        });
        // Tapping the title, which shows sport type and bpm, offers to pick a new bpm.
        toolBarHelper.setTitleEvent(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showBpmChangeDialog();
            }
        });
        // 获取Intent
        intent = getIntent();
        singerId = intent.getStringExtra("singerId");
        singerName = intent.getStringExtra("singerName");
        // The intent defaults are 120 to 125 bpm with a raw 120, but whenever a bpm is stored,
        // formatSportType below replaces tempo and tempo1 with values derived from it.
        tempo = intent.getIntExtra("tempo_min", 120);
        tempo1 = intent.getIntExtra("tempo_max", 125);
        rawBpm = intent.getIntExtra("titlebpm", 120);
        sportType = intent.getStringExtra("type");
        String typeBpm = AppPreference.getInstance().getBpmType();
        // The stored string "NULL" means no bpm has been chosen yet, so the route chooser is
        // opened with pager=other and the title is left unset.
        if (typeBpm.equals("NULL")){
            Intent intent = new Intent(mContext, ChoseRunLineActivity.class);
            intent.putExtra("pager", "other");
            startActivity(intent);
            routeChooserStarted = true;
        }else{
            // The stored value is "bpm,type", e.g. "160,manpao" gives rawBpm 160 and sportType
            // manpao, and that range then becomes 152 to 168.
            String [] Bpm = typeBpm.split(",");
            rawBpm = Integer.parseInt(Bpm[0]);
            sportType = Bpm[1];
            toolBarHelper.setTitleTxt(formatSportType(sportType) + "：" + rawBpm + "bpm");
        }

    }
    /**
     * Returns the display name for a sport type key and rewrites the static tempo range from
     * rawBpm first, so rawBpm must already hold the new value. A null type returns the jogging
     * name and leaves the range untouched; an unknown key keeps the default range and returns
     * null.
     */
    public static String formatSportType(String sportType){
        if (sportType == null) return "慢跑";
        String str = null;
        // The default range is ±5% truncated to int: rawBpm 160 gives 0.95·160 = 152 and 1.05·160
        // = 168.
        tempo = (int)(rawBpm*0.95);
        tempo1 = (int)(rawBpm*1.05);
        switch (sportType){
            case "manpao":
                str  = "慢跑";
                break;
            case "kuaizou":
                str = "健走";
                break;
            case "kuaipao":
                str = "快跑";
                break;
            case "tuoyuanji":
                str = "椭圆机";
                break;
            case "dengshanji":
                str = "登山机";
                // For this type and the next, the range is doubled bpm ±10: rawBpm 60 gives 110 to
                // 130.
                tempo = rawBpm*2-10;
                tempo1 = rawBpm*2+10;
                break;
            case "qixing":
                str = "骑行";
                tempo = rawBpm*2-10;
                tempo1 = rawBpm*2+10;
                break;
            default:
                break;
        }

        return str;
    }

    @Override protected void initView() {
        super.initView();
        songListLayout = (LinearLayout) findViewById(R.id.my_songlist);
        checkButton = (TextView) findViewById(R.id.check);
        checkedSongsCountView = (TextView) findViewById(R.id.checkedSongsNum);
        checkedSongsTimeView = (TextView) findViewById(R.id.checkedSongsTime);
        // The loading layout stays visible until a non-empty result arrives; on failure it shows a
        // network message instead.
        loadingHelper = new LoadingLayoutHelper(findViewById(R.id.loading_layout), mContext);

    }

    @Override protected void initData() {
        super.initData();

        notificationView = findViewById(R.id.notification);
        // The hint is hidden once the flag is stored; until then a tap stores it and hides the
        // hint, so it never shows again.
        if (AppPreference.getInstance().getBoolean("CHOSE_SONG_NOTIFICATION", false)) {
            notificationView.setVisibility(View.GONE);
        } else {
            notificationView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    AppPreference.getInstance().setBoolean("CHOSE_SONG_NOTIFICATION", true);
                    notificationView.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Requests songs in the tempo..tempo1 range together with singerId, so tempo and tempo1 must
     * be set by formatSportType before the call, as onResume does.
     */
    private void loadSongs() {
        PresenterFactory.getInstance()
                .setPost(tempo, tempo1,singerId)
                .getListByTempo(new ViewFactory() {

            @Override public void onSuccess(Object data) {
                handleSongs((List<DiySongListEntity>) data);
            }

            public void handleSongs(List<DiySongListEntity> data) {
                // An empty result leaves the loading layout up and builds no rows, so updateUi
                // does not run for it.
                if (data.size() > 0) {
                    Log.i("oye", "onSuccess: 1");
                    sortArray(data);
                    Log.i("oye", "onSuccess: 2");
                    loadingHelper.setVisibility(View.GONE);
                }
            }

            // Nothing is retried here; the message stays until the next onResume reloads.
            @Override public void onFailed(Throwable mThrowable) {
                Log.i("oye", "onFailed: " + mThrowable.getMessage());
                loadingHelper.setTxt("哟，网络不怎么样啊...");

            }
        });

    }

    /**
     * Appends rather than replaces, so callers must clear both lists first, as onResume does; each
     * entity goes to similarSongList only when its category equals "similar". The whole layout is
     * then built once from both lists.
     */
    public void sortArray(List<DiySongListEntity> data) {
        for (int i = 0; i < data.size(); i++) {
            DiySongListEntity musicInLocalEntity = data.get(i);
            if (musicInLocalEntity.getCategory().equals("similar")) {
                similarSongList.add(musicInLocalEntity);
            } else {
                songList.add(musicInLocalEntity);
            }
        }
        updateUi();
        return;
    }

    /**
     * Opening the cart pauses a playing preview and resets the icons but keeps the player; onPause
     * then releases it when the cart screen comes to the front.
     */
    @Override protected void initListener() {
        super.initListener();
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ZhuGeUtils.addEvent("check_selected_song_clicked", "", "");
                Intent shopCarActiviy = new Intent(mContext, ShopCarActivity.class);
                startActivity(shopCarActiviy);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    refreshPlayBtn();
                }
            }
        });
    }

    /**
     * Reads the whole cart on every call, so it stays right after any add or delete. When the
     * query returns null, both views keep their previous text.
     */
    public void calculateSongs() {
        int totalTime = 0;
        List<ShopCarSongEntity> shopCarSongEntityList = ShopCarHelper.newInstance().queryAllSongFromCar();
        if (shopCarSongEntityList != null) {
            checkedSongsCountView.setText(shopCarSongEntityList.size() + "");
            for (int i = 0; i < shopCarSongEntityList.size(); i++) {
                // The cast truncates after each addition, so fractional durations are dropped step
                // by step: 200.6 + 185.7 gives 200 and then 385.
                totalTime = (int) (totalTime + shopCarSongEntityList.get(i).getDuration());
            }
            checkedSongsTimeView.setText(timeToStr(totalTime));
        }

    }

    /**
     * Treats the value as seconds and does not zero-pad them: 385 gives 6'25" and 125 gives 2'5".
     */
    public String timeToStr(int time) {
        String str = "";
        int m = time / 60;
        int s = time % 60;
        str = m + "'" + s + "\"";
        return str;
    }

    /**
     * Puts every play button back to the play icon so that only the clicked row shows stop
     * afterwards. Child 0 and child personalSongCount + 1 are the two headers and are skipped:
     * with 3 favourites they are children 0 and 4.
     */
    public void refreshPlayBtn() {
        for (int i = 1; i < songListLayout.getChildCount(); i++) {
            View diyViewGroup = songListLayout.getChildAt(i);
            if (i == personalSongCount + 1) continue;
            TextView playBtn = (TextView) diyViewGroup.findViewById(R.id.play_button);
            if (playBtn != null) {
                playBtn.setBackgroundResource(R.drawable.play_button_item);
            }
        }
    }

    @Override protected void onStop() {
        super.onStop();
        L.sendLogToServer("Exit", getClass().getSimpleName());
    }

    /**
     * stopPlayer nulls mediaPlayer here; a fresh player is only created when a later reload
     * reaches updateUi.
     */
    @Override protected void onPause() {
        super.onPause();
        stopPlayer();
    }

    /**
     * The Enter log pairs with the Exit log sent from onStop.
     */
    @Override public void onResume() {
        super.onResume();

        L.sendLogToServer("Enter", getClass().getSimpleName());
        Log.i("oye"," chosesong onResume: ");
        String typeBpm = AppPreference.getInstance().getBpmType();
        if (typeBpm.equals("NULL")){
            // The flag is consumed once, so a later resume that still has no bpm, such as
            // returning from the chooser without choosing, opens the chooser again.
            if (routeChooserStarted) {
                routeChooserStarted = false;
            } else {
                Intent intent = new Intent(mContext, ChoseRunLineActivity.class);
                startActivity(intent);
            }
        }else{
            // Same "bpm,type" parsing as resetToolbar, so a bpm chosen in the chooser takes effect
            // when this screen returns.
            String [] Bpm = typeBpm.split(",");
            rawBpm = Integer.parseInt(Bpm[0]);
            sportType = Bpm[1];
            toolBarHelper.setTitleTxt(formatSportType(sportType) + rawBpm + "bpm");
            // Clearing comes first because sortArray appends to the lists and updateUi adds views
            // to the layout. calculateSongs reads only the cart, so it does not depend on the song
            // load.
            similarSongList.clear();
            songList.clear();
            songListLayout.removeAllViews();
            loadSongs();
            calculateSongs();
        }

    }

    /**
     * Builds the whole list into songListLayout, which callers must empty first, and gives it a
     * new MediaPlayer with no song loaded.
     */
    public void updateUi() {
        mediaPlayer = new MediaPlayer();
        // 新的播放器尚未加载任何歌曲
        playingPosition = -1;
        final int sSize = songList.size();
        LayoutInflater layoutInflater = getLayoutInflater();
        View diyViewGroup = layoutInflater.inflate(R.layout.diy_category_like_item, null);
        TextView chosSongTitle = (TextView) diyViewGroup.findViewById(R.id.choose_song_title);
        TextView searchSong = (TextView) diyViewGroup.findViewById(R.id.search_song);
        String title = null;
        // The four checks cover each combination of "any favourites" and "singer set" exactly
        // once. The search link shows only when nothing fits and no singer is set, and singerName
        // is added to AppApplication.tag whenever it is set.
        if (sSize > 0 && singerName == null) {
            title = "收藏的歌曲";
            searchSong.setVisibility(View.GONE);
        }
        if (sSize <= 0 && singerName == null) {
            title = "收藏的歌曲(没有适合的音乐)";
            searchSong.setVisibility(View.VISIBLE);
        }
        if (sSize <= 0 && singerName != null) {
            AppApplication.tag.add(singerName);
            title = singerName + "(没有适合的音乐)";
            searchSong.setVisibility(View.GONE);
        }
        if (sSize > 0 && singerName != null) {
            AppApplication.tag.add(singerName);
            title = singerName + "的音乐";
            searchSong.setVisibility(View.GONE);
        }
        chosSongTitle.setText(title);
        songListLayout.addView(diyViewGroup);

        if (sSize > 0) {
            for (int i = 0; i < songList.size(); i++) {
                final DiySongListEntity musicInLocalEntity = songList.get(i);
                View songGroup = layoutInflater.inflate(R.layout.diy_list_song_item, null);
                final MaterialCheckBox checkBox = (MaterialCheckBox) songGroup.findViewById(R.id.checkedItem);
                TextView song_title = (TextView) songGroup.findViewById(R.id.title);
                TextView song_title_dis = (TextView) songGroup.findViewById(R.id.title_dis);
                final TextView playBtn = (TextView) songGroup.findViewById(R.id.play_button);
                // The tag is this row's play position; a click reads it back as a string and
                // parses it to compare with playingPosition.
                playBtn.setTag(i);

                song_title.setText(musicInLocalEntity.getName());
                song_title_dis.setText(musicInLocalEntity.getArtistName()
                        + "   " + (int)musicInLocalEntity.getTempo() + "bpm"+"   "
                        + timeToStr((int) musicInLocalEntity.getDuration()));
                songListLayout.addView(songGroup);
                // 在音乐车内添加选中的歌曲进checkbox
                if (ShopCarHelper.newInstance().isAdded(musicInLocalEntity)) {
                    checkBox.setChecked(true);
                }
                // The box's shown state decides the action: checked means remove by song id;
                // unchecked means add, unless the cart already holds 30 or more songs (size > 29),
                // in which case a toast appears and the box stays unchecked.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            ShopCarHelper.newInstance().deleteSongFromCarById(musicInLocalEntity.getSongId());
                        } else {
                            List<ShopCarSongEntity> shopCarList = ShopCarHelper.newInstance().queryAllSongFromCar();
                            if (shopCarList != null && shopCarList.size() > 29) {
                                Toast.makeText(ChoseSongActivity.this, "最多可选30首歌曲", Toast.LENGTH_SHORT).show();
                            } else {
                                checkBox.setChecked(true);
                                ShopCarHelper.newInstance().addDiySongToCar(musicInLocalEntity);
                            }

                        }
                        // 重新计算音乐车时间和歌曲数
                        calculateSongs();
                    }
                });

                // A click on the loaded row toggles pause and resume on the same player. Any other
                // row resets the player, loads its mp3 url and starts once asynchronous
                // preparation finishes.
                playBtn.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ZhuGeUtils.addEvent("create_songlist_listen", "", "");
                        refreshPlayBtn();
                        int position = Integer.parseInt(v.getTag().toString());
                        if (position == playingPosition) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                                v.setBackgroundResource(R.drawable.play_button_item);
                            } else {
                                mediaPlayer.start();
                                v.setBackgroundResource(R.drawable.stop_button_item);
                            }
                        } else {
                            // The stop icon is shown while the song prepares; the catch turns it
                            // back to play when setDataSource throws.
                            v.setBackgroundResource(R.drawable.stop_button_item);
                            try {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(musicInLocalEntity.getMp3Url());
                                mediaPlayer.prepareAsync();
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override public void onPrepared(MediaPlayer mp) {
                                        mp.start();
                                    }
                                });
                                // This is only reached when setDataSource did not throw; on
                                // IOException no row is marked as loaded.
                                playingPosition = position;
                            } catch (IOException e) {
                                e.printStackTrace();
                                playingPosition = -1;
                                v.setBackgroundResource(R.drawable.play_button_item);
                            }
                        }
                    }
                });
            }
        }
        // With 3 favourites this is 3, so refreshPlayBtn skips child 4, the similar header added
        // next.
        personalSongCount = sSize;
        // 添加相似歌曲分类标题
        View diyCategory = layoutInflater.inflate(R.layout.diy_category_guess_item, null);
        // The similar header is added even when there are no similar songs, so the child layout
        // keeps the same pattern.
        songListLayout.addView(diyCategory);

        if (similarSongList.size() > 0) {
            for (int i = 0; i < similarSongList.size(); i++) {
                final DiySongListEntity similarSongEntity = similarSongList.get(i);
                View songGroup = layoutInflater.inflate(R.layout.diy_list_song_item, null);
                final MaterialCheckBox checkBox = (MaterialCheckBox) songGroup.findViewById(R.id.checkedItem);
                TextView song_title = (TextView) songGroup.findViewById(R.id.title);
                TextView song_title_dis = (TextView) songGroup.findViewById(R.id.title_dis);
                final TextView playBtn = (TextView) songGroup.findViewById(R.id.play_button);
                // 与收藏歌曲的播放序号错开
                playBtn.setTag(sSize + i);

                song_title.setText(similarSongEntity.getName());
                song_title_dis.setText(similarSongEntity.getArtistName()
                        + "   " + (int)similarSongEntity.getTempo() + "bpm"+"   "
                        + timeToStr((int) similarSongEntity.getDuration()));
                songListLayout.addView(songGroup);
                // 在音乐车内添加选中的歌曲进checkbox
                if (ShopCarHelper.newInstance().isAdded(similarSongEntity)) {
                    checkBox.setChecked(true);
                }
                // Same cart rules as the favourite rows, including the 30-song limit.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            ShopCarHelper.newInstance().deleteSongFromCarById(similarSongEntity.getSongId());
                        } else {
                            List<ShopCarSongEntity> shopCarList = ShopCarHelper.newInstance().queryAllSongFromCar();
                            if (shopCarList != null && shopCarList.size() > 29) {
                                Toast.makeText(ChoseSongActivity.this, "最多可选30首歌曲", Toast.LENGTH_SHORT).show();
                            } else {
                                checkBox.setChecked(true);
                                ShopCarHelper.newInstance().addDiySongToCar(similarSongEntity);
                            }

                        }
                        // 重新计算音乐车时间和歌曲数
                        calculateSongs();
                    }
                });

                // Works like the favourites listener but sends no analytics event; because tags
                // continue after the favourites, one playingPosition covers both lists, e.g. with
                // 3 favourites the first similar row has tag 3.
                playBtn.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        refreshPlayBtn();
                        int position = Integer.parseInt(v.getTag().toString());
                        if (position == playingPosition) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                                v.setBackgroundResource(R.drawable.play_button_item);
                            } else {
                                mediaPlayer.start();
                                v.setBackgroundResource(R.drawable.stop_button_item);
                            }
                        } else {
                            v.setBackgroundResource(R.drawable.stop_button_item);
                            try {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(similarSongEntity.getMp3Url());
                                mediaPlayer.prepareAsync();
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override public void onPrepared(MediaPlayer mp) {
                                        mp.start();
                                    }
                                });
                                playingPosition = position;
                            } catch (IOException e) {
                                e.printStackTrace();
                                playingPosition = -1;
                                v.setBackgroundResource(R.drawable.play_button_item);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Cancel only closes the dialog, and confirm closes it and finishes the activity; this method
     * does not touch the player or the cart itself.
     */
    final void showExitDialog() {
        final SweetAlertDialogTwo dialog = new SweetAlertDialogTwo(this, 4);
        dialog.setTitleText("是否退出编辑？")
                .setContentText("选中的音乐将被清空")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialogTwo.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialogTwo sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialogTwo.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialogTwo sDialog) {
                        sDialog.cancel();
                        finish();
                    }
                })
                .show();
    }
    /**
     * Confirm opens the route chooser with pager=other and an enter animation; when this screen
     * resumes, onResume reads the stored bpm again and rebuilds the list for it.
     */
    final void showBpmChangeDialog() {
        final SweetAlertDialogTwo dialog = new SweetAlertDialogTwo(this, 4);
        dialog.setTitleText("是否切换bpm？")
                .setContentText("选中的音乐将被清空")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialogTwo.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialogTwo sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialogTwo.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialogTwo sDialog) {
                        sDialog.cancel();
                        ZhuGeUtils.addEvent("create_bpm_change", "", "");
                        Intent intent = new Intent(mContext, ChoseRunLineActivity.class);
                        intent.putExtra("pager", "other");
                        startActivity(intent);
                        mContext.overridePendingTransition(R.anim.dialog_enter, 0);
                    }
                })
                .show();
    }

    /**
     * The back key only opens the exit dialog, and leaving then goes through its confirm, which
     * calls finish. Unlike the toolbar back action, a playing preview is not paused here.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            showExitDialog();
        }
        return false;
    }

    /**
     * This is null-safe and nulls the field, so calling it from onPause, onDestroy and the toolbar
     * clicks in any order only releases once. Only a playing preview is stopped: stop is not
     * allowed on a player that was never prepared, while release is allowed in any state.
     */
    public void stopPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        stopPlayer();
    }
}
