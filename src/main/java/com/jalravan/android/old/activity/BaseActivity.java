/*
 * Adds a protected TitlebarHelper field to the common base activity.
 */
package com.jalravan.android.old.activity;

import com.jalravan.android.util.TitlebarHelper;

public class BaseActivity extends common.activity.BaseActivity {

    protected TitlebarHelper titlebarHelper;

}
