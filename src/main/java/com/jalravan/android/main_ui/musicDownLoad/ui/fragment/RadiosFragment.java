/*
 * Lists radio stations in a swipe-refreshable RecyclerView and opens a player screen for the
 * station tapped. Loading starts from a refresh posted in initData. Each refresh clears the
 * adapter and asks the radio presenter for the list. On success it puts a null placeholder at
 * index 0 and then copies the rows into both the adapter and list. A tap on a station checks login
 * and network, maps its radioKey to a type string, and sends both to PlayRadioMusicActivity.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.PlayRadioMusicActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.RadiosAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.LoginUtils;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import common.model.response.RadiosListEntity;
import common.util.StatUtils;

import java.util.ArrayList;
import java.util.List;

import me.pjq.musicplayer.utils.PlayerUtils;
import me.pjq.musicplayer.utils.ToastUtil;

public class RadiosFragment extends BaseXRecyclerFragment<RadiosListEntity> implements SwipeRefreshLayout.OnRefreshListener, RadiosAdapter.OnItemClickListener {


    /**
     * Returns a new instance each time, so no fragment is shared between activities.
     */
    public static RadiosFragment newInstance() {
        return new RadiosFragment();
    }



    @Override
    public View afterCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated against the container without attaching, so the root view gets the container's
        // layout params.
        View view = inflater.inflate(R.layout.fragment_radios, container, false);
        return view;
    }


    @Override
    public void initData() {
        // Sets the refresh spinner's end position to 200, with scaling enabled.
        refreshLayout.setProgressViewEndTarget(true,200);
        refreshLayout.setOnRefreshListener(this);
        ((RadiosAdapter)adapter).setOnItemClickListener(this);
        // Posted so that the spinner and the first load run once the layout is attached.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void setAdapter() {
        // The adapter gets its own empty list; list is filled separately in onRefresh.
        adapter = new RadiosAdapter(context,new ArrayList<RadiosListEntity>());
    }

    @Override
    public void initView(View view) {
        refreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.radios_refresh);
        orginRecyclerView = (RecyclerView) view.findViewById(R.id.radios_recycler_org);
    }

    @Override
    public void onRefresh() {
        loadingHelper.setVisibility(View.VISIBLE);
        // Old rows are cleared before the request, so the list stays empty while the request is in
        // flight.
        adapter.clear();
         PresenterFactory.getInstance().getRadioPresenter(new ViewFactory<List<RadiosListEntity>>() {
            @Override
            public void onSuccess(List<RadiosListEntity> result) {
                loadingHelper.setVisibility(View.GONE);
                // the adapter's empty header row takes index 0
                result.add(0, null);
                adapter.addAll(result);
                // list receives the same rows, including the null at index 0, so a clicked adapter
                // position indexes list directly.
                list.clear();
                list.addAll(result);
            }

            @Override
            public void onFailed(Throwable throwable) {
                // On failure the placeholder stays visible with an error message, and the cleared
                // adapter stays empty.
                loadingHelper.setTxt("哟，网络不怎么样啊...");
            }
        });
        // This runs as soon as the request is issued, not when it returns, so the spinner stops
        // while the loading placeholder still shows.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a stat event on every resume.
        StatUtils.onEvent(getActivity(),"click_home_find_radio");
    }

    @Override
    public void onItemClicked(int position) {
        // A tap does nothing unless the user is logged in; with no network it only shows a toast.
        if(LoginUtils.isLogin(context)){
            if(!PlayerUtils.isNetworkAvailable(context)){
                ToastUtil.showToast(context,"无网络可用");
            }else{
                RadiosListEntity radiosListEntity = list.get(position);
                // Spaces are removed only for the event name, and the intent carries the key
                // unchanged. For the key english_1, the event is click_radio_style_english_1 and
                // the type is radio_english_pop.
                String radioKey = list.get(position).getRadioKey().replaceAll(" ","");

                StatUtils.onEvent(context,"click_radio_style_"+radioKey);
                Log.i("lumo", "onItemClicked:"+ list.get(position).getRadioKey());
                Intent intent = new Intent(getActivity(), PlayRadioMusicActivity.class);
                intent.putExtra("radioKey",list.get(position).getRadioKey());
                String type="";
                // Eight keys map to a type. Any other key leaves type as the empty string, which
                // is still sent.
                switch (radiosListEntity.getRadioKey()){
                    case "english_1":
                        type="radio_english_pop";
                        break;
                    case "korea_1":
                        type="radio_korea_pop";
                        break;
                    case "china_1":

                        type="radio_chinese_pop";
                        break;
                    case "all_2":
                        type="radio_electronic";
                        break;
                    case "english_3":

                        type="radio_english_rock";
                        break;
                    case "all_8":
                        type="radio_hiphop";
                        break;
                    case "china_3":
                        type="radio_chinese_rock";
                        break;
                    case "japan_1":
                        type="radio_japanese_pop";
                        break;
                }
                intent.putExtra("type",type);
                startActivity(intent);
            }
        }
    }
}
