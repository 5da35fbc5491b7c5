/*
 * Builds the home "find/recommend" screen from one JSON document fetched with Volley from the
 * configured host's "home-info" path. If the request fails, it falls back to Volley's cached copy
 * of that response. parseHomeData fills the shared banners and items lists, which then feed the
 * adapter rows and a banner carousel added as a list header. The click handlers later index those
 * same lists by position to open a song list, a web link or the radio player, or to switch the tab
 * pager. initData casts and uses adapter and recyclerView, so setAdapter and initView must have
 * run before it.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.PlayRadioMusicActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.HomeAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.LoginUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.tabhost_home.OneMainFragment;

import common.model.response.Banner;
import common.model.response.HomeListEntity;
import common.util.StatUtils;

import java.util.ArrayList;
import java.util.List;

import me.pjq.musicplayer.sdknew.ApplicationConfig;
import me.pjq.musicplayer.utils.PlayerUtils;
import me.pjq.musicplayer.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two similarly named click callbacks are kept apart here: onItemClick(int) comes from the banner
 * carousel and indexes banners, while onItemClicked(int) comes from HomeAdapter rows and indexes
 * items.
 */
public class HomeFragment extends BaseXRecyclerFragment<HomeListEntity.Items> implements OnItemClickListener,
        HomeAdapter.OnItemClickListener, HomeAdapter.OnMoreBtnClickListener,HomeAdapter.OnUpdateNumClickListener{
    private ConvenientBanner bannerView;
    String homeInfoUrl;
    private RequestQueue requestQueue;
    private boolean flipped;
    private String tag = "oye";
    /**
     * Filled by parseHomeData; the carousel pages and banner clicks both read it by position.
     */
    List<Banner> banners = new ArrayList<>();
    /**
     * Filled by parseHomeData and handed to the adapter, so row positions in the click handlers
     * line up with indexes in this list.
     */
    List<HomeListEntity.Items> items = new ArrayList<>();

    /**
     * Creates a new fragment on every call.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first display, so each return to this screen logs one
        // more event.
        StatUtils.onEvent(getActivity(), "click_home_find_recommend");
    }

    @Override
    public View afterCreateView(LayoutInflater inflater, ViewGroup view) {
        View root = inflater.inflate(R.layout.fragment_home, view, false);
        return root;
    }

    @Override
    public void initData() {
        // The home list is a single fixed page, so paging is off and an empty view is added as the
        // footer.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.addFootView(new View(getContext()));
        ((HomeAdapter) adapter).setOnItemClickListener(this);
        ((HomeAdapter) adapter).setOnMoreBtnClickListener(this);
        ((HomeAdapter) adapter).setOnUpdateNumClickListener(this);
        // The hostname is prefixed with no separator added, so it must already end with whatever
        // the path needs before "home-info".
        homeInfoUrl = ApplicationConfig.getInstance().getHostname() + "home-info";
        // A new request queue is built on each initData call; loadFromCache reads this queue's
        // disk cache.
        requestQueue = Volley.newRequestQueue(getContext());
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, homeInfoUrl, (JSONObject) null, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                onHomeLoaded((JSONObject) o);
            }

            public void onHomeLoaded(JSONObject response) {
                // The lists are cleared before parsing so a reload replaces the content instead of
                // appending to it. Parsing must finish before addAll and addBannerHeader, which
                // read items and banners.
                loadingHelper.setVisibility(View.GONE);
                adapter.clear();
                banners.clear();
                items.clear();
                parseHomeData(response);
                adapter.addAll(items);
                addBannerHeader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                //添加加载缓存数据
                loadFromCache(homeInfoUrl);
            }
        });
        requestQueue.add(request);
        requestQueue.cancelAll(getContext());
    }

    private void loadFromCache(String homeInfoUrl) {
        // Looks up the cache entry under the same URL the GET request used.
        if (requestQueue.getCache().get(homeInfoUrl) != null) {
            loadingHelper.setVisibility(View.GONE);
            try {
                byte[] jsonCache = requestQueue.getCache().get(homeInfoUrl).data;
                // Decodes the cached bytes with the platform default charset.
                String jsonString = new String(jsonCache);
                JSONObject response = new JSONObject(jsonString);
                adapter.clear();
                banners.clear();
                items.clear();
                parseHomeData(response);
                adapter.addAll(items);
                addBannerHeader();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            // Shown only when the request failed and nothing was cached, leaving the list empty.
            loadingHelper.setTxt("哟，网络不怎么样啊...");
        }
    }

    private void toggleFlag() {
        if (flipped)
            flipped = false;
        else
            flipped = true;
    }

    private void parseHomeData(JSONObject jsonObj) {
        try {
            // A missing "banners" or "items" key throws JSONException, which is caught below and
            // ends parsing, leaving the lists as filled so far.
            JSONArray bannersArray = jsonObj.getJSONArray("banners");
            if (bannersArray.length() > 0) {
                Gson gson = new Gson();
                for (int i = 0; i < bannersArray.length(); i++) {
                    Banner banner01 = gson.fromJson(bannersArray.getString(i), Banner.class);
                    banners.add(banner01);
                }
            }
            JSONArray contentArray = jsonObj.getJSONArray("items");
            // Any missing field in an item aborts the whole loop. For example, if the third item
            // lacks "content", items keeps only the first two.
            for (int m = 0; m < contentArray.length(); m++) {
                HomeListEntity.Items homeItem = new HomeListEntity.Items();
                JSONObject everyoneJson = contentArray.getJSONObject(m);
                String type = everyoneJson.getString("type");
                int numCreatedToday = everyoneJson.getInt("numCreatedToday");
                JSONObject contentJson = everyoneJson.getJSONObject("content");
                String coverImageUrl = contentJson.getString("coverImageUrl");
                String name = contentJson.getString("name");

                homeItem.setName(name);
                homeItem.setCoverImageUrl(coverImageUrl);
                homeItem.setNumCreatedToday(numCreatedToday);
                homeItem.setType(type);
                // Only "radio" takes this branch; every other type is parsed as a song list and
                // must carry all the song-list fields below.
                if (type.equals("radio")) {
                    String radioKey = contentJson.getString("radioKey");
                    String numPlayedString = contentJson.getString("numPlayed");

                    homeItem.setRadioKey(radioKey);
                    // numPlayed arrives as a string. A non-numeric value throws
                    // NumberFormatException, which the JSONException handler below does not catch.
                    homeItem.setNumPlayed(Integer.parseInt(numPlayedString));
                } else {
                    String id = contentJson.getString("_id");

                    String songListId = contentJson.getString("songListId");
                    String mode = contentJson.getString("mode");
                    String count = contentJson.getString("count");
                    String duration = contentJson.getString("duration");
                    int tempo = contentJson.getInt("tempo");
                    String tempoType = contentJson.getString("tempoType");

                    // The tempo range's "min" and "max" are read as strings and parsed to floats.
                    JSONObject tempoRange = contentJson.getJSONObject("tempoRange");
                    String min = tempoRange.getString("min");
                    String max = tempoRange.getString("max");

                    homeItem.setId(id);
                    homeItem.setCount(Integer.parseInt(count));
                    homeItem.setDuration(Float.parseFloat(duration));
                    homeItem.setMode(Integer.parseInt(mode));
                    homeItem.setSongListId(songListId);
                    homeItem.setMax(Float.parseFloat(max));
                    homeItem.setMin(Float.parseFloat(min));
                    homeItem.setTempoType(tempoType);
                    homeItem.setTempo(tempo);
                }
                items.add(homeItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void addBannerHeader() {
        // The inflated empty_head_layout view is added as a header before the banner header, so
        // the carousel sits below it.
        View headerView = LayoutInflater.from(context).inflate(R.layout.home_header, null);
        View clickRefreshView = LayoutInflater.from(context).inflate(R.layout.empty_head_layout, null);
        recyclerView.addHeaderView(clickRefreshView);
        recyclerView.addHeaderView(headerView);
        bannerView = (ConvenientBanner) headerView.findViewById(R.id.banner);
        bannerView.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new LocalImageHolderView();
            }
        }, banners).setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        bannerView.setOnItemClickListener(this);
        // Looping and auto-turning start only with two or more banners. The pages advance every
        // 5000 ms until onPause stops them.
        if (banners.size() > 1) {
            bannerView.setCanLoop(true);
            bannerView.startTurning(5000);
        }
    }

    @Override
    public void setAdapter() {
        // Starts empty; initData's response or cache path fills it.
        adapter = new HomeAdapter(context, new ArrayList<HomeListEntity.Items>());
    }

    @Override
    public void initView(View root) {
        recyclerView = (XRecyclerView) root.findViewById(R.id.home_recycler);

    }

    @Override
    public void onItemClick(int position) {
        ZhuGeUtils.addEvent("recommend_banner", "index", position);
        // position indexes banners, matching the page order given to setPages.
        Banner items = banners.get(position);
        String type = items.getType();
        if (type.equals("songList")) {
            String songListId = items.getSongListId();
            Intent intent = new Intent(getActivity(), SongListDetailsActivity.class);
            intent.putExtra("songlistID", songListId);
            // The details screen gets an empty log id and a match rate of 0 when opened from the
            // home screen.
            intent.putExtra("songListLogId", "");
            intent.putExtra("matchRate", 0);
            startActivity(intent);
        } else if (type.equals("picLink")) {
            // A link opens in an external viewer only when the network is up; otherwise a toast
            // appears and nothing opens.
            if (!PlayerUtils.isNetworkAvailable(context)) {
                ToastUtil.showToast(context, "无网络可用");
            } else {
                String uri = items.getUrl();
                Uri url = Uri.parse(uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemClicked(int pos) {
        // Song-list rows open the details screen by the item's "_id" value after logging its name
        // and id.
        if (items.get(pos).getType().equals("songList")) {
            HomeListEntity.Items songlist = items.get(pos);
            JSONObject prop_song_list_info = new JSONObject();
            try {
                prop_song_list_info.put("name", songlist.getName());
                prop_song_list_info.put("ID", songlist.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ZhuGeUtils.addMultipleEvent("recommend_songlist", prop_song_list_info);
            Intent intent = new Intent(getActivity(), SongListDetailsActivity.class);
            intent.putExtra("songlistID", songlist.getId());
            intent.putExtra("songListLogId", "");
            intent.putExtra("matchRate", 0);
            startActivity(intent);
        } else if (LoginUtils.isLogin(context)) {
            if (!PlayerUtils.isNetworkAvailable(context)) {
                ToastUtil.showToast(context, "无网络可用");
            } else {
                ZhuGeUtils.addEvent("recommend_radio", "type", items.get(pos).getRadioKey());
                Intent intent = new Intent(getActivity(), PlayRadioMusicActivity.class);
                intent.putExtra("radioKey", items.get(pos).getRadioKey());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onMoreBtnClick(int pos) {
        if (items.get(pos).getType().equals("radio")) {
            ZhuGeUtils.addEvent("discover_radio_more_clicked", "", "");
            // Radio "more" switches the shared static pager to page 2 and any other type to page
            // 1.
            OneMainFragment.pager.setCurrentItem(2);
        } else {
            ZhuGeUtils.addEvent("discover_songlist_more_clicked", "", "");
            OneMainFragment.pager.setCurrentItem(1);
        }

    }

    @Override
    public void onUpdateNumClick(int pos) {
        // Only song-list rows react; taps on other types are ignored.
        if (items.get(pos).getType().equals("songList")) {
            OneMainFragment.pager.setCurrentItem(1);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // bannerView stays null until the first successful response or cache load builds the
        // header.
        if (bannerView != null) {
            bannerView.stopTurning();
        }
    }

    /**
     * Each holder owns one image view: createView must run first to set imageView, which UpdateUI
     * then loads into.
     */
    class LocalImageHolderView implements Holder {
        private SimpleDraweeView imageView;

        @Override
        public void UpdateUI(Context context, final int position, Object data) {
            loadBannerImage(context, position, (Banner) data);
        }

        @Override
        public View createView(Context context) {
            imageView = new SimpleDraweeView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            // The width-to-height ratio is 1.4, so a 700 px wide banner is drawn 500 px high, with
            // the image center-cropped to fill it.
            imageView.setAspectRatio(1.4f);
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.default_img);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            return imageView;
        }

        public void loadBannerImage(Context context, int position, Banner data01) {
            HttpUtils.newInstance().setImage(300f, 180f, data01.getCoverImageUrl(), imageView);
        }
    }
}
