// Stand-in for Umeng social's service (old controller API) for WeChat sign-in. There is no WeChat
// here: authorizing a platform whose handler was added succeeds for one made-up account, whose
// profile getPlatformInfo hands back. It gives no token: the app's server issues that.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

/**
 * Every answer is posted to the main looper. doOauthVerify completes even when no handler is
 * registered for the platform, only with an empty Bundle. getPlatformInfo answers 401 with null
 * info until the platform is authorized. initEntity and deleteOauth call onStart at once and
 * always finish with 200.
 */
public class UMSocialService {

    private static final String OPENID = "made-up-openid-0001";

    private final SocializeEntity entity = new SocializeEntity();
    private final SocializeConfig config = new SocializeConfig();
    private final Handler main = new Handler(Looper.getMainLooper());

    public SocializeEntity getEntity() {
        return entity;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void initEntity(Context context, final SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        entity.mInitialized = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(200, entity);
            }
        });
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        final Bundle value = new Bundle();
        if (SocializeConfig.handlers.containsKey(platform)) {
            entity.authorized.add(platform);
            value.putString("uid", OPENID);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        final Map<String, Object> info = new HashMap<>();
        if (entity.authorized.contains(platform)) {
            info.put("openid", OPENID);
            info.put("nickname", "晨跑的阿杰");
            info.put("sex", 1);
            info.put("headimgurl", "");
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(info.isEmpty() ? 401 : 200, info.isEmpty() ? null : info);
            }
        });
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        entity.authorized.remove(platform);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(200, entity);
            }
        });
    }
}
