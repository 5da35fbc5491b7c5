/*
 * Shows a search page that queries singers by name on every text change and rebuilds a list of
 * result rows from each reply. The field reqSerial ties each reply to the request that started it,
 * so a reply that arrives after newer typing is dropped. Tapping a row finishes the song-list
 * screen held in MySongListDiyActivity.instance and this activity, then opens a new song-list
 * screen with the singer's id and name. init looks up views through rootView, so it must run after
 * onGetFragmentView; ensureUi calls it. getFromAssets reads a text asset into one string.
 */
package com.jalravan.android.main_ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.creatSongList.MySongListDiyActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.tabhost_home.MainActivity;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.model.response.SingerRes;
import common.retrofit.RetrofitManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchFragment extends BaseFragment {
    View rootView;
    Context context;
    /**
     * Bumped once per setReqView call and compared when a reply arrives. For example, typing "a"
     * then "ab" gives serials 1 and 2; if the reply to "a" comes last, 1 != 2 and it adds no rows.
     */
    private int reqSerial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        // Kept in a field because init finds every child view through it.
        rootView=inflater.inflate(R.layout.search_view,null);
        return rootView;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitleBarVisibility(View.GONE);
        init();
    }
    public void init(){
        // Opens the keyboard and resizes the window so the result list stays above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView cancel=(TextView)rootView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });

        EditText editText = (EditText)rootView.findViewById(R.id.searchText);
        final LinearLayout linearLayout=(LinearLayout)rootView.findViewById(R.id.search_req);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change clears the list and starts its own request. Only the reply to the
                // latest request adds rows.
                linearLayout.removeAllViews();
                setReqView(s.toString(),linearLayout);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }
    public void setReqView(String req,final LinearLayout linearLayout){
        // The counter rises even for empty text, so clearing the field also drops any reply still
        // in flight.
        final int serial = ++reqSerial;
        // Empty text sends no request, and the list stays empty because onTextChanged has already
        // cleared it.
        if(!req.equals("")) {
            RetrofitManager.getInstance().getJalravanService()
                    .getSingerListByName(req)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // A stale serial or a detached fragment ends here, since the row code
                            // needs getActivity for its inflater.
                            if (serial != reqSerial || getActivity() == null) {
                                return;
                            }
                            addSingerViews((ArrayList<SingerRes>) o);
                        }

                        public void addSingerViews(ArrayList<SingerRes> arrayList){
                            if(arrayList!=null){
                                for(int i=0;i<arrayList.size();i++) {
                                    final SingerRes singerRes=arrayList.get(i);
                                    View view=getActivity().getLayoutInflater().inflate(R.layout.search_item, null);
                                    final TextView name = (TextView) view.findViewById(R.id.singer_name);
                                    name.setText(singerRes.getName());
                                    // The tag carries the singer to the click handler, which reads
                                    // it back instead of using the loop variable.
                                    name.setTag(singerRes);
                                    ImageView img = (ImageView) view.findViewById(R.id.singer_img);
                                    // Each row gets its own BitmapUtils, which loads the head
                                    // image into img from its URL.
                                    BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
                                    bitmapUtils.display(img, singerRes.getHeadingImgUrl());
                                    linearLayout.addView(view);
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Both the earlier song-list screen and this search
                                            // screen are finished before the new song-list screen
                                            // is started.
                                            MySongListDiyActivity.instance.finish();
                                            getActivity().finish();
                                            Intent intent=new Intent(getActivity(), MySongListDiyActivity.class);
                                            SingerRes res = (SingerRes) name.getTag();
                                            intent.putExtra("singerId",res.getId());
                                            intent.putExtra("singerName",res.getName());
                                            // Logs an analytics event carrying the singer's name.
                                            ZhuGeUtils.addEvent("create_song_list_artist","name",res.getName());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        public void handleError(Throwable e) {
                            // Errors go to MainActivity.systemErr, and the list stays as it was
                            // last cleared.
                            MainActivity.systemErr(e);
                        }
                    });
        }

    }
    /**
     * Joins the asset's lines with their line breaks dropped, so lines "a" and "b" give "ab". Any
     * exception, such as a missing file, yields "".
     */
    public String getFromAssets(String fileName){
        String result = "";
        BufferedReader reader = null;
        try {
            AssetManager assetManager = getResources().getAssets() ;
            InputStreamReader inputStreamReader = new InputStreamReader(assetManager.open(fileName));
            reader=new BufferedReader(inputStreamReader);
            String line="";
            while   ((line=reader.readLine())!=null){
                result+=line;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        } finally {
            // The reader is closed in finally, and a failure while closing is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }
    @Override
    public void changeToFragment(String tag) {

    }

}
