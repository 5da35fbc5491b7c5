// Stand-in for Umeng social's config: the sign-in handlers added with addToSocialSDK.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.Map;

public class SocializeConfig {

    public static final Map<SHARE_MEDIA, UMSsoHandler> handlers = new EnumMap<>(SHARE_MEDIA.class);

    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : handlers.values()) {
            if (handler.requestCode == requestCode) {
                return handler;
            }
        }
        return null;
    }
}
