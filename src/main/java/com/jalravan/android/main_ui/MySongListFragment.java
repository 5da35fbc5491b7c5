/*
 * Hosts three tabs, each showing a fragment about the user's song lists. ensureUi calls
 * getAllSongList, which fetches the user's lists and stores them in the static list that
 * MyFavoritesFragment reads. Only after that does it call initTabHost, so the tabs are built only
 * after a non-empty answer. Each tab change swaps a new fragment into android.R.id.tabcontent and
 * restyles the indicators through updateTab. The starting tab comes from the activity's "index"
 * intent extra.
 */
package com.jalravan.android.main_ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.model.response.SongListTable;
import common.retrofit.RetrofitManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MySongListFragment extends BaseFragment {
    View view = null;
    Fragment frag = null;
    Context mContext;
    TabHost tabHost;
    /**
     * Shared with MyFavoritesFragment, which reads it in init. Each successful non-empty fetch
     * replaces the list rather than adding to it.
     */
    public static ArrayList<SongListTable> list = new ArrayList<SongListTable>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {

        view = inflater.inflate(R.layout.my_songlist_view, null);
        return view;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitle("我的歌单");
        titlebarHelper.setBackVisible(View.VISIBLE);
        titlebarHelper.requestBlackTitle();
        titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().finish();
            }
        });
        getAllSongList();
    }

    public void initTabHost() {
        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);

        // setup must run before addTab because this TabHost is found by id rather than provided by
        // a TabActivity.
        tabHost.setup();
        // The listener is registered before the tabs are added, so the first addTab, which selects
        // tab 0, already loads FavoritesFragment.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                updateTab(tabHost);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // The ids first, second and thred map to FavoritesFragment, MyFavoritesFragment
                // and MySongListArdFragment; any other id would reuse the previous frag.
                if (TextUtils.equals("first", tabId)) {
                    frag = new FavoritesFragment();
                } else if (TextUtils.equals("second", tabId)) {
                    frag = new MyFavoritesFragment();
                } else if (TextUtils.equals("thred", tabId)) {
                    frag = new MySongListArdFragment();
                }
                // Every switch commits a freshly created fragment under the tag "frag", replacing
                // whatever the tab content held.
                ft.replace(android.R.id.tabcontent, frag, "frag");
                ft.commit();
            }
        });

        tabHost.addTab(tabHost.newTabSpec("first")
                .setIndicator("喜欢的音乐")
                .setContent(new DummyTabFactory(mContext)));

        tabHost.addTab(tabHost.newTabSpec("second")
                .setIndicator("收藏的歌单")
                .setContent(new DummyTabFactory(mContext)));
        tabHost.addTab(tabHost.newTabSpec("thred")
                .setIndicator("跑过的歌单")
                .setContent(new DummyTabFactory(mContext)));

        //获取前一页当前tabhost标签
        tabHost.setCurrentTab(getActivity().getIntent().getIntExtra("index", 0));
        // Runs after the tab is chosen from the intent extra, so that tab's indicator is the one
        // highlighted; for example, an extra of 2 opens the run-list tab.
        updateTab(tabHost);
    }


    /**
     * Gives each tab an empty ImageView with zero minimum size, because the visible content is the
     * fragment placed in tabcontent, not the tab's own view.
     */
    static class DummyTabFactory implements TabHost.TabContentFactory {
        private Context context;

        public DummyTabFactory(Context ctx) {
            super();
            this.context = ctx;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new ImageView(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }

    }


    private void updateTab(final TabHost tabHost) {
        TabWidget twWidget = tabHost.getTabWidget();
        // Turns off the strip drawn beneath the tab indicators.
        twWidget.setStripEnabled(false);
        for (int i = 0; i < twWidget.getChildCount(); i++) {
            View view = twWidget.getChildAt(i);
            TextView tv = (TextView) twWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextSize(16);
            tv.setTypeface(Typeface.SERIF, Typeface.ITALIC);
            tv.setGravity(Gravity.CENTER);
            // Expects each indicator's title to sit in a RelativeLayout. Passing 0 clears the
            // bottom alignment, and CENTER_IN_PARENT centres the title.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            view.setBackgroundResource(R.drawable.nu);
            // Only the selected tab gets green text on tabhost_bg; every other tab gets white text
            // on nu.
            if (tabHost.getCurrentTab() == i) {
                tv.setTextColor(Color.parseColor("#45ee96"));
                tv.setBackgroundResource(R.drawable.tabhost_bg);
            } else {
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundResource(R.drawable.nu);
            }
        }
    }

    //获取用户收藏和喜欢的歌单
    public void getAllSongList() {
        RetrofitManager.getInstance().getJalravanService().getMySongList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<ArrayList<SongListTable>>() {
                    @Override
                    public void call(ArrayList<SongListTable> response) {
                        if (response != null) {
                            // An empty answer returns before initTabHost, as a null one does, so
                            // no tabs are built and list keeps its previous contents.
                            if (response.size() == 0) {
                                return;
                            }
                            list = response;
                            initTabHost();
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Request errors go to MusicPlayerMainActivity.systemErr, and the tabs are
                        // not built.
                        MusicPlayerMainActivity.systemErr(throwable);
                    }
                }
        );
    }

    @Override
    public void changeToFragment(String tag) {

    }
}
