// Stand-in for Umeng social's Weibo share callback screen (the app's wxapi.WBShareActivity):
// the stand-in shares without Weibo, so no answer comes back to it; it closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
