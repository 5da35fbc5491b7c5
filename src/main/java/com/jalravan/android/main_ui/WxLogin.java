/*
 * Login runs as a chain of callbacks. The button starts Umeng OAuth for WeChat; a non-empty uid
 * leads to getUserInfo; a 200 answer with data leads to signIn. The server's token and the profile
 * are then saved, the main player screen opens and this one finishes. A failing step only shows a
 * toast and leaves the user on this screen to try again.
 */
package com.jalravan.android.main_ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalravan.android.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

import common.activity.BaseActivity;
import common.model.WeixinUser;
import common.model.request.WeixinUserReq;
import common.model.response.TokenOfWX;
import common.retrofit.RetrofitManager;

import me.pjq.musicplayer.sdknew.AppPreference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 微信登录：授权后取微信资料，交给服务器登录，保存用户("wx_user")和token，再进入首页。
 */
public class WxLogin extends BaseActivity {

    UMSocialService mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_login);
        // WeChat is registered with the social SDK in onCreate, before any click can start the
        // OAuth below.
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();
        // The same controller serves both the OAuth step and the later profile request.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");

        findViewById(R.id.wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mController.doOauthVerify(WxLogin.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onComplete(Bundle value, SHARE_MEDIA platform) {
                        // Success needs a non-empty uid in the returned bundle; a null bundle or a
                        // missing uid counts as a refusal.
                        if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                            getUserInfo();
                        } else {
                            Toast.makeText(WxLogin.this, "授权失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 微信资料(openid, nickname, sex, headimgurl)
     */
    private void getUserInfo() {
        mController.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Only status 200 with a map goes on; any other answer shows 登录失败.
                if (status == 200 && info != null) {
                    // The profile map goes through JSON once so Gson can fill WeixinUserReq by
                    // field name. The same JSON is passed on so WeixinUser can be built from it
                    // after the server answers.
                    String json = new Gson().toJson(info);
                    signIn(new Gson().fromJson(json, WeixinUserReq.class), json);
                } else {
                    Toast.makeText(WxLogin.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void signIn(WeixinUserReq weixinUserReq, final String userJson) {
        // The request runs on a new thread and the callbacks run on the main thread, so they can
        // show toasts and start activities.
        RetrofitManager.getInstance().getJalravanService().sendWeiXinMsg(weixinUserReq)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TokenOfWX>() {
                    @Override
                    public void call(TokenOfWX token) {
                        // The token and the user are both saved before startActivity, so they are
                        // in place when MusicPlayerMainActivity starts.
                        AppPreference.getInstance().setToken(token.getAccessToken());
                        AppPreference.getInstance().setJson("wx_user",
                                new Gson().toJson(new Gson().fromJson(userJson, WeixinUser.class)));
                        startActivity(new Intent(WxLogin.this, MusicPlayerMainActivity.class));
                        // Finishing takes the login screen off the back stack, so Back from the
                        // main screen does not return here.
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Nothing is saved on failure, so the user can tap the button again.
                        Toast.makeText(WxLogin.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
