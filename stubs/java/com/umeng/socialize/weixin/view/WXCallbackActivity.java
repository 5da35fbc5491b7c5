// Stand-in for Umeng social's WeChat callback screen (the app's <package>.wxapi.WXEntryActivity):
// the stand-in signs in and shares without WeChat, so no answer comes back to it; it closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
