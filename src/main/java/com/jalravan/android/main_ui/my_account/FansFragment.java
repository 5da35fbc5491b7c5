/*
 * Lists the followers of the user named by the host activity's "userId" extra. On every resume,
 * uiInit clears the list container, cancels any earlier request and subscribes to the follower
 * service. Results arrive on the main thread, where each entry becomes a row with avatar, nickname
 * and introduction, and tapping a row opens OtherUserActivity for that user. The subscription
 * field is shared by uiInit and onPause, which cancels it. uiInit reads rootView, so
 * onGetFragmentView must have run first.
 */
package com.jalravan.android.main_ui.my_account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.widget.RoundImageView;
import com.jalravan.android.main_ui.tabhost_home.MainActivity;
import com.jalravan.android.old.activity.fragment.BaseFragment;
import com.squareup.picasso.Picasso;

import common.model.request.FollowingList;
import common.retrofit.RetrofitManager;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FansFragment extends BaseFragment {

    Context hostContext;
    View rootView;
    /**
     * Holds the current follower request so a later uiInit or onPause can cancel it; null until
     * the first uiInit.
     */
    Subscription followerSubscription;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostContext = this.getActivity();
    }

    @Override
    public void changeToFragment(String aIndex) {

    }

    @Override
    protected View onGetFragmentView(LayoutInflater aInflater) {
        rootView = aInflater.inflate(R.layout.account_fans, null);
        return rootView;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitle("粉丝");
        // 0 is the value of View.VISIBLE, so the back button is shown.
        titlebarHelper.setBackVisible(0);
        titlebarHelper.requestBlackTitle();
        titlebarHelper.setBackOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                }
        );
    }

    public void uiInit() {
        final LinearLayout mPeptLayout = (LinearLayout) rootView.findViewById(R.id.list);
        // Each resume reloads the whole list, so without clearing first a second resume would show
        // every follower twice.
        mPeptLayout.removeAllViews();
        // Cancelling the earlier request stops its callback from adding rows after the clear,
        // which would also duplicate entries.
        if (followerSubscription != null) {
            followerSubscription.unsubscribe();
        }

        Intent intent =  getActivity().getIntent();
        Log.e("=========","=======userId====="+intent.getStringExtra("userId"));
        // The request runs on a new thread and its result is delivered on the main thread, since
        // views may only be changed there; 300 and 1 are passed to getFollowerList as they stand.
        followerSubscription = RetrofitManager.getInstance().getJalravanService().getFollowerList(intent.getStringExtra("userId"),300,1).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                        // The result is cast without a check; a null list adds no rows, and an
                        // empty list leaves the container empty.
                        List<FollowingList> followers = (List<FollowingList>)o;
                        if(followers !=null)
                        {
                            for(int i=0;i<followers.size();i++)
                            {
                                final FollowingList follow = followers.get(i);
                                Log.e("===========","========follow======"+follow.getNickname());
                                LayoutInflater mInflater =getActivity().getLayoutInflater();
                                // One row is inflated per follower, so n followers add n child
                                // views to the container.
                                View view = mInflater.inflate(R.layout.floolw_list_item, null);
                                RoundImageView album_icon = (RoundImageView) view.findViewById(R.id.user_head);
                                TextView first_line  = (TextView) view.findViewById(R.id.title);
                                TextView second_line = (TextView) view.findViewById(R.id.title_dis);
                                String icon_path = follow.getHeadingImgUrl();
                                // A null or empty URL skips the load, so the layout's own image stays.
                                if(icon_path != null && !icon_path.equals(""))
                                {
                                    // The image is cropped and scaled to 100 by 100 pixels before
                                    // it is set on the round view.
                                    Picasso.with(hostContext).load(icon_path).centerCrop().resize(100, 100).into(album_icon);
                                }
                                first_line.setText(follow.getNickname());
                                second_line.setText(follow.getIntroduction());

                                mPeptLayout.addView(view);

                                // follow is final and captured per iteration, so each row opens
                                // the profile of its own entry, not the last one in the list.
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent otherUser = new Intent(getActivity(),OtherUserActivity.class);
                                        otherUser.putExtra("userId",follow.getUserId());
                                        startActivity(otherUser);
                                    }
                                });

                            }
                            // The whole list is serialized to JSON only to write it to the error
                            // log.
                            Gson gson = new Gson();
                            String res = gson.toJson(followers);
                            Log.e("===========","=====userId====="+res);
                        }

                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                // Failures go to MainActivity.systemErr; the list stays empty,
                                // since it was cleared before the request.
                                showError(error);
                            }

                            public void showError(Throwable e) {
                                MainActivity.systemErr(e);
                            }
                        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume means coming back from another screen, such as
        // OtherUserActivity, loads the list again.
        uiInit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After this no callback touches the views while paused; the field stays set, and
        // unsubscribing it again in the next uiInit does nothing.
        if (followerSubscription != null) {
            followerSubscription.unsubscribe();
        }
    }
}
