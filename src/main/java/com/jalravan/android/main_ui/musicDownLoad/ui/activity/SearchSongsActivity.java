/*
 * Searches song lists by tag and shows the results in a recycler. Edits to the input reset a tick
 * counter, and a repeating Timer runs a search once the text has stayed unchanged for about one
 * tick. Results come back through Retrofit on RxJava and replace both the results list and the
 * adapter's contents. Tapping a result stores the typed text under the preference key
 * "search_songs", opens SongListDetailsActivity and finishes this screen along with the stored
 * SearchSongsHistoryActivity instance. A "songsName" extra starts a search straight away, and the
 * footer row opens ChoseSongActivity. The timer started in initListener is cancelled in onDestroy.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.SearchSongsAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;

import common.model.response.SearchRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.pjq.musicplayer.sdknew.AppPreference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchSongsActivity extends BaseActivity{
    EditText searchInput;
    private TextView cancelButton;
    private XRecyclerView songsRecycler;
    SearchSongsAdapter songsAdapter;
    List<SearchRes> results;
    private String keyword;
    /**
     * Counts timer runs since the last edit: the watcher sets it to 0, each timer run increments
     * it, and a search fires only on the run that finds it at 1.
     */
    int tickCount;
    private Timer searchTimer;


    @Override
    protected int getContentId() {
        return R.layout.activity_search_songs;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setToolBarLayoutVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        super.initView();
        searchInput = (EditText) findViewById(R.id.search_singer_name);
        cancelButton = (TextView) findViewById(R.id.cancle);
        songsRecycler = (XRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        super.initData();
        songsRecycler.setPullRefreshEnabled(false);
        songsRecycler.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        songsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a one-pixel bottom offset under every row, which leaves a thin gap between
                // results.
                outRect.set(0, 0, 0, 1);
            }
        });



        View view =  getLayoutInflater().inflate(R.layout.search_song_footer,null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuGeUtils.addEvent("Search_to_create","","");
                // Stores the literal string "NULL" as the song list id before ChoseSongActivity is
                // opened from the footer.
                AppPreference.getInstance().setString("song_list_id", "NULL");
                //清空购物车数据
                ShopCarHelper.newInstance().deleteAllSongFromCar();
                Intent intent = new Intent(SearchSongsActivity.this,ChoseSongActivity.class);
                startActivity(intent);
            }
        });
        songsRecycler.addFootView(view);
        results = new ArrayList<>();
        songsAdapter = new SearchSongsAdapter(this, results);
        songsRecycler.setAdapter(songsAdapter);
        songsAdapter.setOnItemClickListener(new SearchSongsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SearchRes searchRes) {
                String searchTag = searchInput.getText().toString();
                // Empty input is not added to history, but the tapped result still opens.
                if (!TextUtils.isEmpty(searchTag)) {
                    addHistoryTag(searchTag);
                }
                Intent intent = new Intent(SearchSongsActivity.this, SongListDetailsActivity.class);
                intent.putExtra("songlistID", searchRes.get_id());
                intent.putExtra("songListLogId", "");
                intent.putExtra("matchRate", 0);
                startActivity(intent);
                // Both search screens are closed, so pressing back from the details screen skips
                // them.
                SearchSongsHistoryActivity.activity.finish();
                finish();
            }
        });
        keyword = getIntent().getStringExtra("songsName");
        // When launched with a non-empty "songsName", the search runs at once and the same text is
        // put into the input field.
        if(!TextUtils.isEmpty(keyword)) {
            searchByTag(keyword);
            searchInput.setText(keyword);
        }

    }

    @Override
    protected void initListener() {
        super.initListener();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                    // Any edit restarts the wait before the next search.
                    tickCount = 0;
                }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
            // First run at 1000 ms, then every 1500 ms. For an edit at 2.2 s, the run at 2.5 s
            // moves the count from 0 to 1, and the run at 4.0 s sees 1, searches and moves it to
            // 2. No further searches follow until the next edit.
            searchTimer = new Timer();
            searchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(tickCount ==1){
                        String searchTag = searchInput.getText().toString();
                        if(!TextUtils.isEmpty(searchTag)){
                            searchByTag(searchTag);
                        }
                    }
                    tickCount ++;
                }
            },1000, 1500);
    }

    final void searchByTag(final String tag){

        // The request runs on a new thread and the callbacks run on the main thread, where the
        // adapter is changed.
        RetrofitHelper.getInstance().getService().searchSongListByTag(tag).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SearchRes>>() {
                    @Override
                    public void call(List<SearchRes> searchRes) {
                        onSongsLoaded(searchRes);
                    }
                    void onSongsLoaded(List<SearchRes> searchRes){
                        Log.i("oye","call: "+searchRes.size() );
                        // The old results are replaced, not appended to, and the list and adapter
                        // are kept holding the same items.
                        if(results != null) {
                            results.clear();
                            songsAdapter.clear();
                            results.addAll(searchRes);
                            songsAdapter.addAll(searchRes);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSearchError(throwable);
                    }
                    // A failed search leaves the current results on screen unchanged.
                    void onSearchError(Throwable throwable){

                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied on every finish, including after a result is tapped.
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating search task once the screen is gone.
        searchTimer.cancel();
    }

    /**
     * 加入一个搜索词到历史记录中
     * @param tag 搜索词
     */
    public List<String> addHistoryTag(String tag){
        //获取原始数据
        String his = AppPreference.getInstance().getString("search_songs","");
        // Stays empty when nothing is stored yet, so the first tag makes a one-item list.
        List<String> hisList = new ArrayList<>();
        if(!his.equals("")){
            hisList= new Gson().fromJson(his,
                    new TypeToken<List<String>>(){}.getType());
            for(int i=0; i<hisList.size(); i++){
                if (tag.equals(hisList.get(i))){
                    hisList.remove(i);
                }
            }
        }
        // The tag is appended at the end after any equal entry was removed, so a repeated tag
        // moves to the end; for example, ["a","b"] plus "a" becomes ["b","a"].
        hisList.add(tag);
        AppPreference.getInstance().setString("search_songs", new Gson().toJson(hisList));
        return hisList;
    }
}
