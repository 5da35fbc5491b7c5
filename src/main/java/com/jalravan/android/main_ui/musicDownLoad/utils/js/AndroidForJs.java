/*
 * Exposes an object that web page scripts can call: pushTopArtistRankingVC records two analytics
 * events, then opens EncourageSingerListActivity with isAll set to true, using the Context given
 * at construction.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils.js;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.jalravan.android.main_ui.musicDownLoad.ui.activity.EncourageSingerListActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import common.util.StatUtils;

public class AndroidForJs implements IAndroidForJs {

    private Context context;
    public AndroidForJs(Context context) {
        this.context = context;
    }

    /**
     * This annotation is what lets page JavaScript invoke the method once the object is added to a
     * WebView.
     */
    @JavascriptInterface
    @Override
    public void pushTopArtistRankingVC() {

        //上传
        StatUtils.onEvent(context, "click_creat_songlist");
        ZhuGeUtils.addEvent("home_nav_left","","");


        Intent ag = new Intent(context, EncourageSingerListActivity.class);
           //传值
        ag.putExtra("isAll",true);

        context.startActivity(ag);

    }

}
