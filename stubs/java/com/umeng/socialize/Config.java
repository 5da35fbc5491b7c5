// Stand-in for Umeng social's settings: the progress dialog and the Weibo redirect the app sets.
package com.umeng.socialize;

import android.app.ProgressDialog;

public class Config {

    public static ProgressDialog dialog;
    public static String REDIRECT_URL;
}
