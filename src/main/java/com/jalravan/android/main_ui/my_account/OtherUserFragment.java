/*
 * Shows another user's profile. It reads a "userId" extra from the hosting activity's intent,
 * embeds a TrendsFragment for that user, and fetches profile info through Retrofit and RxJava.
 * ensureUi finds the views in rootView, so onGetFragmentView must run first. The async success
 * callback then fills the views and attaches the click listeners for follow lists, avatar, follow
 * and private message. The followed field is shared between that binding step and setFollow's
 * responses, so the follow button and the next request stay in step with the server.
 */
package com.jalravan.android.main_ui.my_account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.RequestUser;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.FollowsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.HeadActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.WeChatActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.TrendsFragment;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.jalravan.android.main_ui.musicDownLoad.widget.RoundImageView;
import com.jalravan.android.main_ui.tabhost_home.MainActivity;
import com.jalravan.android.old.activity.fragment.BaseFragment;
import com.squareup.picasso.Picasso;

import common.model.response.DoneRes;
import common.model.response.FollowUsers;
import common.model.response.OtherUserInfo;
import common.retrofit.RetrofitManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OtherUserFragment extends BaseFragment {
    /**
     * Set from getActivity() in onCreate and used to build Intents and for Picasso, so it is null
     * before onCreate runs.
     */
    Context context;
    View rootView;
    RoundImageView headImage;
    TextView nameText;
    TextView introText;
    LinearLayout feedLayout;
    TextView feedCount;
    LinearLayout followingLayout;
    TextView followingCount;
    LinearLayout followerLayout;
    TextView followerCount;
    ImageView followButton;
    ImageView privateMsgButton;
    /**
     * Only assigned when the server returns a non-empty avatar URL; otherwise the avatar tap sends
     * a null "imgUrl" extra to HeadActivity.
     */
    String headImgUrl;
    /**
     * Mirrors the server's follow state: set when info is bound, then flipped only by a follow or
     * unfollow response whose isDone() is true; setFollow is handed its value at click time to
     * pick which request to send.
     */
    boolean followed=false;
    private ImageView msgEditButton;
    private View followerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        // Inflated without a parent container, and kept in rootView because ensureUi looks up
        // every view through it.
        rootView = inflater.inflate(R.layout.account_other_fragment, null);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the "Enter" log in onResume, each tagged with this class's simple name.
        L.sendLogToServer("Exit",this.getClass().getSimpleName());

    }

    @Override
    public void onResume() {
        super.onResume();
        L.sendLogToServer("Enter",this.getClass().getSimpleName());
        ZhuGeUtils.addEvent("user_detail_show","","");

    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitle("用户信息");
        titlebarHelper.setBackVisible(View.VISIBLE);
        titlebarHelper.requestBlackTitle();
        titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        headImage = (RoundImageView)rootView.findViewById(R.id.user_head);
        nameText = (TextView)rootView.findViewById(R.id.user_name);
        introText = (TextView)rootView.findViewById(R.id.show_me);
        msgEditButton = (ImageView)rootView.findViewById(R.id.user_msg_edit);
        followerContainer=rootView.findViewById(R.id.follower_container);

        // The edit control is hidden and the follower container shown, so the screen offers follow
        // and message actions instead of editing.
        msgEditButton.setVisibility(View.GONE);
        followerContainer.setVisibility(View.VISIBLE);

        followButton = (ImageView)rootView.findViewById(R.id.follow);
        privateMsgButton = (ImageView)rootView.findViewById(R.id.private_msg);

        feedLayout = (LinearLayout)rootView.findViewById(R.id.div1);
        feedCount = (TextView)rootView.findViewById(R.id.title1_bottom);
        followingLayout = (LinearLayout)rootView.findViewById(R.id.div2);
        followingCount = (TextView)rootView.findViewById(R.id.title2_bottom);
        followerLayout = (LinearLayout)rootView.findViewById(R.id.div3);
        followerCount = (TextView)rootView.findViewById(R.id.title3_bottom);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,HeadActivity.class);
                intent.putExtra("imgUrl",headImgUrl);
                startActivity(intent);
                // Called right after startActivity so head_in is the enter animation, with no exit
                // animation for this screen.
                getActivity().overridePendingTransition(R.anim.head_in,0);
            }
        });

        // Final because the anonymous listeners below capture it; if the extra is missing, null
        // goes to both TrendsFragment and the profile request.
        final String stringExtra = getActivity().getIntent().getStringExtra("userId");
        TrendsFragment newFragment = TrendsFragment.newInstance(2,stringExtra);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The embedded feed is committed before the profile request, so it loads independently of
        // whether that request succeeds.
        transaction.replace(R.id.list,newFragment);
        transaction.commit();

        // The request runs on a new thread and results are observed on the main thread, so every
        // view update in the callbacks happens on the UI thread.
        RetrofitManager.getInstance().getJalravanService().getOtherUserInfo(stringExtra).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<OtherUserInfo>() {
            @Override
            public void call(OtherUserInfo info) {
                bindUserInfo(info);
            }

            void bindUserInfo(final OtherUserInfo info)
            {
                // With a null response the views keep their inflated defaults and no click
                // listeners are attached.
                if (info==null)
                    return;

                String headingImgUrl = info.getHeadingImgUrl();
                // An empty URL leaves the default avatar and headImgUrl unchanged.
                if (!TextUtils.isEmpty(headingImgUrl)) {
                    headImgUrl = headingImgUrl;
                    Picasso.with(context)
                            .load(headingImgUrl)
                            .centerCrop()
                            .resize(100, 100)
                            .into(headImage);
                }

                nameText.setText(info.getNickname());
                introText.setText(info.getIntroduction());
                feedCount.setText(""+info.getNumberOfFeed());
                followingCount.setText(""+info.getNumberOfFollowing());
                int sub = info.getNumberOfFollower();
                // Only the follower count is capped: 999 shows "999", while 1000 or more shows
                // "999+"; feed and following counts are shown as is.
                followerCount.setText(sub>=1000?"999+":("" +sub));

                feedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the feed area only records an analytics event; it does not
                        // navigate.
                        ZhuGeUtils.addEvent("user_moment_click","","");
                    }
                });

                followingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZhuGeUtils.addEvent("user_follower_click","","");

                        Intent intent = new Intent(getActivity(),FollowsActivity.class);

                        // Uses the user id from the response rather than the intent extra;
                        // isFollower false opens the following list, while the follower area below
                        // passes true.
                        intent.putExtra("userId",info.getUserId());
                        intent.putExtra("isFollower",false);

                        startActivity(intent);
                    }
                });

                followerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZhuGeUtils.addEvent("user_follow_list_click","","");

                        Intent intent = new Intent(getActivity(),FollowsActivity.class);
                        intent.putExtra("userId",info.getUserId());
                        intent.putExtra("isFollower",true);
                        startActivity(intent);
                    }
                });

                // The drawable is chosen from the server flag here, and setFollow changes it later
                // only on a successful response.
                followed = info.isIsFollowed();
                if (followed)
                    followButton.setImageResource(R.drawable.yiguanzhu);
                else
                {
                    followButton.setImageResource(R.drawable.guanzhu);
                }
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the followed field when the button is tapped, not when the
                        // listener was made, so it reflects any earlier successful toggle.
                        setFollow(followed,stringExtra,followButton);
                    }
                });

                privateMsgButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZhuGeUtils.addEvent("user_pm_sent","","");

                        Intent intent = new Intent(context, WeChatActivity.class);
                        Bundle bundle = new Bundle();
                        // RequestUser combines the intent's user id with the response's avatar URL
                        // and nickname and is passed as a Serializable under "user".
                        bundle.putSerializable("user", new RequestUser(stringExtra,info.getHeadingImgUrl(),info.getNickname()));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

            }
        },new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }
            void handleError(Throwable t)
            {
                // On failure the error goes to MainActivity.systemErr and the views stay unbound,
                // with no listeners set.
                MainActivity.systemErr(t);
            }
        });
    }

    /**
     * Sends an unfollow when isFollowed is true and a follow otherwise. A response with isDone()
     * true flips the followed field and swaps the button drawable. An error, or isDone() false,
     * leaves both unchanged, so the next tap repeats the same request.
     */
    public void setFollow(boolean isFollowed,
                           String followerId,
                           final ImageView followButton)
    {

        if (isFollowed)
        {
            // Unfollow passes the id directly, while follow wraps it in a FollowUsers body.
            RetrofitManager.getInstance().getJalravanService().setFollowerCancel(followerId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<DoneRes>() {
                        @Override
                        public void call(DoneRes doneRes) {
                            handleUnfollowResult(doneRes);
                        }

                        void handleUnfollowResult(DoneRes res) {
                            if (res.isDone()) {
                                followed = false;
                                followButton.setImageResource(R.drawable.guanzhu);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        void handleError(Throwable t) {
                            MainActivity.systemErr(t);
                        }
                    });
        }
        else
        {
            // Only the follow path records an analytics event; unfollowing records none.
            ZhuGeUtils.addEvent("user_follow_click","","");

            RetrofitManager.getInstance().getJalravanService().setFollower(new FollowUsers(followerId)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DoneRes>() {
                @Override
                public void call(DoneRes doneRes) {
                    handleFollowResult(doneRes);
                }

                void handleFollowResult(DoneRes res)
                {
                    if (res.isDone()) {
                        followed = true;
                        followButton.setImageResource(R.drawable.yiguanzhu);
                    }
                }
            },new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                }
                void handleError(Throwable t)
                {
                    MainActivity.systemErr(t);
                }
            });
        }
    }

    /**
     * Left empty, so this fragment ignores requests to switch fragments.
     */
    @Override
    public void changeToFragment(String className) {

    }
}
