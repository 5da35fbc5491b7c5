package com.jalravan.android.main_ui.creatSongList;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.model.request.DiySongLists;
import common.model.response.DiySongListEntity;
import common.retrofit.RetrofitManager;

import java.util.ArrayList;

import me.pjq.musicplayer.sdknew.AppPreference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists songs fetched for the saved tempo range and run mode. The user can preview them, check
 * between 5 and 30 of them, and save the checked ones as a named song list.
 */
public class SongListDiyragment extends BaseFragment {
    ArrayList<DiySongListEntity> songs = null;
    MediaPlayer mediaPlayer = null;
    /**
     * -1 never equals a row tag, since tags start at 0, so the first play tap always loads a new
     * source.
     */
    int playingIndex = -1;
    int runMode = 1;
    /**
     * Cleared after the first "similar" row shows its marker. It is never set back, so the marker
     * appears only once per fragment.
     */
    boolean mark = true;
    String singer_name = "";
    View rootView;
    int tempo0 = 0;
    int tempo1 = 0;
    Context context;
    Subscription songsSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.song_list_diy, null);
        return rootView;
    }

    /**
     * Built in ensureUi and reused as the tempo label sent with the created list.
     */
    String tempoD;

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitleBarVisibility(View.VISIBLE);
        titlebarHelper.setBackVisible(View.VISIBLE);
        titlebarHelper.setRightTextIcon(R.drawable.find_song_list_icon);
        titlebarHelper.requestBlackTitle();

        titlebarHelper.setBackOnClickListener(new SongListDiyragment$1(this));
        titlebarHelper.setRightOnClickListener(new SongListDiyragment$2(this));
        // Must run before tempoD is built, because it loads tempo0, tempo1 and runMode from
        // preferences. Otherwise the field defaults 0, 0 and 1 would be used.
        init();
        // With tempo 120 and 200 this gives "120-200". Mode 2 gives "120" and mode 4 gives
        // "100-200".
        tempoD = tempo0 + "-" + tempo1;
        if (runMode == 2) {
            tempoD = tempo0 + "";
        } else if (runMode == 4) {
            tempoD = "100-" + tempo1;
        }
        // runMode must be 1 to 4 here, because getRunType indexes by it.
        String title = getRunType(runMode) + "跑（" + tempoD + "bpm）";
        titlebarHelper.setTitle(title);
    }

    public void init() {
        final LinearLayout layout = rootView.findViewById(R.id.my_songlist);
        TextView search_more = rootView.findViewById(R.id.search_more);
        search_more.setOnClickListener(new SongListDiyragment$3(this));

        // Defaults are 120 and 200 when the preferences hold no value.
        tempo0 = AppPreference.getInstance().getInt("tempo", 120);
        tempo1 = AppPreference.getInstance().getInt("tempo1", 200);

        Intent intent = getActivity().getIntent();
        // getStringExtra returns null when the extra is absent, and that null is passed on to both
        // requests.
        String songIds = intent.getStringExtra("singerId");
        singer_name = intent.getStringExtra("singerName");
        runMode = AppPreference.getInstance().getInt("mode", 1);

        // Request diySongs
        if (runMode == 1 || runMode == 3) {
            songsSubscription = RetrofitManager.
                    getInstance()
                    .getJalravanService()
                    .getListBytempo(tempo0, tempo1, songIds, runMode)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SongListDiyragment$4(this, layout), new SongListDiyragment$5(this));
        } else {
            songsSubscription = RetrofitManager.
                    getInstance()
                    .getJalravanService()
                    .getListBytempOne(tempo0, songIds, runMode)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SongListDiyragment$6(this, layout), new SongListDiyragment$7(this));
        }

        TextView creat = rootView.findViewById(R.id.creat);
        creat.setOnClickListener(new SongListDiyragment$8(this, layout));
    }

    /**
     * Appends one row per song and creates a new MediaPlayer. Each row's view id and play tag
     * equal its index in songs. getCheckList, setplaySta and the play listener rely on that
     * mapping, so songs must hold the reordered list before the rows are built.
     */
    public void creatUi(ArrayList<DiySongListEntity> diySong, LinearLayout layout) {
        TextView checkedSongsNum = rootView.findViewById(R.id.checkedSongsNum);
        TextView checkedSongsTime = rootView.findViewById(R.id.checkedSongsTime);
        mediaPlayer = new MediaPlayer();
        // Songs of the "similar" category are listed after the others
        ArrayList<DiySongListEntity> temp1 = new ArrayList<DiySongListEntity>();
        ArrayList<DiySongListEntity> temp2 = new ArrayList<DiySongListEntity>();
        for (int i = 0; i < diySong.size(); i++) {
            DiySongListEntity item = diySong.get(i);
            // The category must be non-null, or equals throws. Relative order is kept within each
            // group.
            if (item.getCategory().equals("similar")) {
                temp2.add(item);
            } else {
                temp1.add(item);
            }
        }
        temp1.addAll(temp2);
        songs = temp1;
        for (int i = 0; i < songs.size(); i++) {
            DiySongListEntity item = songs.get(i);
            View itemLay = getActivity().getLayoutInflater().inflate(R.layout.diy_list_item, null);
            // Ids 0..n-1 are how other methods find a row again by index.
            itemLay.setId(i);
            layout.addView(itemLay);
            RelativeLayout item_song = itemLay.findViewById(R.id.item_song);
            if (item.getColor() == 2) {
                item_song.setBackgroundColor(Color.parseColor("#f4f4f4"));
            }
            CheckBox checkedItem = itemLay.findViewById(R.id.checkedItem);
            TextView title = itemLay.findViewById(R.id.title);
            TextView title_dis = itemLay.findViewById(R.id.title_dis);
            TextView play_button = itemLay.findViewById(R.id.play_button);
            play_button.setTag(i);
            play_button.setOnClickListener(new SongListDiyragment$9(this, layout, item));
            checkedItem.setChecked(false);
            title.setText(item.getName());
            // Duration is in seconds and is truncated to whole minutes, so 239 s shows 3. The
            // tempo is truncated to an int.
            title_dis.setText(item.getArtistName() + "/" + (int) item.getTempo()
                    + "bpm/" + (int) (item.getDuration() / 60.0) + "分钟");
            // The marker goes on the first "similar" row, which is the boundary after the
            // reordering above.
            if (mark && item.getCategory().equals("similar")) {
                RelativeLayout mark = itemLay.findViewById(R.id.mark);
                mark.setVisibility(View.VISIBLE);
                this.mark = false;
            }
            checkedItem.setOnCheckedChangeListener(
                    new SongListDiyragment$10(this, layout, checkedItem, checkedSongsNum, checkedSongsTime));
        }
        // No box starts checked, so the counters start at zero.
        checkedSongsNum.setText("0");
        checkedSongsTime.setText("00'00\"");

    }

    /**
     * Converts seconds to minutes and seconds with no zero padding: 125 gives 2'5".
     */
    public String timeToStr(int time) {
        int min = time / 60;
        int sen = time % 60;
        return min + "'" + sen + "\"";
    }

    /**
     * x is the lower tempo and y the upper one. The first matching band wins. (150, 160) falls in
     * the second band. (120, 200) matches none and returns "".
     */
    public String getRunsp(Point point) {
        int x = point.x;
        int y = point.y;

        if (x >= 120 && y <= 140) {
            return "快走";
        } else if (x >= 140 && y <= 160) {
            return "慢跑";
        } else if (x >= 160 && y <= 180) {
            return "中跑";
        } else if (x >= 180 && y <= 200) {
            return "快跑";
        } else {
            return "";
        }
    }

    /**
     * type must be 1 to 4. Any other value throws ArrayIndexOutOfBoundsException.
     */
    public String getRunType(int type) {
        String[] modes = new String[]{"普通", "匀速", "冲刺", "间歇"};
        return modes[type - 1];
    }

    /**
     * Resets every row's button to the play icon. This assumes row ids are 0..n-1.
     */
    public void setplaySta(LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView playButton = layout.findViewById(i).findViewById(R.id.play_button);
            playButton.setBackgroundResource(R.drawable.play_button_item);
        }
    }

    /**
     * Sends the name, the checked ids and four labels. For 6 songs totalling 1500 s the labels
     * start "6首" and "25分", followed by the run type and tempoD.
     */
    public void sendDiySongListSor(LinearLayout layout, String name) {
        CheckMsg checkMsg = getCheckMsg(layout);
        DiySongLists diySongLists = new DiySongLists(name, checkMsg.getSongIds(),
                new String[]{checkMsg.getCount() + "首", checkMsg.getTotalDuration() / 60 + "分",
                getRunType(runMode), tempoD + "bpm"}, runMode);

        RetrofitManager.getInstance()
                .getJalravanService()
                .sendCreatSor(diySongLists)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SongListDiyragment$11(this), new SongListDiyragment$12(this));

    }


    @Override
    public void changeToFragment(String tag) {

    }

    /**
     * Releases the preview player and drops the reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (songsSubscription != null) {
            songsSubscription.unsubscribe();
            songsSubscription = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Snapshot of the checked rows: their ids, count and summed duration in seconds.
     */
    class CheckMsg {
        public String[] getSongIds() {
            return songIds;
        }

        public void setSongIds(String[] songIds) {
            this.songIds = songIds;
        }

        public int getTotalDuration() {
            return totalDuration;
        }

        public void setTotalDuration(int totalDuration) {
            this.totalDuration = totalDuration;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        String[] songIds;
        int totalDuration;
        int count;
    }

    /**
     * Ids follow row order. Durations are summed in seconds.
     */
    public CheckMsg getCheckMsg(LinearLayout layout) {
        ArrayList<DiySongListEntity> checkList = getCheckList(layout);
        String[] ids = new String[checkList.size()];
        int duraSum = 0;
        for (int i = 0; i < checkList.size(); i++) {
            DiySongListEntity diySongListEntity = checkList.get(i);
            ids[i] = diySongListEntity.getSongId();
            duraSum += diySongListEntity.getDuration();

        }
        CheckMsg checkMsg = new CheckMsg();
        checkMsg.setCount(checkList.size());
        checkMsg.setTotalDuration(duraSum);
        checkMsg.setSongIds(ids);

        return checkMsg;
    }

    /**
     * Row i maps to songs.get(i), so rows must have been added in songs order.
     */
    public ArrayList<DiySongListEntity> getCheckList(LinearLayout layout) {
        ArrayList<DiySongListEntity> arrayList = new ArrayList<DiySongListEntity>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            CheckBox checkedItem = layout.findViewById(i).findViewById(R.id.checkedItem);
            if (checkedItem.isChecked()) {
                arrayList.add(songs.get(i));
            }
        }
        return arrayList;
    }
}
