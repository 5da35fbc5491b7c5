/*
 * Searches singers by name as the user types, and opens song selection for the singer the user
 * taps. Typing resets idleCount, and a Timer ticks every 1.5 s (first after 1 s), incrementing the
 * count. A search runs only on the tick that finds the count at 1, the second tick after the last
 * keystroke. The request runs on a new thread, and its results replace the list on the main
 * thread. Tapping a singer saves the typed text to a JSON search history in preferences. It then
 * starts ChoseSongActivity and finishes three activities: this one and the two held in static
 * fields.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.SearchSingerAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import common.model.response.SingerRes;
import common.retrofit.RetrofitManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.pjq.musicplayer.sdknew.AppPreference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 搜索歌手
 *
 */
public class SearchSingerActivity extends BaseActivity {


    /**
     * Read both by UI callbacks and by the Timer thread when it decides to search.
     */
    EditText searchEdit;
    private TextView cancelText;
    private RecyclerView recyclerView;

    @Override
    protected int getContentId() {
        return R.layout.activity_search_singer;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setToolBarLayoutVisibility(View.GONE);
    }

    SearchSingerAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        searchEdit = (EditText) findViewById(R.id.search_singer_name);
        cancelText = (TextView) findViewById(R.id.cancle);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

    }

    /**
     * The backing list passed to the adapter; showResults clears and refills both this list and
     * the adapter on each result.
     */
    List<SingerRes> singers;

    @Override
    protected void initData() {
        super.initData();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 1);
            }
        });
        singers = new ArrayList<>();
        adapter = new SearchSingerAdapter(this, singers);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SearchSingerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SingerRes res) {
                // Only non-empty text typed in the box goes into the history, not the tapped
                // singer's name.
                String s = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    addHistoryTag(s);
                }
                ZhuGeUtils.addEvent("create_song_list_artist", "name", res.getName());
                Intent intent = new Intent(mContext, ChoseSongActivity.class);
                intent.putExtra("singerId", res.getId());
                intent.putExtra("singerName", res.getName());
                // The tempo range, raw BPM and sport type come from ChoseSongActivity's static
                // fields and are passed on, so the new instance keeps the previous selection.
                intent.putExtra("tempo_min", ChoseSongActivity.tempo);
                intent.putExtra("tempo_max", ChoseSongActivity.tempo1);
                intent.putExtra("titlebpm", ChoseSongActivity.rawBpm);
                intent.putExtra("type", ChoseSongActivity.sportType);
                startActivity(intent);
                // Both static activity references must be set before a tap, or this line throws
                // after the new activity has already started.
                ChoseSongActivity.activity.finish();
                SearchSingerHistoryActivity.activity.finish();
                finish();
            }
        });
        singerName = getIntent().getStringExtra("singerName");
        // A name passed in the Intent is searched at once instead of waiting for the timer's
        // debounce.
        if (!TextUtils.isEmpty(singerName)) {
            searchSinger(singerName);
            searchEdit.setText(singerName);
        }


    }

    private String singerName;
    private Timer timer;
    /**
     * Counts timer ticks since the last text change, guarded by the activity's monitor because the
     * watcher and the Timer thread both write it.
     */
    int idleCount;
    @Override
    protected void initListener() {
        super.initListener();
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                synchronized (SearchSingerActivity.this) {
                    idleCount = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                boolean fire;
                synchronized (SearchSingerActivity.this) {
                    // Trace: a keystroke sets 0. The next tick sees 0 and moves it to 1, and the
                    // tick after sees 1, searches, and moves it to 2. Later ticks see 2 or more
                    // and do nothing until the text changes again, so one pause gives exactly one
                    // search.
                    fire = idleCount == 1;
                    idleCount ++;
                }
                if (fire) {
                    String s = searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(s))
                    searchSinger(s);
                }
            }
        },1000, 1500);
    }

    final void searchSinger(String name) {
        RetrofitManager.getInstance().getJalravanService().getSingerListByName(name)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        showResults((ArrayList<SingerRes>) o);
                    }

                    public void showResults(ArrayList<SingerRes> singerResList){
                        Log.i("oye", "call: " + singerResList.size());
                        // The list is cleared and refilled instead of appended to, so each search
                        // shows only its own results.
                        if (singers != null) {
                            singers.clear();
                            adapter.clear();
                            singers.addAll(singerResList);
                            adapter.addAll(singerResList);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable error) {

                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Passes 0 for the entering animation and dialog_exit for this screen on every finish,
        // including the one after a singer is tapped.
        overridePendingTransition(0,R.anim.dialog_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating task so no more searches start after the activity is destroyed.
        timer.cancel();
    }

    /**
     * Loads the stored JSON string list, drops entries equal to the tag, and appends the tag at
     * the end, so it becomes the newest entry. E.g. ["a","b"] plus "a" gives ["b","a"]. With
     * nothing stored yet the result is just [tag], which is saved back and returned.
     */
    public List<String> addHistoryTag(String tag) {
        String list = AppPreference.getInstance().getString("search_singer", "");
        List<String> tags = new ArrayList<>();
        if (!list.equals("")) {
            tags = new Gson().fromJson(list, new TypeToken<List<String>>() {
            }.getType());
            for (int i = 0; i < tags.size(); i ++) {
                if (tag.equals(tags.get(i))){
                    tags.remove(i);
                }
            }
        }
        tags.add(tag);
        AppPreference.getInstance().setString("search_singer", new Gson().toJson(tags));
        return tags;
    }
}
