/*
 * Shows the saved song-list search history and a row of hot keyword tags, and passes any chosen
 * keyword on to SearchSongsActivity. The history is kept in the "search_songs" preference as a
 * JSON list of strings. onResume rebuilds the row views from that preference, and removing a row
 * rewrites it. The search field and the tag views share the activity's onClick, while each history
 * row gets its own listeners. The static activity reference is set while the toolbar is configured
 * and cleared on destroy.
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
import com.jalravan.android.main_ui.musicDownLoad.widget.FlowLayout;

import java.util.List;

import me.pjq.musicplayer.sdknew.AppPreference;

/**
 * 说明:搜索历史纪录
 */
public class SearchSongsHistoryActivity extends BaseActivity implements View.OnClickListener {

    private TextView searchSingerName;
    private LinearLayout historyList;
    /**
     * Static handle to the live instance. onDestroy nulls it only if it still points at this
     * instance, so destroying an older instance does not wipe a newer one's reference.
     */
    public static Activity activity;
    private FlowLayout hotSingerLayout;

    @Override
    protected int getContentId() {
        return R.layout.activity_search_songs_history;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setTheme(3);
        toolBarHelper.setTitleTxt("歌单搜索");
        toolBarHelper.setFinish(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        activity = this;
    }

    @Override
    protected void initView() {
        super.initView();
        searchSingerName = (TextView) findViewById(R.id.search_singer_name);
        historyList = (LinearLayout) findViewById(R.id.list_view);
        hotSingerLayout = (FlowLayout) findViewById(R.id.hot_singer);
    }

    @Override
    protected void initListener() {
        super.initListener();
        searchSingerName.setOnClickListener(this);
        /** 设置热门歌手的点击事件 */
        for (int i = 0; i < hotSingerLayout.getChildCount(); i++) {
            hotSingerLayout.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up searches saved while another screen was in front.
        setSearchHistory(historyList);
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    public void setSearchHistory(LinearLayout flowLayout) {
        // Clearing first keeps repeated resumes from stacking duplicate rows.
        flowLayout.removeAllViews();
        String json = AppPreference.getInstance().getString("search_songs", "");
        // An empty preference means there is no history, so nothing is parsed or shown.
        if (!json.equals("")) {
            List list = new Gson().fromJson(json, new TypeToken<List>() {
            }.getType());
            // Walks the stored list from the end, so the last saved keyword is shown first: for
            // ["a","b","c"] the rows read c, b, a.
            for (int i = list.size() - 1; i > -1; i--) {
                final View view = getLayoutInflater().inflate(R.layout.home_search_item, null);
                view.findViewById(R.id.cov_img).setBackgroundResource(R.drawable.history_search_icon);
                final TextView textView = (TextView) view.findViewById(R.id.item_str);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The keyword is read from the row's text at click time, which is set
                        // further down before the row is added.
                        startSearchSingerActivity(textView.getText().toString());
                    }
                });
                ImageView image = (ImageView) view.findViewById(R.id.close_item);
                image.setVisibility(View.VISIBLE);
                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The row is only hidden here, not removed. The next resume rebuilds the
                        // list from the updated preference without it.
                        view.setVisibility(View.GONE);
                        deleteHistoryTag(textView.getText().toString());
                    }
                });
                TextView textView1 = (TextView) view.findViewById(R.id.item_str);
                textView1.setText(list.get(i).toString());
                flowLayout.addView(view);
            }
        }
    }

    /**
     * Reads the stored list, walks it forward removing entries equal to the given text, then saves
     * the result back as JSON and returns it.
     */
    public List<String> deleteHistoryTag(String singerId) {
        String json = AppPreference.getInstance().getString("search_songs", "");
        List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        for (int i = 0; i < list.size(); i++) {
            if (singerId.equals(list.get(i))) {
                list.remove(i);
            }
        }
        AppPreference.getInstance().setString("search_songs", new Gson().toJson(list));
        return list;
    }

    /**
     * Passes the keyword in the "songsName" extra. The search field's click passes an empty
     * string.
     */
    public void startSearchSingerActivity(String singerName) {
        Intent intent = new Intent(SearchSongsHistoryActivity.this, SearchSongsActivity.class);
        intent.putExtra("songsName", singerName);
        startActivity(intent);
        overridePendingTransition(R.anim.crop_fade_in, R.anim.crop_fade_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_singer_name:
                startSearchSingerActivity("");
                break;
            case R.id.zjl:
                startSearchSingerActivity("30分钟");
                break;
            case R.id.ljj:
                startSearchSingerActivity("5公里");
                break;
            case R.id.awe:
                startSearchSingerActivity("快跑");
                break;
            case R.id.u2:
                startSearchSingerActivity("慢跑");
                break;
            case R.id.exo:
                startSearchSingerActivity("中跑");
                break;
            case R.id.zxy:
                startSearchSingerActivity("周杰伦");
                break;
            case R.id.wf:
                startSearchSingerActivity("五月天");
                break;
            default:
                break;
        }
    }
}
