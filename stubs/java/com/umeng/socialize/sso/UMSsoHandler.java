// Stand-in for Umeng social's sign-in handler: registers its platform with the SDK.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {

    public final SHARE_MEDIA platform;
    public final int requestCode;

    protected UMSsoHandler(SHARE_MEDIA platform, int requestCode) {
        this.platform = platform;
        this.requestCode = requestCode;
    }

    public void addToSocialSDK() {
        SocializeConfig.handlers.put(platform, this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // the stand-in authorizes without leaving the app: no other screen's result to take
    }
}
