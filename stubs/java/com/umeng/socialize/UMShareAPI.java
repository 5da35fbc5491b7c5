// Stand-in for Umeng social's sign-in API (UMShareAPI) for WeChat, Weibo and QQ. There are no
// such services here: authorizing a platform succeeds for one made-up account, whose profile
// getPlatformInfo hands back in the platform's own fields. It gives no token: the app's server
// issues that.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {

    private static final String OPENID = "made-up-openid-0001";
    private static final String NICKNAME = "晨跑的阿杰";
    private static UMShareAPI api;

    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (api == null) {
            api = new UMShareAPI();
        }
        return api;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.add(platform);
        answer(listener, platform, 0, new HashMap<>());
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (!authorized.contains(platform)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(platform, 2, new IllegalStateException(platform + " is not authorized"));
                }
            });
            return;
        }
        Map<String, String> data = new HashMap<>();
        if (platform == SHARE_MEDIA.SINA) {
            // Weibo hands back its user as one JSON object
            data.put("result", "{\"id\":\"" + OPENID + "\",\"screen_name\":\"" + NICKNAME
                    + "\",\"avatar_large\":\"\",\"location\":\"上海 浦东\",\"gender\":\"m\"}");
        } else {
            data.put("openid", OPENID);
            data.put("unionid", OPENID);
            data.put("nickname", NICKNAME);
            data.put("sex", "1");
            data.put("headimgurl", "");
            data.put("language", "zh_CN");
            data.put("country", "中国");
            data.put("province", "上海");
            data.put("city", "浦东");
        }
        answer(listener, platform, 2, data);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.remove(platform);
        answer(listener, platform, 1, new HashMap<>());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the stand-in authorizes without leaving the app: no other screen's result to take
    }

    private void answer(final UMAuthListener listener, final SHARE_MEDIA platform, final int action,
            final Map<String, String> data) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
