/*
 * Loads songs that match the running tempo and mode saved in AppPreference, shows each as a row
 * with a checkbox and a preview play button, and turns the user's selection into a named song list
 * on the server. ensureUi sets up the title bar and calls init. init requests the songs, and
 * creatUi builds one row per song; each row's view id is its index in songs, which is how
 * setplaySta and getCheckList find rows again. The create button checks the selection, asks for a
 * name in a dialog and calls sendDiySongListSor; on success the details screen opens and the host
 * activity finishes. All play buttons share one mediaPlayer and playingIndex, and onDestroy
 * releases both the request and the player.
 */
package com.jalravan.android.main_ui.creatSongList;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.SearchActivity;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.SearchSingerHistoryActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.LoginUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.tabhost_home.MainActivity;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.model.request.DiySongLists;
import common.model.response.DiySongListEntity;
import common.model.response.DiySongRes;
import common.retrofit.RetrofitManager;
import common.util.StatUtils;

import java.io.IOException;
import java.util.ArrayList;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.utils.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SongListDiyragment extends BaseFragment {
    /**
     * Null until creatUi runs; its order matches the row view ids, so songs.get(i) is the entity
     * shown in row i.
     */
    ArrayList<DiySongListEntity> songs = null;
    /**
     * Created in creatUi and shared by every row's play button, so only one preview plays at a
     * time.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Index of the row whose audio was last loaded into mediaPlayer; -1 means none.
     */
    int playingIndex = -1;
    /**
     * Value from 1 to 4, read from the "mode" preference in init; getRunType uses it as a 1-based
     * index.
     */
    int runMode = 1;
    /**
     * Cleared after the first "similar" row gets its marker, so only that row shows it.
     */
    boolean mark = true;
    /**
     * Taken from the intent; the create dialog replaces an empty or null value with the user's
     * nickname.
     */
    String singer_name = "";
    View rootView;
    /**
     * Lower and upper bpm bounds, loaded in init from the "tempo" and "tempo1" preferences.
     */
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
     * Tempo text built in ensureUi and reused as the bpm tag when the list is sent.
     */
    String tempoD;

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitleBarVisibility(View.VISIBLE);
        titlebarHelper.setBackVisible(View.VISIBLE);
        titlebarHelper.setRightTextIcon(R.drawable.find_song_list_icon);
        titlebarHelper.requestBlackTitle();

        titlebarHelper.setBackOnClickListener(new BackClickListener(this));
        titlebarHelper.setRightOnClickListener(new SingerHistoryClickListener(this));
        // Must run before tempoD is built, because init loads tempo0, tempo1 and runMode; without
        // it the title would use 0-0 and mode 1. For example, mode 1 with 120 and 200 gives
        // "普通跑（120-200bpm）".
        init();
        tempoD = tempo0 + "-" + tempo1;
        // Mode 2 shows only the lower tempo, and mode 4 shows a fixed 100 as its lower bound.
        if (runMode == 2) {
            tempoD = tempo0 + "";
        } else if (runMode == 4) {
            tempoD = "100-" + tempo1;
        }
        // getRunType throws if runMode is outside 1 to 4.
        String title = getRunType(runMode) + "跑（" + tempoD + "bpm）";
        titlebarHelper.setTitle(title);
    }

    public void init() {
        final LinearLayout layout = rootView.findViewById(R.id.my_songlist);
        TextView search_more = rootView.findViewById(R.id.search_more);
        search_more.setOnClickListener(new SearchMoreClickListener(this));

        // Defaults of 120 and 200 apply when the preferences were never written.
        tempo0 = AppPreference.getInstance().getInt("tempo", 120);
        tempo1 = AppPreference.getInstance().getInt("tempo1", 200);

        Intent intent = getActivity().getIntent();
        // The "singerId" extra is passed on as the song id filter; it may be null when no singer
        // was chosen.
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
                    .subscribe(new RangeSongsAction(this, layout), new RangeSongsErrorAction(this));
        } else {
            songsSubscription = RetrofitManager.
                    getInstance()
                    .getJalravanService()
                    .getListBytempOne(tempo0, songIds, runMode)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OneTempoSongsAction(this, layout), new OneTempoSongsErrorAction(this));
        }

        // Wired before the songs arrive; the handler ignores clicks while songs is still null.
        TextView creat = rootView.findViewById(R.id.creat);
        creat.setOnClickListener(new CreateClickListener(this, layout));
    }

    public void creatUi(ArrayList<DiySongListEntity> diySong, LinearLayout layout) {
        TextView checkedSongsNum = rootView.findViewById(R.id.checkedSongsNum);
        TextView checkedSongsTime = rootView.findViewById(R.id.checkedSongsTime);
        // The player is created only here, so play buttons exist only once a player does.
        mediaPlayer = new MediaPlayer();
        // Songs of the "similar" category are listed after the others
        ArrayList<DiySongListEntity> temp1 = new ArrayList<DiySongListEntity>();
        ArrayList<DiySongListEntity> temp2 = new ArrayList<DiySongListEntity>();
        // The two passes keep server order within each group, e.g. [similar A, B, similar C]
        // becomes [B, A, C].
        for (int i = 0; i < diySong.size(); i++) {
            DiySongListEntity item = diySong.get(i);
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
            // The row id equals the index in songs; setplaySta and getCheckList look rows up with
            // findViewById(i).
            itemLay.setId(i);
            layout.addView(itemLay);
            RelativeLayout item_song = itemLay.findViewById(R.id.item_song);
            // Rows whose color value is 2 get a light grey background; others keep the layout
            // default.
            if (item.getColor() == 2) {
                item_song.setBackgroundColor(Color.parseColor("#f4f4f4"));
            }
            CheckBox checkedItem = itemLay.findViewById(R.id.checkedItem);
            TextView title = itemLay.findViewById(R.id.title);
            TextView title_dis = itemLay.findViewById(R.id.title_dis);
            TextView play_button = itemLay.findViewById(R.id.play_button);
            // The tag carries the row index that PlayClickListener compares with playingIndex.
            play_button.setTag(i);
            play_button.setOnClickListener(new PlayClickListener(this, layout, item));
            checkedItem.setChecked(false);
            title.setText(item.getName());
            // Duration is divided by 60 and truncated, e.g. 245 gives "4分钟".
            title_dis.setText(item.getArtistName() + "/" + (int) item.getTempo()
                    + "bpm/" + (int) (item.getDuration() / 60.0) + "分钟");
            // Because similar songs were moved to the end, this marks the row where that group
            // begins.
            if (mark && item.getCategory().equals("similar")) {
                RelativeLayout mark = itemLay.findViewById(R.id.mark);
                mark.setVisibility(View.VISIBLE);
                this.mark = false;
            }
            // Each row's listener recounts every row, so the totals never depend on the order of
            // clicks.
            checkedItem.setOnCheckedChangeListener(
                    new SongCheckedChangeListener(this, layout, checkedItem, checkedSongsNum, checkedSongsTime));
        }
        // Every checkbox starts unchecked, so the counters start at zero.
        checkedSongsNum.setText("0");
        checkedSongsTime.setText("00'00\"");

    }

    /**
     * Splits seconds into minutes and seconds without zero padding, e.g. 605 gives 10'5".
     */
    public String timeToStr(int time) {
        int min = time / 60;
        int sen = time % 60;
        return min + "'" + sen + "\"";
    }

    /**
     * Branches are tried in order, each checking only the lower bound x and the upper bound y. For
     * example, (150,160) fails the first test because 160 > 140 and returns "慢跑", while (120,200)
     * matches none and returns "".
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
     * Maps mode 1 to 4 onto its name, e.g. 1 gives "普通"; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getRunType(int type) {
        String[] modes = new String[]{"普通", "匀速", "冲刺", "间歇"};
        return modes[type - 1];
    }

    /**
     * Resets every row's button to the play icon so only the row clicked next can show stop.
     */
    public void setplaySta(LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView playButton = layout.findViewById(i).findViewById(R.id.play_button);
            playButton.setBackgroundResource(R.drawable.play_button_item);
        }
    }

    /**
     * The tags hold the count, whole minutes and the mode name, e.g. 6 songs totalling 1500
     * seconds give "6首" and "25分", followed by the title's tempo text. The response goes to
     * CreateSuccessAction or CreateErrorAction.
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
                .subscribe(new CreateSuccessAction(this), new CreateErrorAction(this));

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
        // Unsubscribing stops a late song response from building rows after the fragment is gone.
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
     * Snapshot of the current selection: song ids in row order, summed duration and count.
     * getCheckMsg builds a new one on each call.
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
     * Duration values are summed as given; creatUi and timeToStr treat them as seconds.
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

    public ArrayList<DiySongListEntity> getCheckList(LinearLayout layout) {
        ArrayList<DiySongListEntity> arrayList = new ArrayList<DiySongListEntity>();
        // Relies on row i holding songs.get(i), which creatUi sets up by adding rows in list order
        // with id i.
        for (int i = 0; i < layout.getChildCount(); i++) {
            CheckBox checkedItem = layout.findViewById(i).findViewById(R.id.checkedItem);
            if (checkedItem.isChecked()) {
                arrayList.add(songs.get(i));
            }
        }
        return arrayList;
    }

    /**
     * Closes the host activity rather than popping the fragment.
     */
    static class BackClickListener implements View.OnClickListener {
        final SongListDiyragment outer;

        BackClickListener(SongListDiyragment diyragment) {
            outer = diyragment;
        }

        @Override
        public void onClick(View view) {
            outer.getActivity().finish();
        }
    }

    static class SingerHistoryClickListener implements View.OnClickListener {
        final SongListDiyragment outer;

        SingerHistoryClickListener(SongListDiyragment diyragment) {
            outer = diyragment;
        }

        @Override
        public void onClick(View view) {
            outer.startActivity(new Intent(outer.context, SearchSingerHistoryActivity.class));
        }
    }

    /**
     * Records two analytics events before opening the search screen.
     */
    static class SearchMoreClickListener implements View.OnClickListener {
        final SongListDiyragment outer;

        SearchMoreClickListener(SongListDiyragment diyragment) {
            outer = diyragment;
        }

        @Override
        public void onClick(View view) {
            ZhuGeUtils.addEvent("create_song_list_artist_clicked", "", "");
            StatUtils.onEvent(outer.getActivity(), "click_search_singer");
            outer.startActivity(new Intent(outer.getActivity(), SearchActivity.class));
        }
    }

    static class RangeSongsAction implements Action1<ArrayList<DiySongListEntity>> {
        final SongListDiyragment outer;

        final LinearLayout layout;

        RangeSongsAction(SongListDiyragment diyragment, LinearLayout layout) {
            outer = diyragment;
            this.layout = layout;
        }

        @Override
        public void call(ArrayList<DiySongListEntity> list) {
            onSongsLoaded(list);
        }

        /**
         * A null list is ignored: no rows are built and songs stays null, so the create button
         * does nothing.
         */
        public void onSongsLoaded(ArrayList<DiySongListEntity> list) {
            if (list != null) {
                Log.i("oye", "call: " + list.toString());
                outer.creatUi(list, layout);
            }
        }
    }

    static class RangeSongsErrorAction implements Action1<Throwable> {
        final SongListDiyragment outer;

        RangeSongsErrorAction(SongListDiyragment diyragment) {
            outer = diyragment;
        }

        @Override
        public void call(Throwable throwable) {
            onError(throwable);
        }

        /**
         * Only reports through MainActivity.systemErr; the list stays empty and songs stays null.
         */
        public void onError(Throwable throwable) {
            MainActivity.systemErr(throwable);
        }
    }

    static class OneTempoSongsAction implements Action1<ArrayList<DiySongListEntity>> {
        final SongListDiyragment outer;

        final LinearLayout layout;

        OneTempoSongsAction(SongListDiyragment diyragment, LinearLayout layout) {
            outer = diyragment;
            this.layout = layout;
        }

        @Override
        public void call(ArrayList<DiySongListEntity> list) {
            onSongsLoaded(list);
        }

        /**
         * Same handling as the range request: a null list leaves the screen empty.
         */
        public void onSongsLoaded(ArrayList<DiySongListEntity> list) {
            if (list != null)
                outer.creatUi(list, layout);
        }
    }

    static class OneTempoSongsErrorAction implements Action1<Throwable> {
        final SongListDiyragment outer;

        OneTempoSongsErrorAction(SongListDiyragment diyragment) {
            outer = diyragment;
        }

        @Override
        public void call(Throwable throwable) {
            onError(throwable);
        }

        /**
         * Only reports the error; nothing on screen changes.
         */
        public void onError(Throwable throwable) {
            MainActivity.systemErr(throwable);
        }
    }

    static class CreateClickListener implements View.OnClickListener {
        final SongListDiyragment outer;

        final LinearLayout layout;

        CreateClickListener(SongListDiyragment diyragment, LinearLayout layout) {
            outer = diyragment;
            this.layout = layout;
        }

        @Override
        public void onClick(View view) {
            ZhuGeUtils.addEvent("create_song_list_button", "", "");
            // Nothing happens until the song request has filled songs.
            if (outer.songs != null) {
                SongListDiyragment.CheckMsg checkMsg = outer.getCheckMsg(layout);
                // A list needs at least 5 checked songs; SongCheckedChangeListener caps it at 30.
                if (checkMsg.getCount() < 5) {
                    Toast.makeText(outer.context, "不能小于5首歌曲", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditText editText = new EditText(outer.getActivity());
                editText.setSingleLine(true);
                // The fallback is stored in singer_name, so later dialogs reuse the nickname.
                if (outer.singer_name == null || outer.singer_name.equals(""))
                    outer.singer_name = LoginUtils.getUser().getNickname();
                // Default name: whole minutes, singer, pace word and mode name, e.g. 1500 seconds
                // at 150-160 in mode 1 gives "25分钟" + singer + "慢跑普通歌单".
                editText.setText((checkMsg.getTotalDuration() / 60) + "分钟" + outer.singer_name + outer.getRunsp(new Point(outer.tempo0, outer.tempo1)) + outer.getRunType(outer.runMode) + "歌单");
                AlertDialog.Builder builder = new AlertDialog.Builder(outer.getActivity());
                builder.setTitle(" 给您的歌单取名");
                builder.setView(editText);
                builder.setNegativeButton("取消", new NameCancelClickListener(this));
                // The confirm handler gets this listener so it can reach both the fragment and the
                // row layout.
                builder.setPositiveButton("确认", new NameConfirmClickListener(this, editText));
                builder.show();
            }
        }
    }

    static class NameCancelClickListener implements DialogInterface.OnClickListener {
        final CreateClickListener outer;

        NameCancelClickListener(CreateClickListener listener) {
            outer = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ZhuGeUtils.addEvent("create_songlist_cancel", "", "");
            dialog.dismiss();
        }
    }

    static class NameConfirmClickListener implements DialogInterface.OnClickListener {
        final CreateClickListener outer;

        final EditText nameInput;

        NameConfirmClickListener(CreateClickListener listener, EditText nameInput) {
            outer = listener;
            this.nameInput = nameInput;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String str = nameInput.getText().toString();
            // An empty name only shows a toast; AlertDialog buttons close the dialog after the
            // handler runs, so the user must tap create again.
            if (!str.equals("")) {
                ZhuGeUtils.addEvent("create_songlist_confirm", "", "");
                // The name goes to sendDiySongListSor along with a fresh snapshot of the current
                // selection.
                outer.outer.sendDiySongListSor(outer.layout, str);
                return;
            }
            Toast.makeText(outer.outer.context, "请输入名称", Toast.LENGTH_SHORT).show();
        }
    }

    static class PlayClickListener implements View.OnClickListener {
        final SongListDiyragment outer;

        final LinearLayout layout;

        final DiySongListEntity entity;

        PlayClickListener(SongListDiyragment diyragment, LinearLayout layout, DiySongListEntity entity) {
            outer = diyragment;
            this.layout = layout;
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            // All icons are reset first, and the clicked row's icon is then set by the branch
            // taken below.
            outer.setplaySta(layout);
            int i = Integer.parseInt(view.getTag().toString());
            // Clicking the loaded row toggles pause and resume without loading the audio again.
            if (i == outer.playingIndex) {
                if (outer.mediaPlayer.isPlaying()) {
                    outer.mediaPlayer.pause();
                    view.setBackgroundResource(R.drawable.play_button_item);
                    return;
                }
                outer.mediaPlayer.start();
                view.setBackgroundResource(R.drawable.stop_button_item);
                return;
            }
            // A different row: show stop and load its URL into the shared player, replacing the
            // previous preview.
            view.setBackgroundResource(R.drawable.stop_button_item);
            try {
                // reset is needed before a new data source can be set. Playback starts once async
                // preparation finishes.
                outer.mediaPlayer.reset();
                outer.mediaPlayer.setDataSource(entity.getMp3Url());
                outer.mediaPlayer.prepareAsync();
                outer.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                // Updated only when setDataSource did not throw. On IOException the icon goes back to
                // play and no row is left marked as loaded.
                outer.playingIndex = i;
                return;
            } catch (IOException e) {
                e.printStackTrace();
                view.setBackgroundResource(R.drawable.play_button_item);
                outer.playingIndex = -1;
                return;
            }
        }
    }

    static class SongCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        final SongListDiyragment outer;

        final LinearLayout layout;

        final CheckBox box;

        final TextView titleView;

        final TextView timeView;

        SongCheckedChangeListener(SongListDiyragment diyragment, LinearLayout layout, CheckBox box, TextView titleView, TextView timeView) {
            outer = diyragment;
            this.layout = layout;
            this.box = box;
            this.titleView = titleView;
            this.timeView = timeView;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // The snapshot already includes the box that just changed.
            SongListDiyragment.CheckMsg checkMsg = outer.getCheckMsg(layout);
            int count = checkMsg.getCount();
            // The 31st check is undone; setChecked(false) fires this listener again, which
            // recounts 30 and updates the labels.
            if (count > 30) {
                box.setChecked(false);
                ToastUtil.showToast(outer.getContext(), "最多可选30首歌曲");
                return;
            }
            // titleView is the selected-count label and timeView the total-time label passed in by
            // creatUi.
            titleView.setText(count + "");
            timeView.setText(outer.timeToStr(checkMsg.getTotalDuration()));
        }
    }

    static class CreateSuccessAction implements Action1<DiySongRes> {
        final SongListDiyragment outer;

        CreateSuccessAction(SongListDiyragment diyragment) {
            outer = diyragment;
        }

        @Override
        public void call(DiySongRes res) {
            onCreateSuccess(res);
        }

        public void onCreateSuccess(DiySongRes res) {
            // The activity check skips navigation when the fragment was detached before the
            // response arrived.
            if (res != null && outer.getActivity() != null) {
                Intent intent = new Intent(outer.getActivity(), SongListDetailsActivity.class);
                intent.putExtra("songlistID", res.get_id());
                intent.putExtra("songListLogId", "");
                intent.putExtra("matchRate", 0);
                // The new list's id is passed with an empty log id and a match rate of 0.
                outer.startActivity(intent);
                Toast.makeText(outer.context, "创建歌单成功", Toast.LENGTH_SHORT).show();
                // Finishing the host activity means Back from the details screen does not return
                // to this picker.
                outer.getActivity().finish();
            }
        }
    }

    static class CreateErrorAction implements Action1<Throwable> {
        final SongListDiyragment outer;

        CreateErrorAction(SongListDiyragment diyragment) {
            outer = diyragment;
        }

        @Override
        public void call(Throwable throwable) {
            onError(throwable);
        }

        /**
         * Only reports the error; the dialog is already closed and the selection is kept for
         * another try.
         */
        public void onError(Throwable throwable) {
            MainActivity.systemErr(throwable);
        }
    }
}
