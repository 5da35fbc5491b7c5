/*
 * Manages sign-in state for the music download screens, keeping the session token and a
 * Gson-serialized User in AppPreference, where the token string "youke" marks no active session.
 * isLogin checks that token and opens LoginActivity when it is set to "youke". login runs the
 * Umeng OAuth handshake for WeChat or Sina, turns the profile map into a User through loginWeChat
 * or loginSina, and sends it to the user presenter, whose Token result finishes sign-in.
 * loginMobile builds a User from a phone number but leaves token handling to its caller's
 * listener. logout sets the token back to "youke", stores an empty User and returns to
 * LoginActivity; for social accounts this happens only after Umeng deletes the authorization.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalravan.android.main_ui.musicDownLoad.entity.Token;
import com.jalravan.android.main_ui.musicDownLoad.entity.User;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.LoginActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.MainActivity;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import common.model.request.WeixinUserReq;
import common.storage.BaseAppPreference;
import common.util.StatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import me.pjq.musicplayer.sdknew.AppPreference;

public class LoginUtils {

    /**
     * Login-type codes: logout switches on them, and they are passed to ZhuGeUtils.zhugeUser to
     * tag how the user signed in.
     */
    public static final int MOBILE = 1;
    public static final int WECHAT = 0;
    public static final int SINA = 2;
    static String TAG="oye";


    /**
     * Returns false when the stored token is "youke", and in that case has already started
     * LoginActivity, so a false result means navigation has begun; otherwise returns true.
     */
    public static boolean isLogin(Context context) {
        boolean isLogin = true;
        String wx = AppPreference.getInstance().getJson("wx_user", null);
        // Gson returns null when nothing is stored under wx_user, which the null check below
        // relies on.
        WeixinUserReq weixinUserReq = new Gson().fromJson(wx, WeixinUserReq.class);
        // 旧版微信登录的用户需要重新登录
        if (!AppPreference.getInstance().getToken().equals("youke")
                && weixinUserReq != null && !TextUtils.isEmpty(weixinUserReq.getNickname())) {
            Log.i(TAG, "older: "+weixinUserReq.getNickname());
            // Forces re-login: the token goes back to "youke" and wx_user is overwritten with the
            // JSON of a freshly constructed WeixinUserReq.
            BaseAppPreference.getInstance().setToken("youke");
            weixinUserReq = new WeixinUserReq();
            AppPreference.getInstance().setJson("wx_user", new Gson().toJson(weixinUserReq).toString());
        }

        // The token is read again here, after any reset above, rather than reused from the first
        // check.
        if (AppPreference.getInstance().getToken().equals("youke")) {
            context.startActivity(new Intent(context, LoginActivity.class));
            isLogin = false;
        }
        return isLogin;
    }





    /**
     * Returns the User stored as JSON under "user", or null when nothing has been stored; after
     * logout it is an empty User rather than null.
     */
    public static User getUser() {
        User user = null;

        String me = AppPreference.getInstance().getJson("user", null);
        user = new Gson().fromJson(me, User.class);
        return user;
    }


    /**
     * type must be WECHAT, MOBILE or SINA; any other value does nothing. For the two social types
     * the local reset runs only in Umeng's onComplete callback, so an error or cancel leaves the
     * token and stored user unchanged and shows no message.
     */
    public static void logout(final Activity activity, final int type) {
        switch (type) {
            case WECHAT:
                UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {


                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                        // Same reset as the MOBILE case: token "youke", empty User JSON, success
                        // toast, then LoginActivity.
                        AppPreference.getInstance().setToken("youke");
                        User user = new User();
                        AppPreference.getInstance().setJson("user", new Gson().toJson(user).toString());
                        Toast.makeText(activity, "注销成功！", Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                    }
                });
                break;
            case MOBILE:
                // No Umeng call here, so the reset runs immediately and synchronously.
                AppPreference.getInstance().setToken("youke");
                User user = new User();
                AppPreference.getInstance().setJson("user", new Gson().toJson(user).toString());

                Toast.makeText(activity, "注销成功！", Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                break;

            case SINA:
                UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.SINA, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                        AppPreference.getInstance().setToken("youke");
                        User user = new User();
                        AppPreference.getInstance().setJson("user", new Gson().toJson(user).toString());
                        Toast.makeText(activity, "注销成功！", Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
                break;
        }
    }

    /**
     * Builds a mobile User and requests its token through the user presenter. The listener
     * receives the Token or the failure; unlike login, this method stores no token itself. mobile
     * needs at least 11 characters because the nickname takes characters 8 to 10; a shorter string
     * throws StringIndexOutOfBoundsException.
     */
    public static void loginMobile(Context context, String mobile, final ViewFactory<Token> listener) {

        String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        String apiLevel = Build.VERSION.SDK_INT + "";
        SimpleDateFormat format = new SimpleDateFormat("MMdd");
        Date curDate = new Date(System.currentTimeMillis());
        // Nickname is the fixed prefix, the current month and day as MMdd, then characters 8 to 10
        // of mobile: for 13812345678 that suffix is "678".
        String nickname = "手机用户" + format.format(curDate) + mobile.substring(8, 11);
        User user = new User("mobile", mobile, nickname, "", deviceId, "Android", apiLevel);
        // The user is saved before the server replies, so a failed request still leaves it under
        // "user".
        AppPreference.getInstance().setJson("user", new Gson().toJson(user).toString());
        PresenterFactory.getInstance().setParameters(user).getUserPresenter(listener);
        ZhuGeUtils.zhugeUser(context,user, MOBILE);


    }

    /**
     * Two-step social sign-in: doOauthVerify authorizes, then getPlatformInfo fetches the profile,
     * and only the profile step's success reaches the server. Authorization failures show 授权
     * toasts and profile failures show 登录 toasts, so the two stages can be told apart.
     */
    public static void login(final Activity activity, final UMShareAPI api, final SHARE_MEDIA media) {

        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("正在登录中...");
        // The dialog is handed to the Umeng SDK through the static Config.dialog rather than shown
        // here.
        Config.dialog = dialog;


        api.doOauthVerify(activity, media, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Toast.makeText(activity, "登录成功,正在跳转页面...", Toast.LENGTH_SHORT).show();

                api.getPlatformInfo(activity, media, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        // Logs only the keys and whether each value is non-empty, which keeps
                        // profile values out of the log.
                        for (Map.Entry<String, String> entry : data.entrySet()) {
                            Log.i(TAG, "key: " + entry.getKey());
                            Log.i(TAG, "value present: " + !TextUtils.isEmpty(entry.getValue()));
                        }
                        User user = null;
                        // For a media other than SINA or WEIXIN, user stays null, no ZhuGe event
                        // is sent, and Gson writes the string "null" under "user".
                        if (media == SHARE_MEDIA.SINA) {
                            user = loginSina(data);
                           ZhuGeUtils.zhugeUser(activity, user,SINA);
                        } else if (media == SHARE_MEDIA.WEIXIN) {
                            user = loginWeChat(data);
                            ZhuGeUtils.zhugeUser(activity, user,WECHAT);

                        }
                        AppPreference.getInstance().setJson("user", new Gson().toJson(user).toString());
                        PresenterFactory.getInstance().setParameters(user).getUserPresenter(new ViewFactory<Token>() {
                            @Override
                            public void onSuccess(Token token) {

                                // The server's access token replaces "youke", the value isLogin
                                // tests against.
                                AppPreference.getInstance().setToken(token.getAccessToken());
                                // isNew records whether the server created the account on this
                                // sign-in; only new accounts fire the register_success event.
                                if (token.getIsNew()) {
                                    AppPreference.getInstance().setBoolean("isNew", true);
                                    // 数据统计:注册成功
                                    StatUtils.onEvent(activity, "register_success");
                                } else {
                                    AppPreference.getInstance().setBoolean("isNew", false);
                                }

                                // LoginActivity is closed through its static exit before
                                // MainActivity opens.
                                LoginActivity.exit();
                                activity.startActivity(new Intent(activity, MainActivity.class));

                            }

                            @Override
                            public void onFailed(Throwable e) {
                                Log.i(TAG, "platform onFailed: " + e.getMessage());
                                Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                                // 数据统计:注册失败
                                StatUtils.onEvent(activity, "register_error");
                            }
                        });

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        Toast.makeText(activity, "登录取消", Toast.LENGTH_SHORT).show();

                    }
                });


            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Parses each map value as a Weibo profile JSON object and returns the User built from the
     * last entry, or null for an empty map. Each value must parse to an object with a location
     * string, since that string is split directly.
     */
    static User loginSina(Map<String, String> data) {
        User user = null;
        Set<Map.Entry<String, String>> entrySet = data.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            JSONObject jsonObject = JSONObject.parseObject(entry.getValue());
            String headImg = jsonObject.getString("avatar_large");
            String nickname = jsonObject.getString("screen_name");
            String location = jsonObject.getString("location");
            // Location is split on spaces. "广东 深圳" gives two parts, so province is 广东 and city
            // stays empty. Three or more parts fill province and city from the first two, and a
            // single part leaves both empty.
            String arr[] = location.split(" ");

            String province = "";
            String city = "";
            if (arr.length > 1) {
                province = arr[0];
            }
            if (arr.length > 2) {
                province = arr[0];
                city = arr[1];
            }
            // Any gender other than "m" maps to 0; country is always 中国, whatever the location.
            int sex = jsonObject.getString("gender").equals("m") ? 1 : 0;
            String openid = jsonObject.getString("id");
            String loginType = "weibo";
            String country = "中国";

            user = new User(loginType, nickname, headImg, openid, city, province, country, sex);
        }


        return user;
    }

    /**
     * Reads the WeChat profile keys directly. Every listed key must be present, because a missing
     * one throws NullPointerException on toString, and sex must be a decimal integer or parseInt
     * throws NumberFormatException.
     */
    static User loginWeChat(Map<String, String> data) {
        String openid = data.get("openid").toString();
        String nickname = data.get("nickname").toString();
        int sex = Integer.parseInt(data.get("sex").toString());
        String unionId = data.get("unionid").toString();
        String province = data.get("province").toString();
        String language = data.get("language").toString();
        String imgUrl = data.get("headimgurl").toString();
        String country = data.get("country").toString();
        String city = data.get("city").toString();
        String loginType = "wechat";
        // This ten-argument User overload takes openid first and loginType last, an order
        // different from the one used in loginSina.
        User user = new User(openid, nickname, sex, province, city, country, imgUrl, unionId, language, loginType);
        return user;
    }


}
