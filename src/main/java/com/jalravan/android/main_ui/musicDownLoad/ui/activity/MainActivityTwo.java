package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalravan.android.AppApplication;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.coverflowView.ViewGroupReflectionExample;
import com.jalravan.android.main_ui.imagecrop.activity.MainActivitys;
import com.jalravan.android.main_ui.jpushdemo.ExampleUtil;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackFeedEntity;
import com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.service.PlayerService;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.AccountFragment;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.FriendsFragment;
import com.jalravan.android.main_ui.musicDownLoad.utils.LoginUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.CommonTabLayout;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.CustomTabEntity;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.OnTabSelectListener;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.TabEntity;
import com.jalravan.android.main_ui.my_songs.MyFragment;
import com.jalravan.android.main_ui.tabhost_home.OneMainFragment;
import com.jalravan.android.main_ui.tabhost_home.TabDb;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

import common.model.response.UserInfoNew;
import common.retrofit.RetrofitManager;

import java.util.ArrayList;
import java.util.Set;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.utils.PlayerUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Main tab host with five icon-only tabs backed by the fragments built in initFragments. It also
 * holds a static reference to itself so that the static systemErr can start activities.
 */
public class MainActivityTwo extends FragmentActivity {

    // tab 使用
    CommonTabLayout tabLayout;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private long lastBackPressTime;
    String logTag = "oye";
    /**
     * Set in onCreate and never cleared. systemErr and the back-key exit path dereference it, so
     * calling either before any onCreate has run throws a NullPointerException.
     */
    static Activity activity;
    /**
     * Scale factors relative to a 720x1280 reference screen. For example, a 1080x1920 display
     * gives scanleX = 1.5 and scanleY = 1.5.
     */
    public static float scanleX;
    public static float scanleY;
    /*极光推送*/
    private MessageReceiver messageReceiver;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * True only between onResume and onPause of this activity.
     */
    public static boolean isForeground = false;
    View notificationView;
    String headingImgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerMessageReceiver();
        setContentView(R.layout.activity_main_two);
        startService(new Intent(this, PlayerService.class));
        loadUserInfo();
        AppApplication.activityUtils.addActivity(this);
        activity = this;

        WindowManager wm = this.getWindowManager();
        scanleX = wm.getDefaultDisplay().getWidth() / 720f;
        scanleY = wm.getDefaultDisplay().getHeight() / 1280f;

        notificationView = findViewById(R.id.notification);
        // HOME_NOTIFICATION becomes true the first time the banner is tapped. After that, the
        // banner stays hidden on every later launch.
        if (AppPreference.getInstance().getBoolean("HOME_NOTIFICATION", false)) {
            notificationView.setVisibility(View.GONE);
        } else {
            notificationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppPreference.getInstance().setBoolean("HOME_NOTIFICATION", true);
                    notificationView.setVisibility(View.GONE);
                }
            });
        }

        // Order matters. tabLayout must be bound before initTabs and loadRedPoint dereference it,
        // and fragments must be filled before initTabs hands the list to setTabData.
        bindTabLayout();
        checkUpdate();
        initFragments();
        initTabs();
        loadRedPoint();
    }

    private void loadUserInfo() {
        LoginUtils.getUser();
        RetrofitManager.getInstance().getJalravanService().getUserInfoNew()
                .subscribeOn(Schedulers.newThread())           /* 被订阅：在另一个新的线程中 */
                .observeOn(AndroidSchedulers.mainThread())     /* 观察在主线程 */
                .subscribe(new Action1<UserInfoNew>() {
                    @Override
                    public void call(UserInfoNew uin) {
                        handleUserInfo(uin);
                    }

                    private void handleUserInfo(UserInfoNew uin) {
                        // A null response skips both the push alias and the profile screen.
                        if (null != uin) {
                            String userId = uin.get_id();
                            setJpushId(activity, userId);

                            // While REGISTER_NOTIFICATION is false, every successful user-info
                            // load opens MainActivitys. This class never sets that flag.
                            if (!AppPreference.getInstance().getBoolean("REGISTER_NOTIFICATION", false)) {
                                String heading = uin.getHeadingImgUrl();
                                // An empty heading keeps whatever headingImgUrl already held,
                                // which is null on the first load.
                                if (!TextUtils.isEmpty(heading)) {
                                    headingImgUrl = heading;
                                }

                                Intent intent = new Intent(activity, MainActivitys.class);
                                intent.putExtra("isUpdateUserInfo", false);
                                intent.putExtra("userId", userId);
                                intent.putExtra("imgUrl", headingImgUrl);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("userInfo", uin);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    // Request errors are swallowed, so no alias is set and no profile screen
                    // opens.
                    private void handleError(Throwable throwable) {

                    }
                });
    }

    private void initTabs() {
        // Five empty titles make icon-only tabs. The count must match the fragments list, and both
        // TabDb arrays need at least five entries or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] mTitles = {"", "", "", "", ""};
        int[] mIconUnselectIds = TabDb.getTabsImg();
        int[] mIconSelectIds = TabDb.getTabsImgLight();
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities, MainActivityTwo.this, R.id.container, fragments);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Positions follow the order in initFragments. Selecting tab 3 clears the tab 3
                // feedback dot, and selecting tab 4 clears the tab 4 push badge.
                switch (position) {
                    case 0:
                        ZhuGeUtils.addEvent("tabbar_mine", "", "");
                        break;
                    case 3:
                        ZhuGeUtils.addEvent("tabbar_friend", "", "");
                        tabLayout.hideMsg(3);
                        Log.i(logTag, "onTabSelect: " + position);
                        break;
                    case 4:
                        ZhuGeUtils.addEvent("tabbar_account", "", "");
                        tabLayout.hideMsg(4);
                        Log.i(logTag, "onTabSelect: " + position);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void loadRedPoint() {
        //feedback的红点请求
        String defaultDate = AppPreference.getInstance().getString("latest", "");
        PresenterFactory.getInstance()
                .setParameters(defaultDate)
                .getRedPointPresenter(new ViewFactory<BackFeedEntity>() {
                    @Override
                    public void onSuccess(BackFeedEntity backFeedEntity) {
                        showFeedbackRedPoint(backFeedEntity);
                    }

                    private void showFeedbackRedPoint(BackFeedEntity backFeedEntity) {
                        // A count of 0 shows a plain dot on tab 3 rather than a number.
                        if (backFeedEntity.isExists()) {
                            tabLayout.showMsg(3, 0);
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                    }
                });
    }

    private void bindTabLayout() {
        tabLayout = (CommonTabLayout) findViewById(R.id.tab);
    }

    /**
     * Insertion order fixes tab positions: 0 home, 1 MyFragment, 2 cover flow, 3 friends, 4
     * account. The index switch in initTabs and the showMsg(3)/showMsg(4) calls rely on it.
     */
    private void initFragments() {
        OneMainFragment OneHomefragment = OneMainFragment.newInstance();
        MyFragment MyFragment = new MyFragment();
        ViewGroupReflectionExample coverFlow = new ViewGroupReflectionExample();
        FriendsFragment FriendFragment = new FriendsFragment();
        AccountFragment AccountFragment = new AccountFragment();
        fragments.add(OneHomefragment);
        fragments.add(MyFragment);
        fragments.add(coverFlow);
        fragments.add(FriendFragment);
        fragments.add(AccountFragment);
    }

    /**
     * 监听手机返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 连续点击两次退出应用程序
            // Double-press exit with a 2000 ms window. lastBackPressTime starts at 0, so the first
            // press always shows the toast and starts the window. A second press within 2 s stops
            // the player service and finishes.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(MainActivityTwo.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ZhuGeUtils.exitApp(getApplicationContext());
                PlayerUtils.stopService(MainActivityTwo.activity.getApplicationContext());
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkUpdate() {
        if (AppApplication.isDebug()) {
            UpdateConfig.setDebug(true);
        }
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
    }

    /**
     * The error is classified by a substring search of the message, so any message containing
     * "401" (e.g. "4010") counts as unauthorized. A null message is only logged.
     */
    public static void systemErr(Throwable throwable) {
        String errCode = throwable.getMessage();
        String tags = "=========systemErr";
        Log.e(tags, "===========errCode:" + errCode);
        if (null != errCode) {
            if (errCode.indexOf("401") != -1) {
                Toast.makeText(AppApplication.getContext(), "请先登录!", Toast.LENGTH_SHORT).show();
                // Starts LoginActivity through the static activity reference, since this method
                // has no instance.
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else if (errCode.indexOf("404") != -1) {
                Toast.makeText(AppApplication.getContext(), "该歌单已被删除！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setJpushId(Context context, String userId) {
        TagAliasCallback callback = new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
            }
        };
        JPushInterface.setAlias(context, userId, callback);
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        ZhuGeUtils.init(getApplicationContext());
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration at the start of
        // onCreate.
        unregisterReceiver(messageReceiver);
        super.onDestroy();
        ZhuGeUtils.exitApp(getApplicationContext());
    }

    //for receive customer msg from jpush server
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(messageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The badge on tab 4 is shown even when extras is empty, in which case an empty string
            // is logged.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                    showMsg.append("message : " + messge + "\n");
                    String mainMsg = "=============";
                    String mmm = "=========mainMsg:" + extras;
                    Log.e(mainMsg, mmm);
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    private void setCostomMsg(String msg) {
        Log.i("JPush", "setCostomMsg: " + msg);
        // Any push message puts a dot on the account tab, which stays until the account tab is
        // next selected.
        tabLayout.showMsg(4, 0);
    }
}
