/*
 * Runs a song-list search screen: a fixed row of tag chips, a text box, and a single LinearLayout
 * that shows either saved search history or server results. Typing, tapping a tag or tapping a
 * history row calls setSearchResult, which cancels the pending request and fills the list once the
 * response arrives on the main thread. Clearing the text switches back to setSearchHistory.
 * History is a JSON array of strings under one preference key; opening a result row appends to it
 * and the close icons on rows remove from it. A footer after the results clears the cart and opens
 * song selection for building a new list.
 */
package com.jalravan.android.main_ui.tabhost_home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.ChoseSongActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.lidroid.xutils.BitmapUtils;

import common.model.response.SearchRes;
import common.retrofit.RetrofitManager;
import common.util.StatUtils;

import java.util.ArrayList;
import java.util.List;

import me.pjq.musicplayer.sdknew.AppPreference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchSongListFragment extends Fragment {
    View rootView = null;
    /**
     * Tracks only one request at a time; each new search or history view unsubscribes the previous
     * one so a late response cannot add rows to the list now shown.
     */
    private Subscription searchSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_search_main, null);

        rootView.findViewById(R.id.search_cancel).setOnClickListener(new CancelClickListener(this));


        LinearLayout list = (LinearLayout) rootView.findViewById(R.id.list_view);

        LinearLayout tagLayout = (LinearLayout) rootView.findViewById(R.id.tag_cloud);

        // The tag labels are fixed, and each chip searches for its own text.
        String[] tagArr = new String[]{"30分钟", "5公里", "快跑", "慢跑", "中跑", "周杰伦", "五月天"};

        for (int i = 0; i < tagArr.length; i++) {
            View tagItem = getActivity().getLayoutInflater().inflate(R.layout.home_search_tag, null);
            tagLayout.addView(tagItem);
            TextView tv = (TextView) tagItem.findViewById(R.id.tagStr);
            tv.setText(tagArr[i]);

            tv.setOnClickListener(new TagClickListener(this, list, tv));
        }


        // History is drawn first, then replaced by the search for the edit box's text just below,
        // even when that text is empty.
        setSearchHistory(list);

        EditText edit = (EditText) rootView.findViewById(R.id.search_edit);
        // A singerName extra prefills the box with its first space-separated word; for example, "A
        // B" gives "A".
        String singerStr = getActivity().getIntent().getStringExtra("singerName");
        if (!TextUtils.isEmpty(singerStr)) {
            String[] strArr = singerStr.split(" ");
            edit.setText(strArr[0]);
        }
        // Runs before the watcher is attached, so the prefill above does not also start a search
        // through onTextChanged.
        setSearchResult(list, edit.getText().toString());

        edit.addTextChangedListener(new SearchTextWatcher(this, list));

        return rootView;
    }


    public void setSearchResult(LinearLayout list, String keyword) {
        // Rows are cleared at once, but results arrive asynchronously, so the list stays empty
        // until the response comes.
        list.removeAllViews();
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        // The request runs on a new thread, and the result callbacks run on the main thread, where
        // the views are changed.
        searchSubscription = RetrofitManager.getInstance()
                .getJalravanService()
                .searchSongListByTag(keyword)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchResultAction(this, keyword, list), new SearchErrorAction(this));
    }


    public void setSearchHistory(LinearLayout list) {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        list.removeAllViews();
        // This key is shared with addHistoryTag and deleteHistoryTag; an empty string means
        // nothing has been saved yet.
        String str = AppPreference.getInstance().getString("search_historyssss", "");
        if (!str.equals("")) {
            // Parsed with a raw List token, so each element is shown through toString.
            List<String> data_list = new Gson().fromJson(str, new HistoryRawListType(this).getType());

            // Walks backward so the latest addition, at the end of the stored array, appears at
            // the top.
            for (int i = data_list.size() - 1; i > -1; i--) {
                View listItem = getActivity().getLayoutInflater().inflate(R.layout.home_search_item, null);
                listItem.findViewById(R.id.cov_img).setBackgroundResource(R.drawable.history_search_icon);//设置图片
                TextView tv = (TextView) listItem.findViewById(R.id.item_str);
                listItem.setOnClickListener(new HistoryRowClickListener(this, list, tv));
                // Final copies are captured by the delete listener for this row.
                final View view = listItem;
                final TextView textView = tv;
                ImageView colseView = (ImageView) view.findViewById(R.id.close_item);
                // Only history rows show the close icon; result rows reuse the same item layout
                // without it.
                colseView.setVisibility(View.VISIBLE);
                colseView.setOnClickListener(new HistoryDeleteClickListener(this, view, textView));
                ((TextView) listItem.findViewById(R.id.item_str)).setText(data_list.get(i).toString());
                list.addView(listItem);

            }
        }
    }


    /**
     * Reads the stored array, removes a copy equal to the tag, appends the tag at the end, saves,
     * and returns the list. For example, ["a","b"] plus "a" becomes ["b","a"], so setSearchHistory
     * lists "a" first.
     */
    public List<String> addHistoryTag(String tag) {
        String str = AppPreference.getInstance().getString("search_historyssss", "");
        List<String> data_list = new ArrayList<>();
        if (!str.equals("")) {
            data_list = new Gson().fromJson(str, new AddHistoryListType(this).getType());
            for (int i = 0; i < data_list.size(); i++) {

                if (tag.equals(data_list.get(i))) {
                    data_list.remove(i);
                }
            }
        }
        // Appending runs whether or not history existed, so the first search starts a one-element
        // array.
        data_list.add(tag);
        AppPreference.getInstance().setString("search_historyssss", new Gson().toJson(data_list));
        return data_list;
    }

    /**
     * Reached from the close icons, which appear only on rows drawn from a non-empty stored
     * string; it removes the matching entry and saves the rest.
     */
    public List<String> deleteHistoryTag(String tag) {
        String str = AppPreference.getInstance().getString("search_historyssss", "");
        List<String> data_list = new Gson().fromJson(str, new DeleteHistoryListType(this).getType());
        for (int i = 0; i < data_list.size(); i++) {

            if (tag.equals(data_list.get(i))) {
                data_list.remove(i);
            }
        }
        // Callers ignore the returned list; the row on screen is hidden by the click listener
        // instead.
        AppPreference.getInstance().setString("search_historyssss", new Gson().toJson(data_list));
        return data_list;
    }

    static class CancelClickListener implements View.OnClickListener {
        final SearchSongListFragment fragment;

        CancelClickListener(SearchSongListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // Cancel finishes the host activity rather than popping this fragment.
            this.fragment.getActivity().finish();
        }
    }

    static class TagClickListener implements View.OnClickListener {
        final SearchSongListFragment fragment;
        final LinearLayout list;
        final TextView tv;

        TagClickListener(SearchSongListFragment fragment, LinearLayout list, TextView tv) {
            this.fragment = fragment;
            this.list = list;
            this.tv = tv;
        }

        @Override
        public void onClick(View view) {
            this.fragment.setSearchResult(this.list, this.tv.getText().toString());
        }
    }

    static class SearchTextWatcher implements TextWatcher {
        final SearchSongListFragment fragment;
        final LinearLayout list;

        SearchTextWatcher(SearchSongListFragment fragment, LinearLayout list) {
            this.fragment = fragment;
            this.list = list;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change to non-empty text starts a new search and cancels the previous request;
            // empty text restores history.
            if (!TextUtils.isEmpty(s.toString())) {
                StatUtils.onEvent(this.fragment.getActivity(), "click_search_songlist");
                this.fragment.setSearchResult(this.list, s.toString());
                return;
            }
            this.fragment.setSearchHistory(this.list);
        }
    }

    static class SearchResultAction implements Action1<ArrayList<SearchRes>> {
        final SearchSongListFragment fragment;
        /**
         * Keeps the searched keyword so that opening a result saves what was typed or tapped, not
         * the result's name.
         */
        final String keyword;
        final LinearLayout list;

        SearchResultAction(SearchSongListFragment fragment, String keyword, LinearLayout list) {
            this.fragment = fragment;
            this.keyword = keyword;
            this.list = list;
        }

        @Override
        public void call(ArrayList<SearchRes> results) {
            populateResults(results);
        }

        public void populateResults(ArrayList<SearchRes> results) {
            // The fragment may have been detached before the response arrives; then nothing is
            // drawn.
            if (this.fragment.getActivity() == null) {
                return;
            }
            // A null response draws nothing, not even the footer; an empty list still gets the
            // footer.
            if (results != null) {
                int i = 0;
                while (i < results.size()) {
                    SearchRes moudle = results.get(i);
                    View listItem = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.home_search_item, null);
                    TextView tv = (TextView) listItem.findViewById(R.id.item_str);
                    tv.setText(moudle.getName());
                    ImageView iv = (ImageView) listItem.findViewById(R.id.cov_img);
                    // Each row gets its own BitmapUtils, which loads the cover image into the
                    // row's ImageView.
                    new BitmapUtils(this.fragment.getActivity()).display(iv, moudle.getCoverImageUrl());
                    listItem.setOnClickListener(new ResultRowClickListener(this, moudle));
                    this.list.addView(listItem);
                    i += 1;
                }
                View footItem = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.search_song_footer, null);
                footItem.setOnClickListener(new CreateSongListFooterClickListener(this));
                this.list.addView(footItem);
            }
        }
    }

    static class ResultRowClickListener implements View.OnClickListener {
        final SearchResultAction action;
        final SearchRes moudle;

        ResultRowClickListener(SearchResultAction action, SearchRes moudle) {
            this.action = action;
            this.moudle = moudle;
        }

        @Override
        public void onClick(View view) {
            // History grows only here, when a result is opened; typing or tapping a tag alone
            // saves nothing.
            ZhuGeUtils.addEvent("tabbar_search_songlist", "key", this.action.keyword);
            this.action.fragment.addHistoryTag(this.action.keyword);
            Intent intent = new Intent(this.action.fragment.getActivity(), SongListDetailsActivity.class);
            intent.putExtra("songlistID", this.moudle.get_id());
            intent.putExtra("songListLogId", "");
            intent.putExtra("matchRate", 0);
            this.action.fragment.startActivity(intent);
        }
    }

    static class CreateSongListFooterClickListener implements View.OnClickListener {
        final SearchResultAction action;

        CreateSongListFooterClickListener(SearchResultAction action) {
            this.action = action;
        }

        @Override
        public void onClick(View view) {
            ZhuGeUtils.addEvent("Search_to_create", "", "");
            // Sets the stored song-list id to the string "NULL" and empties the cart, so song
            // selection starts from a fresh list.
            AppPreference.getInstance().setString("song_list_id", "NULL");
            ShopCarHelper.newInstance().deleteAllSongFromCar();
            // Launched through the activity rather than the fragment.
            this.action.fragment.getActivity().startActivity(new Intent(this.action.fragment.getActivity(), ChoseSongActivity.class));
        }
    }

    static class SearchErrorAction implements Action1<Throwable> {
        final SearchSongListFragment fragment;

        SearchErrorAction(SearchSongListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void call(Throwable throwable) {
            handleError(throwable);
        }

        /**
         * Errors are ignored, so a failed search leaves the list empty as setSearchResult left it.
         */
        public void handleError(Throwable throwable) {
        }
    }

    /**
     * The fragment reference in these type tokens is never read; only getType is used.
     */
    static class HistoryRawListType extends TypeToken<List> {
        final SearchSongListFragment fragment;

        HistoryRawListType(SearchSongListFragment fragment) {
            this.fragment = fragment;
        }
    }

    static class HistoryRowClickListener implements View.OnClickListener {
        final SearchSongListFragment fragment;
        final LinearLayout list;
        final TextView tv;

        HistoryRowClickListener(SearchSongListFragment fragment, LinearLayout list, TextView tv) {
            this.fragment = fragment;
            this.list = list;
            this.tv = tv;
        }

        @Override
        public void onClick(View view) {
            this.fragment.setSearchResult(this.list, this.tv.getText().toString());
        }
    }

    static class HistoryDeleteClickListener implements View.OnClickListener {
        final SearchSongListFragment fragment;
        final View view;
        final TextView textView;

        HistoryDeleteClickListener(SearchSongListFragment fragment, View view, TextView textView) {
            this.fragment = fragment;
            this.view = view;
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            // Hides just this row instead of redrawing the whole history list.
            this.view.setVisibility(View.GONE);
            this.fragment.deleteHistoryTag(this.textView.getText().toString());
        }
    }

    /**
     * Gives Gson the element type List<String> for the add and delete paths, unlike the raw token
     * used for display.
     */
    static class AddHistoryListType extends TypeToken<List<String>> {
        final SearchSongListFragment fragment;

        AddHistoryListType(SearchSongListFragment fragment) {
            this.fragment = fragment;
        }
    }

    static class DeleteHistoryListType extends TypeToken<List<String>> {
        final SearchSongListFragment fragment;

        DeleteHistoryListType(SearchSongListFragment fragment) {
            this.fragment = fragment;
        }
    }
}
