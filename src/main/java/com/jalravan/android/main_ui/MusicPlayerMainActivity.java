/*
 * Hosts the app's main screen: a sliding menu whose centre and right panes hold fragments, with
 * startup tasks for the update check and the WeChat user stored as JSON. The back key either opens
 * the right pane or needs two presses within two seconds to leave. The static exit() routine stops
 * playback, downloads and the player service, and is shared by the back key, the logged-out check
 * in onResume and the 401 handling. That handling runs systemErr, then deleteOauth, then
 * deleteOauthFromServer, and on success clears the stored user and relaunches the app's launch
 * activity.
 */
package com.jalravan.android.main_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalravan.android.AppApplication;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SlidingMenuView.RightFragment;
import com.jalravan.android.main_ui.SlidingMenuView.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

import common.activity.BaseActivity;
import common.model.WeixinUser;
import common.util.EFLogger;
import common.util.StatUtils;

import me.pjq.musicplayer.MusicPlayerService;
import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.ExitCallBack;
import me.pjq.musicplayer.sdknew.download.DownloadManager;
import me.pjq.musicplayer.utils.PlayerUtils;

public class MusicPlayerMainActivity extends BaseActivity{

    private static final String TAG = MusicPlayerMainActivity.class.getSimpleName();
    Fragment fragment = null;
    /**
     * Static so that showRight() can reach it without an instance; it is set in init(), so
     * showRight() only works after an activity has been created.
     */
    static SlidingMenu mSlidingMenu = null;
    RightFragment rightFragment = null;
    public static Activity mIntent;
    public static WeixinUser wxUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent = this;
        checkUpgradeVersion();
        setContentView(R.layout.main);
        init();
        // An empty stored value yields no user object from Gson, so wxUser can be null when nobody
        // is logged in.
        String wx_User = AppPreference.getInstance().getJson("wx_user","");
        wxUser = new Gson().fromJson(wx_User, WeixinUser.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void checkUpgradeVersion() {
        EFLogger.i(TAG, "checkUpgradeVersion");
        // Debug builds turn on the update library's debug mode before the check runs.
        if (AppApplication.isDebug()) {
            UpdateConfig.setDebug(true);
        }
        UmengUpdateAgent.setUpdateOnlyWifi(false); // 目前我们默认在Wi-Fi接入情况下才进行自动提醒。如需要在其他网络环境下进行更新自动提醒，则请添加该行代码
        UmengUpdateAgent.update(this);
    }

    /**
     * Time of the last back press that started the two-press window; it starts at 0, so the first
     * press always opens a new window.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is never passed to super, and the method returns false for it as for any key it
        // consumes itself.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
               if (SlidingMenu.hasClickRight) {
                showRight();
            } else {
                   // While music plays, the first press shows no toast, and the second press only
                   // finishes the activity, leaving playback running.
                   if(!MusicPlayerService.isPlayingMusic()) {
                       exitAppClickDouble(true,"再按一次退出程序");
                   }else exitAppClickDouble(false,"");
               }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void exitAppClickDouble(boolean isToast,String str){
        // Example: a press at 10,000 ms with mExitTime 0 opens the window; a second press at
        // 11,500 ms is 1,500 ms later and closes the app, but one at 12,500 ms opens a new window
        // instead.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            if(isToast) {
                Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
            }
            mExitTime = System.currentTimeMillis();
        } else {
                if (!MusicPlayerService.isPlayingMusic()) {
                    // The full shutdown runs only when nothing is playing, and its callback is
                    // empty because finish() follows on the next line anyway.
                    exit(this, new ExitCallBack() {
                        @Override
                        public void setExitCallBack() {
                        }
                    });
                }
            finish();
        }
    }

    private void init(){
        mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
        mSlidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.left_frame, null));
        mSlidingMenu.setRightView(getLayoutInflater().inflate(R.layout.right_frame, null));
        mSlidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.center_frame, null));
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        // The fragments are created and committed only once per activity instance, while fragment
        // is still null.
        if (fragment == null) {
            fragment = new NewMainFragment();
            rightFragment = new RightFragment();
            t.replace(R.id.center_frame, fragment);
            t.replace(R.id.right_frame, rightFragment);
            t.commit();
            mSlidingMenu.setCanSliding(false, true);
        }
    }

    public static void showRight(){
        mSlidingMenu.showRightView();
    }

    /**
     * Steps run in this order: record the stat, stop playback, reset the system setting
     * "isServiceStart" to 0, stop downloads, stop the service, and finally hand the callback to
     * the service. What follows is then up to the callback.
     */
    public static void exit(Context mContext,ExitCallBack callBackExit) {//退出程序
        StatUtils.onEvent(mContext, "music_mainview_click_exit");
        PlayerUtils.stop(mContext);
        Settings.System.putInt(mContext.getContentResolver(), "isServiceStart", 0);
        DownloadManager.getInstance(mContext).stopDownload();
        PlayerUtils.stopService(mContext.getApplicationContext());
        MusicPlayerService.setExitCallBack(callBackExit);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // No stored WeChat user means the session is gone, so the app shuts down and the callback
        // finishes this activity.
        if(AppPreference.getInstance().getJson("wx_user","").equals("")){
            exit(this, new ExitCallBack() {
                @Override
                public void setExitCallBack() {
                    finish();
                }
            });
        }
        // The right pane is reopened on resume if the menu still marks it as clicked.
        if(SlidingMenu.hasClickRight){
            showRight();
        }
    }

    public static void systemErr(final Throwable t) {
        String errCode = t.getMessage();
        // Any message containing "401" counts, for example "HTTP 401 Unauthorized". A null message
        // is ignored.
        if (errCode != null && (errCode.indexOf("401") != -1)) {
            deleteOauth(SHARE_MEDIA.WEIXIN, AppApplication.getContext());
        }
    }

    public static void deleteOauth(final SHARE_MEDIA platform, final Context mContext) {
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        UMWXHandler wxHandler = new UMWXHandler(mContext, "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();

        SocializeEntity e = mController.getEntity();
        // An uninitialised entity is set up first, and the authorisation is deleted only if that
        // setup reports status 200. Any other status drops the request silently.
        if (e.mInitialized) {
            deleteOauthFromServer(platform, mContext, mController);
        } else {

            mController.initEntity(mContext, new SocializeListeners.SocializeClientListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(int status, SocializeEntity entity) {
                    if (status == 200) {
                        deleteOauthFromServer(platform, mContext, mController);
                    }
                }
            });
        }
    }

    private static void deleteOauthFromServer(final SHARE_MEDIA platform, final Context mContext,
                                              final UMSocialService mController) {
        mController.deleteOauth(mContext, platform, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int status, SocializeEntity entity) {
                // Only a successful delete shuts the app down. The callback then empties the
                // stored user, asks the user to log in again, and restarts the launch activity
                // with CLEAR_TOP.
                if (status == 200) {
                    exit(mContext, new ExitCallBack() {
                        @Override
                        public void setExitCallBack() {
                            AppPreference.getInstance().setJson("wx_user", "");
                            Toast.makeText(mContext, "请重新登录！", Toast.LENGTH_SHORT).show();
                            Intent i = mContext.getPackageManager()
                                    .getLaunchIntentForPackage(mContext.getApplicationContext().getPackageName());
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(i);
                        }}
                    );
                }

            }
        });
    }
}
