/*
 * Lists the songs currently held by ShopCarHelper as inflated rows, each with a checkbox and a
 * preview button, and keeps a count and total-duration summary above them. Unchecking a row
 * removes its song from ShopCarHelper, checking re-adds it, and either way calculateSongs
 * recomputes the summary from ShopCarHelper. All rows share one MediaPlayer, and playingIndex
 * records which row's URL is loaded into it. The create button accepts only 5 to 30 selected song
 * ids before opening EditSongListInfoActivity. The views found in initView must exist before
 * initData runs calculateSongs and then updateUi.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.ShopCarSongEntity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.widget.MaterialCheckBox;

import java.io.IOException;
import java.util.List;

import me.pjq.musicplayer.utils.ToastUtil;

public class ShopCarActivity extends BaseActivity implements View.OnClickListener {

    private TextView checkedSongsNumText, checkedSongsTimeText;
    private LinearLayout songListLayout;
    private RelativeLayout createSongListLayout;
    /**
     * Created in updateUi and used by every row; stopPlayer releases it and sets it back to null.
     */
    MediaPlayer player = null;
    /**
     * Tag index of the row whose URL is loaded into player, or -1 when no row is loaded.
     */
    int playingIndex = -1;
    /**
     * Static handle to the live instance; onDestroy clears it only when it still points at this
     * instance, so a newer instance keeps its own reference.
     */
    public static Activity activity;

    @Override
    protected int getContentId() {
        return R.layout.activity_shop_car;
    }

    @Override
    protected void resetToolbar() {

        toolBarHelper.setTheme(3);
        toolBarHelper.setTitleTxt("选中的音乐");
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        activity = ShopCarActivity.this;
    }

    @Override
    protected void initView() {

        super.initView();
        checkedSongsNumText = (TextView) findViewById(R.id.checkedSongsNum);
        checkedSongsTimeText = (TextView) findViewById(R.id.checkedSongsTime);
        songListLayout = (LinearLayout) findViewById(R.id.my_songlist);
        createSongListLayout = (RelativeLayout) findViewById(R.id.create_songlist);
    }

    @Override
    protected void initData() {

        super.initData();
        calculateSongs();
        updateUi();
    }

    @Override
    protected void initListener() {

        super.initListener();
        createSongListLayout.setOnClickListener(this);

        // Counts song ids rather than list entries: a null list or fewer than 5 ids shows the
        // minimum toast, more than 30 shows the maximum toast, and 5 to 30 opens the editor, so 4
        // ids are refused and 12 ids proceed.
        createSongListLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ZhuGeUtils.addEvent("create_songlist_click","","");

                List<ShopCarSongEntity> songList = ShopCarHelper.newInstance().queryAllSongFromCar();
                if(songList == null){
                    Toast.makeText(mContext,"不能小于5首歌曲",Toast.LENGTH_SHORT).show();
                }else {
                    int songSize = ShopCarHelper.newInstance().getSongIds().size();
                    if(5 > songSize){
                        Toast.makeText(mContext,"不能小于5首歌曲",Toast.LENGTH_SHORT).show();
                    }else if(30 < songSize){
                        ToastUtil.showToast(mContext,"最多可选30首歌曲");
                    }else {
                        Intent intent = new Intent(mContext,EditSongListInfoActivity.class);
                        intent.putExtra("isCreateSongList", true);
                        startActivity(intent);
                        // A playing preview is paused before the editor covers this screen, and
                        // all buttons go back to the play icon; playingIndex is kept, so tapping
                        // that row again resumes rather than reloading.
                        if(player != null && player.isPlaying()){
                            player.pause();
                            refreshPlayBtn();
                        }
                    }
                }
            }
        });
    }

    /**
     * Each child of songListLayout must be a row inflated by updateUi that contains a play_button
     * TextView, or the cast and lookup fail.
     */
    public void refreshPlayBtn(){
        for (int i = 0; i < songListLayout.getChildCount(); i++) {
            TextView view = (TextView) songListLayout.getChildAt(i).findViewById(R.id.play_button);
            view.setBackgroundResource(R.drawable.play_button_item);
        }

    }

    /**
     * Rows are appended to songListLayout without clearing it, and the tag on each row's button is
     * its position in the list returned here.
     */
    public void updateUi() {

        player = new MediaPlayer();

        if (ShopCarHelper.newInstance().queryAllSongFromCar() == null) {

        } else {
            List<ShopCarSongEntity> list = ShopCarHelper.newInstance().queryAllSongFromCar();

            if (list == null || list.size() == 0) {
            } else {
                for (int i = 0; i < list.size(); i++) {
                    final ShopCarSongEntity entity = list.get(i);

                    View songView = getLayoutInflater().inflate(R.layout.diy_list_song_item, null);

                    final MaterialCheckBox checkBox = (MaterialCheckBox) songView.findViewById(R.id.checkedItem);
                    TextView titleText = (TextView) songView.findViewById(R.id.title);
                    TextView titleDis = (TextView) songView.findViewById(R.id.title_dis);
                    final TextView playBtn = (TextView) songView.findViewById(R.id.play_button);

                    playBtn.setTag(i);
                    titleText.setText(entity.getName());
                    titleDis.setText(entity.getArtistName() + "   " + (int) entity.getTempo() + "bpm   " + timeToStr((int) entity.getDuration()));

                    songListLayout.addView(songView);

                    // Every listed song is already in the car, so rows start checked; the listener
                    // is attached afterwards, so this initial check adds nothing.
                    checkBox.setChecked(true);
                    checkBox.setOnCheckedChangedListener(new MaterialCheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(View view, boolean check) {

                            // The entity captured for this row is re-added or deleted by song id,
                            // and the row stays on screen so it can be re-checked.
                            if (check) {
                                ShopCarHelper.newInstance().addSongToCar(entity);
                            } else {
                                ShopCarHelper.newInstance().deleteSongFromCarById(entity.getSongId());
                            }

                            calculateSongs();
                        }
                    });

                    playBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Every button is first reset to play, so afterwards only the clicked
                            // row can show the stop icon.
                            refreshPlayBtn();

                            int index = Integer.parseInt(view.getTag().toString());
                            // Tapping the loaded row toggles pause and resume on the prepared
                            // player without loading the URL again.
                            if (index == playingIndex) {
                                if (player.isPlaying()) {
                                    player.pause();
                                    view.setBackgroundResource(R.drawable.play_button_item);
                                } else {
                                    player.start();
                                    view.setBackgroundResource(R.drawable.stop_button_item);
                                }
                            } else {
                                // A different row resets the shared player, loads its URL,
                                // prepares it asynchronously and starts playback from onPrepared.
                                view.setBackgroundResource(R.drawable.stop_button_item);
                                try {
                                    player.reset();
                                    player.setDataSource(entity.getMp3Url());
                                    player.prepareAsync();
                                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mediaPlayer) {
                                            mediaPlayer.start();
                                        }
                                    });
                                    // Only reached if setDataSource did not throw; on IOException
                                    // no row is marked as loaded.
                                    playingIndex = index;
                                } catch (IOException e) {
                                    // A failed data source leaves no row loaded, and the button
                                    // shows play again.
                                    e.printStackTrace();
                                    playingIndex = -1;
                                    view.setBackgroundResource(R.drawable.play_button_item);
                                }

                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Fills the count with the list size and the time with the summed durations, which timeToStr
     * reads as seconds; durations of 200 and 100 give 300, shown as 5'0". A null list leaves both
     * texts as they were.
     */
    public void calculateSongs() {

        int sumTime = 0;

        List<?> list = ShopCarHelper.newInstance().queryAllSongFromCar();

        if (list == null) {
        } else {
            checkedSongsNumText.setText(list.size() + "");
            for (int i = 0; i < list.size(); i++) {
                ShopCarSongEntity entity = (ShopCarSongEntity) list.get(i);
                sumTime += entity.getDuration();
            }

            checkedSongsTimeText.setText(timeToStr(sumTime));
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The field is nulled after release so the null check in the create-list listener skips it.
     * Only a playing preview is stopped, since stop is not allowed on a player never prepared.
     */
    public void stopPlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    /**
     * Seconds are not zero-padded, so 65 becomes 1'5" and 600 becomes 10'0".
     */
    public String timeToStr(int time) {
        int minus = time / 60;
        return minus + "'" + time % 60 + "\"";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player when the screen is destroyed.
        stopPlayer();
        if (activity == this) {
            activity = null;
        }
    }
}
