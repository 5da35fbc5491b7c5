/*
 * Each onResume requests the signed-in user's info on a new thread and handles it on the main
 * thread in showUserInfo. That method fills the header, stores the id and avatar in the static
 * fields, adds the feed list once, then requests the counts with that id. Taps on the six wired
 * views go to onClick, which opens the editor, the follow lists, the messages or the devices, or
 * signs out. BaseFragment runs initView before onResume, so the views exist when responses arrive.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.imagecrop.activity.MainActivitys;
import com.jalravan.android.main_ui.musicDownLoad.entity.User;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.FollowsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.MyDevicesActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.MyMessageActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.LoginUtils;
import com.jalravan.android.main_ui.musicDownLoad.widget.RoundImageView;
import com.squareup.picasso.Picasso;

import common.model.response.OtherUserInfo;
import common.model.response.UserInfoNew;
import common.retrofit.RetrofitManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的: the signed-in user's profile (avatar, name, introduction, feed, following and follower
 * counts, own feed), with entries to edit it, to the messages, to the devices and to sign out.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The signed-in user's avatar and id, kept for the profile editor and the notifications.
     */
    public static String imgUrl;
    public static String userId;
    /**
     * Null until the first response; until then the edit tap does nothing.
     */
    private UserInfoNew userInfo;
    private RoundImageView headImage;
    private TextView nameText;
    private TextView introText;
    private TextView feedCount;
    private TextView followingCount;
    private TextView followerCount;
    /**
     * onResume reloads every time, but the feed fragment is put into R.id.list only on the first
     * response.
     */
    private boolean feedAdded;

    @Override
    public void setToolBarFunction() {
        toolBarHelper.setTheme(2);
        toolBarHelper.setTitleTxt("我的");
    }

    @Override
    public View setContentView() {
        // Inflated without a parent; ToolBarHelper adds it with match-parent size.
        return LayoutInflater.from(context).inflate(R.layout.account_fragment, null);
    }

    @Override
    protected void initView() {
        headImage = (RoundImageView) findViewById(R.id.user_head);
        nameText = (TextView) findViewById(R.id.user_name);
        introText = (TextView) findViewById(R.id.show_me);
        feedCount = (TextView) findViewById(R.id.title1_bottom);
        followingCount = (TextView) findViewById(R.id.title2_bottom);
        followerCount = (TextView) findViewById(R.id.title3_bottom);
        // One listener serves all six views, and onClick tells them apart by id.
        int[] ids = {R.id.user_msg_edit, R.id.div2, R.id.div3, R.id.my_message, R.id.my_devices, R.id.logout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // reloaded on every return, so an edited profile shows at once
        RetrofitManager.getInstance().getJalravanService().getUserInfoNew()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfoNew>() {
                    @Override
                    public void call(UserInfoNew info) {
                        showUserInfo(info);
                    }
                }, new Action1<Throwable>() {
                    // A failed request leaves whatever was shown before.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void showUserInfo(UserInfoNew info) {
        // The response can arrive after the fragment is detached, and then nothing is touched.
        if (info == null || !isAdded())
            return;
        userInfo = info;
        userId = info.get_id();
        imgUrl = info.getHeadingImgUrl();
        nameText.setText(info.getNickname());
        introText.setText(info.getIntroduction());
        if (!TextUtils.isEmpty(imgUrl)) {
            // Decoded to 100 by 100 pixels and cropped to the centre; with no URL the previous
            // image stays.
            Picasso.with(context).load(imgUrl).centerCrop().resize(100, 100).into(headImage);
        }
        if (!feedAdded) {
            feedAdded = true;
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.list, TrendsFragment.newInstance(TrendsFragment.TYPE_MY, userId)).commit();
        }
        // Needs the id from the first response, so it runs only after that response.
        RetrofitManager.getInstance().getJalravanService().getOtherUserInfo(userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OtherUserInfo>() {
                    @Override
                    public void call(OtherUserInfo other) {
                        if (other != null) {
                            feedCount.setText("" + other.getNumberOfFeed());
                            followingCount.setText("" + other.getNumberOfFollowing());
                            int sub = other.getNumberOfFollower();
                            // Followers are capped for display: 999 shows "999", while 1000 and
                            // above show "999+"; the other two counts show in full.
                            followerCount.setText(sub >= 1000 ? "999+" : ("" + sub));
                        }
                    }
                }, new Action1<Throwable>() {
                    // The counts keep their previous values when this request fails.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_msg_edit:
                if (userInfo == null)
                    return;
                Intent edit = new Intent(context, MainActivitys.class);
                // The editor gets the id, the avatar URL and the whole UserInfoNew, which goes
                // into the extras as a Serializable.
                edit.putExtra("isUpdateUserInfo", true);
                edit.putExtra("userId", userId);
                edit.putExtra("imgUrl", imgUrl);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", userInfo);
                edit.putExtras(bundle);
                startActivity(edit);
                break;
            case R.id.div2:
            case R.id.div3:
                // Null until a response has set it.
                if (userId == null)
                    return;
                Intent follows = new Intent(context, FollowsActivity.class);
                follows.putExtra("userId", userId);
                // div3 opens the list with isFollower true, and div2 with false.
                follows.putExtra("isFollower", v.getId() == R.id.div3);
                startActivity(follows);
                break;
            case R.id.my_message:
                startActivity(new Intent(context, MyMessageActivity.class));
                break;
            case R.id.my_devices:
                startActivity(new Intent(context, MyDevicesActivity.class));
                break;
            case R.id.logout:
                User user = LoginUtils.getUser();
                String type = user == null ? null : user.getLoginType();
                // Maps the stored login type: "mobile" goes to MOBILE, "weibo" to SINA, and
                // anything else, including no stored user, to WECHAT.
                LoginUtils.logout(getActivity(), "mobile".equals(type) ? LoginUtils.MOBILE
                        : "weibo".equals(type) ? LoginUtils.SINA : LoginUtils.WECHAT);
                break;
        }
    }
}
