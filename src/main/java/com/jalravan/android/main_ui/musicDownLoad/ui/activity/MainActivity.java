/*
 * Runs the app's main screen: it builds three fragment tabs, shows first-run and notification
 * hints, checks for updates and loads the user profile to register a push alias. It also keeps a
 * link to a paired wearable through the Wearable API client, sending a phone heartbeat every five
 * seconds while in the foreground and updating the static wearIsConnected flag from heartbeat data
 * items and peer events. Red dots appear on the friends tab when the feed reports new items and on
 * the account tab when a matching local broadcast arrives. onCreate must run initApiClient before
 * onResume, since onResume schedules work on the executor it creates.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.torsazo.android.common.ConnectionResult;
import com.torsazo.android.common.api.TorsazoApiClient;
import com.torsazo.android.common.api.Result;
import com.torsazo.android.common.api.ResultCallback;
import com.torsazo.android.common.data.FreezableUtils;
import com.torsazo.android.wearable.DataApi;
import com.torsazo.android.wearable.DataEvent;
import com.torsazo.android.wearable.DataEventBuffer;
import com.torsazo.android.wearable.DataMapItem;
import com.torsazo.android.wearable.MessageApi;
import com.torsazo.android.wearable.MessageEvent;
import com.torsazo.android.wearable.Node;
import com.torsazo.android.wearable.NodeApi;
import com.torsazo.android.wearable.PutDataMapRequest;
import com.torsazo.android.wearable.PutDataRequest;
import com.torsazo.android.wearable.Wearable;
import com.jalravan.android.AppApplication;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.ChoseRunLineActivity;
import com.jalravan.android.main_ui.jpushdemo.ExampleUtil;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackFeedEntity;
import com.jalravan.android.main_ui.musicDownLoad.musicplayer_model.service.PlayerService;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.AccountFragment;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.FriendsFragment;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.MainFragment;
import com.jalravan.android.main_ui.musicDownLoad.utils.LoginUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.CommonTabLayout;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.CustomTabEntity;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.OnTabSelectListener;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.TabEntity;
import com.jalravan.android.main_ui.tabhost_home.TabDb;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

import common.model.response.UserInfoNew;
import common.retrofit.RetrofitManager;
import common.util.StatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.utils.PlayerUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * app主界面
 * <p> {@link MainFragment}
 */

public class MainActivity extends FragmentActivity implements TorsazoApiClient.ConnectionCallbacks,
        TorsazoApiClient.OnConnectionFailedListener, DataApi.DataListener, MessageApi.MessageListener,
        NodeApi.NodeListener {
    String logTag = " MainActivity";
    CommonTabLayout tabLayout;
    int currentTabIndex;
    /**
     * Order matters: index 0, 1 and 2 are the main, friends and account fragments, matching the
     * tab positions handed to the tab layout.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press that showed the exit toast; zero at start, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime;
    View notificationView;
    /**
     * Static handle to the running instance, set in onCreate and cleared in onDestroy.
     */
    public static Activity activity;

    /**
     * True between onResume and onPause.
     */
    public static boolean isForeground = false;
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    private MessageReceiver messageReceiver;
    /**
     * Second static handle to this instance; used as the Context for the first-run intent, the
     * push alias and stopping the player service.
     */
    static Activity appActivity;

    /**
     * Shared connection state: set true by a wear heartbeat data item or onPeerConnected, false by
     * onPeerDisconnected or onConnectionFailed.
     */
    public static boolean wearIsConnected = false;

    /**
     * Screen scale against a 720 x 1280 layout, computed in onCreate.
     */
    public static float scanleX;
    public static float scanleY;

    //同时1个线程向wear端发送数据
    private ScheduledExecutorService executor;
    /**
     * Handle of the repeating heartbeat task, scheduled in onResume and cancelled in onPause.
     */
    private ScheduledFuture<?> dataItemFuture;
    private TorsazoApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //for receive customer msg from jpush server
        registerMessageReceiver();
        activity = this;
        setContentView(R.layout.activity_main_two);
        // Starts the player service here; a double back press in onKeyDown stops it again.
        Intent service = new Intent(MainActivity.this, PlayerService.class);
        startService(service);

        loadUserInfo();
        AppApplication.activityUtils.addActivity(this);
        appActivity = this;
        WindowManager wm = this.getWindowManager();

        // Example: a 1080 x 1920 display gives scanleX = 1080 / 720 = 1.5 and scanleY = 1920 /
        // 1280 = 1.5. Both values are floats, so the division keeps fractions.
        float width = wm.getDefaultDisplay().getWidth();
        float height = wm.getDefaultDisplay().getHeight();
        scanleX = width / 720;
        scanleY = height / 1280;

        notificationView = findViewById(R.id.notification);
        // Once the hint has been tapped the preference stays true, so on later launches the hint
        // is hidden at once and gets no click listener.
        if (AppPreference.getInstance().getBoolean("HOME_NOTIFICATION", false)) {
            notificationView.setVisibility(View.GONE);
        } else {
            notificationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPreference.getInstance().setBoolean("HOME_NOTIFICATION", true);
                    notificationView.setVisibility(View.GONE);
                }
            });
        }
        // The stored BPM type reads "NULL" until one is chosen, so this opens the chooser on top
        // of the main screen.
        if (AppPreference.getInstance().getBpmType().equals("NULL")) {
            //第一次使用软件,选择BPM类型
            Intent intent = new Intent(appActivity, ChoseRunLineActivity.class);
            intent.putExtra("pager", "main");
            startActivity(intent);
        }

        // initTabLayout must come before initTabs and fetchRedPoint, which use tabLayout, and
        // initFragments must fill the list before initTabs hands it to the layout.
        initTabLayout();
        checkUpdate();
        initFragments();
        initTabs();
        fetchRedPoint();

        // A caller can pass isNull = true to open on the friends tab, position 1.
        boolean isNull = getIntent().getBooleanExtra("isNull", false);
        if (isNull) {
            tabLayout.setCurrentTab(1);
        }
        // Creates the executor that onResume relies on, and makes the first connect call.
        initApiClient();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // apiClient is built in onCreate, so it is only null if onCreate did not reach
        // initApiClient. A connect that throws IllegalStateException is ignored and the screen
        // runs without the wearable link.
        if (apiClient != null) {
            try {
                apiClient.connect();
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Listeners are dropped before disconnecting; onConnected adds them again after the next
        // connect in onStart.
        Wearable.DataApi.removeListener(apiClient, this);
        Wearable.MessageApi.removeListener(apiClient, this);
        Wearable.NodeApi.removeListener(apiClient, this);
        apiClient.disconnect();
    }

    private void initApiClient() {
        // A one-thread scheduled pool, so heartbeats never run concurrently.
        executor = new ScheduledThreadPoolExecutor(1);
        apiClient = new TorsazoApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        apiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Listeners are added only once the client is connected, and each reconnect adds them
        // again.
        Wearable.DataApi.addListener(apiClient, this);
        Wearable.MessageApi.addListener(apiClient, this);
        Wearable.NodeApi.addListener(apiClient, this);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Clears the listeners and marks the wearable as gone, so other code reading
        // wearIsConnected sees false.
        Wearable.DataApi.removeListener(apiClient, this);
        Wearable.MessageApi.removeListener(apiClient, this);
        Wearable.NodeApi.removeListener(apiClient, this);
        wearIsConnected = false;
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        // Copies the events out of the buffer so the buffer can be closed at once; the loop then
        // works on the frozen copies.
        List<DataEvent> events = FreezableUtils
                .freezeIterable(dataEventBuffer);
        dataEventBuffer.close();

        for (DataEvent event : events) {
            // 1: changed, 2: deleted
            if (event.getType() == 1) {
                if ("/wear_heartbeat_connection_path".equals(event.getDataItem()
                        .getUri().getPath())) {
                    DataMapItem item = DataMapItem.fromDataItem(event
                            .getDataItem());
                    // The received heartbeat counter only goes to the log call; a heartbeat on
                    // this path is what marks the wearable as connected.
                    logWearMessage("wear send msg", item.getDataMap().getInt("wear_heartbeat_connection_key") + "");
                    wearIsConnected = true;
                }
            } else if (event.getType() == 2) {
                logWearMessage("DataItem Deleted", event.getDataItem()
                        .toString());
            } else {
                logWearMessage("Unknown data event type",
                        "Type = " + event.getType());
            }
        }
    }

    @Override
    public void onPeerConnected(Node node) {
        logWearMessage("onPeerConnected ", node.toString());
        wearIsConnected = true;
    }

    @Override
    public void onPeerDisconnected(Node node) {
        logWearMessage("onPeerDisconnected ", node.toString());
        wearIsConnected = false;
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        logWearMessage("onMessageReceived ", messageEvent.toString());
    }

    private void logWearMessage(String tag, String content) {

    }

    /**
     * Each run writes one data item on the phone heartbeat path holding a rising counter; onResume
     * makes a new instance each time, so the counter restarts at 0.
     */
    class DataItemGenerator implements Runnable {

        /**
         * Example: with a 1 s start delay and 5 s period, runs at about 1 s, 6 s and 11 s after
         * resume send 0, 1 and 2.
         */
        private int heartbeatCount = 0;

        @Override
        public void run() {
            PutDataMapRequest heartbeatRequest = PutDataMapRequest
                    .create("/phone_heartbeat_connection_path");
            // Post-increment stores the current value, then bumps it for the next run.
            heartbeatRequest.getDataMap().putInt("phone_heartbeat_connection_key",
                    heartbeatCount++);

            final PutDataRequest request = heartbeatRequest.asPutDataRequest();
            // While disconnected the run sends nothing and the counter has still moved on.
            if (apiClient.isConnected()) {
                Wearable.DataApi.putDataItem(apiClient, request)
                        .setResultCallback(new ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                                // The result of putDataItem is a DataItemResult, so the cast
                                // holds; a failed status is only logged with its code.
                                DataApi.DataItemResult des = (DataApi.DataItemResult) result;
                                if (!des.getStatus().isSuccess()) {
                                    Log.e(logTag,
                                            "ERROR: failed to putDataItem, status code: "
                                                    + des.getStatus()
                                                    .getStatusCode());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Fetches the profile off the main thread and handles it on the main thread; errors are
     * dropped, so a failed fetch only skips the push alias.
     */
    private void loadUserInfo() {
        LoginUtils.getUser();
        RetrofitManager.getInstance().getJalravanService().getUserInfoNew()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfoNew>() {
                    @Override
                    public void call(UserInfoNew userInfoNew) {
                        // A non-null profile binds the push alias to the user id and sends a user
                        // log line to the server.
                        if (null != userInfoNew) {
                            setJpushId(appActivity, userInfoNew.get_id());
                            L.sendLogToServer("user", "userId:" + userInfoNew.get_id() + ";");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }


    /**
     * Builds one tab entity per fragment, each with a highlighted and a normal icon, then wires
     * the tab layout to swap fragments in R.id.container.
     */
    private void initTabs() {
        // Empty names give icon-only tabs. TabDb holds the five slots of the tab home; these three
        // tabs take its discover, friends and account icons.
        String[] tabNames = new String[]{"", "", ""};
        // Index into TabDb's icon arrays for each tab: tab 0 uses slot 0, tab 1 slot 3, tab 2 slot
        // 4.
        int[] slots = {0, 3, 4};

        int[] tabImgNoLight = TabDb.getTabsImg();
        int[] tabImgLight = TabDb.getTabsImgLight();
        final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < tabNames.length; i++) {
            TabEntity tabEntity = new TabEntity(tabNames[i], tabImgLight[slots[i]], tabImgNoLight[slots[i]]);
            tabEntities.add(tabEntity);
        }
        tabLayout.setTabData(tabEntities, this, R.id.container, fragments);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Records the selected tab. Selecting friends or account logs an analytics event
                // and clears that tab's red dot.
                switch (position) {
                    case 0:
                        currentTabIndex = 0;
                        break;
                    case 1:
                        currentTabIndex = 1;
                        ZhuGeUtils.addEvent("tabbar_friends", "", "");
                        tabLayout.hideMsg(position);
                        Log.i(logTag, "onTabSelect: " + position);
                        break;
                    case 2:
                        currentTabIndex = 2;
                        ZhuGeUtils.addEvent("tabbar_account", "", "");
                        tabLayout.hideMsg(position);
                        Log.i(logTag, "onTabSelect: " + position);
                        break;
                    // Position 4 logs the middle button event and jumps back to the last recorded
                    // tab, so the selection does not stay there.
                    case 4:
                        ZhuGeUtils.addEvent("tabbar_middle_button_clicked", "", "");
                        tabLayout.setCurrentTab(currentTabIndex);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    /**
     * 获取红点
     */
    private void fetchRedPoint() {
        // Time of the last fetched feed item; an empty default asks the presenter with no previous
        // time.
        String timeLong = AppPreference.getInstance().getString("latest", "");//上一次拉取到的动态时间
        PresenterFactory.getInstance().setParameters(timeLong).getRedPointPresenter(new ViewFactory() {
            @Override
            public void onSuccess(Object entity) {
                BackFeedEntity backEntity = (BackFeedEntity) entity;
                boolean redDotVisibility = backEntity.isExists();
                if (redDotVisibility) {//是否有新消息
                    // Puts a dot on the friends tab; nothing here hides it except selecting tab 1.
                    tabLayout.showMsg(1, 0);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
            }
        });

    }

    private void initTabLayout() {
        tabLayout = (CommonTabLayout) findViewById(R.id.tab);
    }


    private void initFragments() {
        MainFragment tabFragment = new MainFragment();
        FriendsFragment friendsFragment = new FriendsFragment();
        AccountFragment accountFragment = new AccountFragment();
        fragments.add(tabFragment);
        fragments.add(friendsFragment);
        fragments.add(accountFragment);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10,000 ms with lastBackPressTime at 0 is more than 2000 ms
            // later, so it shows the toast and stores 10,000; a second press at 11,500 ms is 1500
            // ms later and exits.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Exiting stops the player service started in onCreate before the activity
                // finishes.
                PlayerUtils.stopService(appActivity.getApplicationContext());
                finish();
            }
            // The back key is always consumed here, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Debug builds turn on update debug mode; updates are allowed over any network, not just
        // Wi-Fi.
        if (AppApplication.isDebug()) {
            UpdateConfig.setDebug(true);
        }
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // 检查更新
        UmengUpdateAgent.update(this);
    }


    /**
     * 极光推送登陆别名,通过userId设置
     *
     * @param context
     * @param userId
     */
    public void setJpushId(Context context, String userId) {
        // The alias result is ignored, so a failed registration is not reported or retried.
        JPushInterface.setAlias(context, userId, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });
    }


    @Override
    protected void onResume() {
        // Set before super.onResume so the flag is already true while the screen resumes.
        isForeground = true;
        super.onResume();

        Log.i(logTag, "onResume: ");
        ZhuGeUtils.init(getApplicationContext());
        StatUtils.onResume(this.getApplication());

        // First heartbeat after 1 second, then 5 seconds after each run ends.
        dataItemFuture = this.executor.scheduleWithFixedDelay(
                new DataItemGenerator(), 1, 5, TimeUnit.SECONDS);
    }

    @Override
    protected void onPause() {
        isForeground = false;
        StatUtils.onPause(this.getApplication());
        super.onPause();

        Log.i(logTag, "onPause: ");
        // Cancelling with interruption stops the heartbeat while in the background; onResume
        // schedules a new one.
        dataItemFuture.cancel(true);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(messageReceiver);
        // shutdownNow drops any queued heartbeat so the thread ends with the activity.
        executor.shutdownNow();
        super.onDestroy();
        // Clearing the static handle keeps it from pointing to a destroyed activity.
        activity = null;
        Log.i(logTag, "onDestroy: ");
        ZhuGeUtils.exitApp(getApplicationContext());
    }

    /**
     * 自定义接收消息
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the custom message action is handled; others registered on this receiver are
            // ignored.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                // The text is built only when extras are present; otherwise an empty string is
                // passed on, but the dot is still shown.
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                    showMsg.append("message : " + messge + "\n");
                    Log.e("=============", "=========mainMsg:" + extras);

                }

                showCustomMsg(showMsg.toString());
            }
        }
    }

    /**
     * 注册推送广播
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 places this receiver ahead of lower-priority receivers when the broadcast
        // is sent as ordered.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(messageReceiver, filter);
    }


    private void showCustomMsg(String msg) {
        Log.i("JPush", "setCostomMsg: " + msg);
        // Any matching broadcast puts a dot on the account tab, which selecting it clears.
        tabLayout.showMsg(2, 0);
    }
}
