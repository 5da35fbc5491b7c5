// Stand-in for Umeng social's platform names: the platforms the sign-in and share calls name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {

    WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
