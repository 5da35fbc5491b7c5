package com.jalravan.android.main_ui.tabhost_home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalravan.android.R;

import common.retrofit.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import me.pjq.musicplayer.sdknew.AppPreference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Song-list search screen. Preset tags, stored history and server results share one LinearLayout,
 * which is cleared and refilled on each change.
 */
public class SearchSongListFragment extends Fragment {
    View rootView = null;
    private Subscription searchSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_search_main, null);

        rootView.findViewById(R.id.search_cancel).setOnClickListener(new SearchSongListFragment$1(this));


        LinearLayout list = (LinearLayout) rootView.findViewById(R.id.list_view);

        LinearLayout tagLayout = (LinearLayout) rootView.findViewById(R.id.tag_cloud);

        // Preset tags. Tapping one searches its text directly without adding it to history.
        String[] tagArr = new String[]{"30分钟", "5公里", "快跑", "慢跑", "中跑", "周杰伦", "五月天"};

        for (int i = 0; i < tagArr.length; i++) {
            View tagItem = getActivity().getLayoutInflater().inflate(R.layout.home_search_tag, null);
            tagLayout.addView(tagItem);
            TextView tv = (TextView) tagItem.findViewById(R.id.tagStr);
            tv.setText(tagArr[i]);

            tv.setOnClickListener(new SearchSongListFragment$2(this, list, tv));
        }


        setSearchHistory(list);

        EditText edit = (EditText) rootView.findViewById(R.id.search_edit);
        // Only the first space-separated word of the passed singer name prefills the box, e.g. "A
        // B" gives "A".
        String singerStr = getActivity().getIntent().getStringExtra("singerName");
        if (!TextUtils.isEmpty(singerStr)) {
            String[] strArr = singerStr.split(" ");
            edit.setText(strArr[0]);
        }
        // Runs at creation even with an empty box. Its synchronous clear removes the history rows
        // added just above.
        setSearchResult(list, edit.getText().toString());

        // Added after the prefill so that the setText above does not fire a second search.
        edit.addTextChangedListener(new SearchSongListFragment$3(this, list));

        return rootView;
    }


    /**
     * Clears the list at once. Result rows are appended later on the main thread when the response
     * arrives.
     */
    public void setSearchResult(LinearLayout list, String keyword) {
        list.removeAllViews();
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        searchSubscription = RetrofitManager.getInstance()
                .getJalravanService()
                .searchSongListByTag(keyword)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchSongListFragment$4(this, keyword, list), new SearchSongListFragment$5(this));
    }


    /**
     * History is a JSON string array stored under "search_historyssss"; an empty string means no
     * history.
     */
    public void setSearchHistory(LinearLayout list) {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        list.removeAllViews();
        String str = AppPreference.getInstance().getString("search_historyssss", "");
        if (!str.equals("")) {
            List<String> data_list = new Gson().fromJson(str, new SearchSongListFragment$6(this).getType());

            // Walks from the end so the most recently added search is shown first.
            for (int i = data_list.size() - 1; i > -1; i--) {
                View listItem = getActivity().getLayoutInflater().inflate(R.layout.home_search_item, null);
                listItem.findViewById(R.id.cov_img).setBackgroundResource(R.drawable.history_search_icon);//设置图片
                TextView tv = (TextView) listItem.findViewById(R.id.item_str);
                listItem.setOnClickListener(new SearchSongListFragment$7(this, list, tv));
                final View view = listItem;
                final TextView textView = tv;
                ImageView colseView = (ImageView) view.findViewById(R.id.close_item);
                colseView.setVisibility(View.VISIBLE);
                colseView.setOnClickListener(new SearchSongListFragment$8(this, view, textView));
                ((TextView) listItem.findViewById(R.id.item_str)).setText(data_list.get(i).toString());
                list.addView(listItem);

            }
        }
    }


    /**
     * A tag is kept once: an existing copy is removed, the tag is appended as newest, and the list
     * is saved.
     */
    public List<String> addHistoryTag(String tag) {
        String str = AppPreference.getInstance().getString("search_historyssss", "");
        List<String> data_list = new ArrayList<>();
        if (!str.equals("")) {
            data_list = new Gson().fromJson(str, new SearchSongListFragment$9(this).getType());
            for (int i = 0; i < data_list.size(); i++) {

                if (tag.equals(data_list.get(i))) {
                    data_list.remove(i);
                }
            }
        }
        data_list.add(tag);
        AppPreference.getInstance().setString("search_historyssss", new Gson().toJson(data_list));
        return data_list;
    }

    /**
     * Removes matching entries from stored history and saves. The caller hides the row itself.
     */
    public List<String> deleteHistoryTag(String tag) {
        String str = AppPreference.getInstance().getString("search_historyssss", "");
        List<String> data_list = new Gson().fromJson(str, new SearchSongListFragment$10(this).getType());
        for (int i = 0; i < data_list.size(); i++) {

            if (tag.equals(data_list.get(i))) {
                data_list.remove(i);
            }
        }
        AppPreference.getInstance().setString("search_historyssss", new Gson().toJson(data_list));
        return data_list;
    }
}
