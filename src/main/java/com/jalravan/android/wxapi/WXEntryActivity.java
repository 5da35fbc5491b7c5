package com.jalravan.android.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信的回调activity只能放在包名.wxapi下
 */
public class WXEntryActivity extends WXCallbackActivity {

}
