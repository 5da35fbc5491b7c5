/*
 * Shows the screen for searching music by singer. It has a tappable search field, a flow of
 * hot-singer buttons and a history list built from a JSON string list stored under the preference
 * key "search_singer". The search field, the hot-singer buttons and the history rows all lead to
 * startSearchSingerActivity, which opens SearchSingerActivity with the chosen name. Removing a
 * history row hides it and rewrites the stored list without that name. The static field activity
 * points at the instance that last ran resetToolbar, and onDestroy clears it only if it still
 * points at that instance.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.widget.FlowLayout;

import java.util.List;

import me.pjq.musicplayer.sdknew.AppPreference;

/**
 * 按歌手搜索音乐的界面，显示搜索历史和热门歌手
 */
public class SearchSingerHistoryActivity extends BaseActivity implements View.OnClickListener {

    private TextView searchSingerNameView;
    private LinearLayout searchHistoryList;

    /**
     * 用此布局包含所有的文字信息
     */
    private FlowLayout hotSingerFlow;
    /**
     * Holds at most one instance at a time; see onDestroy for when it goes back to null.
     */
    public static Activity activity;

    @Override
    protected int getContentId() {
        return R.layout.activity_search_singer_history;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setTheme(3);
        toolBarHelper.setTitleTxt("按歌手搜索音乐");
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Public static reference that holds the last instance to run resetToolbar, until it is destroyed.
        activity = this;
    }

    @Override
    protected void initView() {
        super.initView();
        searchSingerNameView = (TextView) findViewById(R.id.search_singer_name);
        searchHistoryList = (LinearLayout) findViewById(R.id.list_view);
        hotSingerFlow = (FlowLayout) findViewById(R.id.hot_singer);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        searchSingerNameView.setOnClickListener(this);
        // Listeners go only on the children that exist in the inflated layout at this point, the
        // hot-singer buttons, which onClick tells apart by view id.
        for(int i=0; i<hotSingerFlow.getChildCount(); i++){
            hotSingerFlow.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so changes made to the stored list while this screen was paused
        // show up when the user returns.
        setSearchHistory(searchHistoryList);
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance, destroyed late, from clearing a reference
        // that a newer instance has already set.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * 获取到历史记录并填充
     */
    public void setSearchHistory(LinearLayout layout){
        // Old rows are cleared first, so repeated calls from onResume do not stack duplicate rows.
        layout.removeAllViews();
        String his = AppPreference.getInstance().getString("search_singer","");
        // The default empty string means the key is absent, so no rows are added.
        if(!his.equals("")){
            List hisList= new Gson().fromJson(his,
                            new TypeToken<List>(){}.getType());
            // Walks the list backwards so the most recently appended names are shown at the top;
            // for example, a stored ["a","b","c"] shows c, b, a.
            for(int i=hisList.size()-1; i>-1; i--){
                final View view = getLayoutInflater().inflate(R.layout.home_search_item, null);
                view.findViewById(R.id.cov_img).setBackgroundResource(R.drawable.history_search_icon);
                final TextView itemText = (TextView) view.findViewById(R.id.item_str);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String singerName = itemText.getText().toString();
                        startSearchSingerActivity(singerName);
                    }
                });
                ImageView closeItem = (ImageView) view.findViewById(R.id.close_item);
                closeItem.setVisibility(View.VISIBLE);
                closeItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is only hidden here; because the name is also deleted from
                        // storage, the next rebuild in onResume leaves it out.
                        view.setVisibility(View.GONE);
                        deleteHistoryTag(itemText.getText().toString());
                    }
                });
                TextView str = (TextView) view.findViewById(R.id.item_str);
                str.setText(hisList.get(i).toString());
                layout.addView(view);
            }
        }
    }

    /**
     * 删除搜歌手历史记录
     * @param tag 歌手的名字
     */
    public List<String> deleteHistoryTag(String tag){
        //获取原始数据
        String his = AppPreference.getInstance().getString("search_singer","");
        // Reads the current stored list fresh rather than using the displayed rows, removes the
        // entry equal to tag, then writes the whole list back as JSON and returns it.
        List<String> hisList = new Gson().fromJson(his,
                        new TypeToken<List<String>>(){}.getType());
        for(int i=0; i<hisList.size(); i++){
            if (tag.equals(hisList.get(i))){
                hisList.remove(i);
            }
        }
        AppPreference.getInstance().setString("search_singer", new Gson().toJson(hisList));
        return hisList;
    }

    /**
     * 跳转到按歌手搜索的界面
     * @param singerName 歌手的名字
     */
    public void startSearchSingerActivity(String singerName){
        // The analytics event is recorded before navigating, on every path: search field, hot
        // singer or history row.
        ZhuGeUtils.addEvent("create_song_list_artist_click", "", "");
        Intent intent = new Intent(this, SearchSingerActivity.class);
        intent.putExtra("singerName", singerName);
        startActivity(intent);
        overridePendingTransition(R.anim.crop_fade_in, R.anim.crop_fade_out);
    }

    /**
     * 设置热门歌手的跳转
     * @param v 跳转的按钮
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The search field opens the search screen with an empty name, while each hot-singer
            // id maps to a fixed name.
            case R.id.search_singer_name: startSearchSingerActivity(""); break;
            case R.id.zjl: startSearchSingerActivity("周杰伦"); break;
            case R.id.ljj: startSearchSingerActivity("林俊杰"); break;
            case R.id.awe: startSearchSingerActivity("Avril Lavigne"); break;
            case R.id.u2: startSearchSingerActivity("u2"); break;
            case R.id.exo: startSearchSingerActivity("EXO"); break;
            case R.id.zxy: startSearchSingerActivity("张学友"); break;
            case R.id.wf: startSearchSingerActivity("王菲"); break;
        }
    }
}
