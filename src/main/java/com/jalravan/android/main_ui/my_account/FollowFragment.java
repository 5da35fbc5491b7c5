/*
 * Lists the users followed by the user named in the host activity's "userId" extra, built like the
 * follower screen but from getFollowingList. On every resume, uiInit empties R.id.list and cancels
 * the previous request held in followSubscription. It then fetches on a new thread and builds one
 * clickable row per entry on the main thread. onPause cancels the request before the base class
 * pause runs. uiInit reads rootView, so onGetFragmentView must have run first.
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

public class FollowFragment extends BaseFragment {

    Context hostContext;
    View rootView;
    /**
     * The in-flight following request, shared by uiInit and onPause; null until the first uiInit.
     */
    Subscription followSubscription;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostContext = this.getActivity();
    }

    @Override
    public void changeToFragment(String aIndex) {

    }

    @Override
    protected View onGetFragmentView(LayoutInflater aInflater) {
        // Uses the same account_fans layout as the follower screen, so both fill a container with
        // id list.
        rootView = aInflater.inflate(R.layout.account_fans, null);
        return rootView;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitle("关注");
        titlebarHelper.setBackVisible(View.VISIBLE);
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
        // Clearing before each reload keeps a repeated resume from showing every entry twice.
        mPeptLayout.removeAllViews();
        // Cancelling here keeps a slow earlier response from adding its rows after the clear.
        if (followSubscription != null) followSubscription.unsubscribe();

        Intent intent = getActivity().getIntent();
        Log.e("=========","=======111userId====="+intent.getStringExtra("userId"));
        // The fetch runs on a new thread and the callback runs on the main thread, where the rows
        // are added; 300 and 1 go to getFollowingList unchanged.
        followSubscription = RetrofitManager.getInstance().getJalravanService().getFollowingList(intent.getStringExtra("userId"),300,1).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                        // Unchecked cast of the response; null skips the loop, and an empty list
                        // leaves no rows.
                        List<FollowingList> followers = (List<FollowingList>)o;
                        if(followers !=null)
                        {
                            for(int i=0;i<followers.size();i++)
                            {
                                final FollowingList follow = followers.get(i);
                                Log.e("===========","========follow======"+follow.getNickname());
                                LayoutInflater mInflater =getActivity().getLayoutInflater();
                                View view = mInflater.inflate(R.layout.floolw_list_item, null);
                                RoundImageView album_icon = (RoundImageView) view.findViewById(R.id.user_head);
                                TextView first_line  = (TextView) view.findViewById(R.id.title);
                                TextView second_line = (TextView) view.findViewById(R.id.title_dis);
                                String icon_path = follow.getHeadingImgUrl();
                                // A null or empty URL skips the load, so the layout's own image stays.
                                if(icon_path != null && !icon_path.equals(""))
                                {
                                    // Loads the avatar cropped and scaled to 100 by 100 pixels
                                    // into the round image view.
                                    Picasso.with(hostContext).load(icon_path).centerCrop().resize(100, 100).into(album_icon);
                                }
                                first_line.setText(follow.getNickname());
                                second_line.setText(follow.getIntroduction());

                                mPeptLayout.addView(view);

                                // The listener captures this iteration's final follow, so a tap
                                // passes that entry's user id to OtherUserActivity.
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent otherUser = new Intent(getActivity(),OtherUserActivity.class);
                                        otherUser.putExtra("userId",follow.getUserId());
                                        startActivity(otherUser);
                                    }
                                });

                            }
                            // Serialized to JSON only to log the full response.
                            Gson gson = new Gson();
                            String res = gson.toJson(followers);
                            Log.e("===========","=====userId====="+res);
                        }
                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                // Errors are passed to MainActivity.systemErr, and no rows are
                                // added.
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
        // Runs uiInit on every resume, so the list is fetched again each time the screen returns
        // to the front.
        uiInit();
    }

    @Override
    public void onPause() {
        // Cancels before super.onPause, so no result reaches the views once pausing begins.
        if (followSubscription != null) followSubscription.unsubscribe();
        super.onPause();
    }
}
