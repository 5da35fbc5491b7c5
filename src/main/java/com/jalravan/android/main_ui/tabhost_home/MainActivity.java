/*
 * Runs the app's home screen: a fragment tab bar built from TabDb, a centre button that opens a
 * three-item floating pace menu, a dismissible notification banner and an unread red point.
 * onCreate wires views to small listener classes, which call back into package-private fields and
 * the open/close animation methods. On every resume it re-uploads run logs kept in twenty
 * preference slots, and each slot is cleared once its upload succeeds.
 */
package com.jalravan.android.main_ui.tabhost_home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.jalravan.android.AppApplication;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.LoginActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.widget.MsgView;
import com.jalravan.android.main_ui.my_songs.MyFragment;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

import common.model.keyToLog;
import common.model.request.RunLogList;
import common.retrofit.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.utils.PlayerUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends FragmentActivity implements TabHost.OnTabChangeListener {
	private FragmentTabHost tabHost;
	private ImageView centerButton,centerButtons,closeButton;
	FloatingActionMenu floatingMenu;
	/**
	 * floatView is the overlay shown while the menu is open; notificationView is the home banner,
	 * which stays hidden for good once tapped.
	 */
	View floatView,notificationView;
	MyFragment myFragment;
	/**
	 * Time of the last back press that showed the exit toast. It starts at zero, so the first
	 * press always shows the toast.
	 */
	private long lastBackPressTime;
	/**
	 * Set in onCreate. It is static so the pace item listeners can check the network.
	 */
	static Activity activity;
	/**
	 * Ratio of the screen width to 720 px (scanleY: height to 1280 px), used to size the menu
	 * items; for example, a 1080-wide screen gives 1.5.
	 */
	public static float scanleX;
	public static float scanleY;
	MsgView msgTipView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_home);
		AppApplication.activityUtils.addActivity(this);
        // Each new instance overwrites this; the pace item listeners and the deep-link intent
        // below read it.
        activity=this;

		WindowManager wm = this.getWindowManager();
        scanleX=wm.getDefaultDisplay().getWidth()/720.0f;
        scanleY=wm.getDefaultDisplay().getHeight()/1280.0f;

		notificationView=findViewById(R.id.notification);
		// Once the banner has been tapped, the stored flag keeps it hidden and no listener is
		// attached.
		if(AppPreference.getInstance().getBoolean("HOME_NOTIFICATION",false)){
			notificationView.setVisibility(View.GONE);
		}else{
			notificationView.setOnClickListener(new NotificationClickListener(this));
		}
		// 实例化TabHost
		tabHost = (FragmentTabHost)super.findViewById(android.R.id.tabhost);
		// 初始化tabhost
		tabHost.setup(this, super.getSupportFragmentManager(), R.id.contentLayout);
		tabHost.setOnTabChangedListener(this);
		centerButton= (ImageView) findViewById(R.id.centerActionButton);
		closeButton= (ImageView) findViewById(R.id.close);
		floatView=findViewById(R.id.floatView);
		floatView.setOnClickListener(new FloatViewClickListener(this));
		centerButtons=(ImageView)findViewById(R.id.centerActionButtons);
		centerButtons.setOnClickListener(new CenterButtonsClickListener(this));

		//检查更新
		checkUpdate();
        initFloatingMenu();
		initTabs();
		//初始化小红点
		initRedPoint();
		// Deep link: a launch URI carrying a songList query opens that song list's detail screen.
		String songList="";
		// getData() is null for a normal launch, so the resulting exception is swallowed and
		// songList stays empty.
		try{
			songList=getIntent().getData().getQueryParameter("songList");
		}catch (Exception exception){}
		if(songList!=null && !songList.equals("")){
			Intent intent=new Intent();
			intent.putExtra("songlistID",songList);
			intent.setClass(activity, SongListDetailsActivity.class);
			startActivity(intent);
		}
	}
	//小红点
	private void initRedPoint() {
		msgTipView=(MsgView) findViewById(R.id.rtv_msg_tip);
		String flag=AppPreference.getInstance().getString("latest","");
		// The stored "latest" string, empty if never saved, goes to the presenter;
		// RedPointCallback shows msgTipView when the reply says something exists.
		PresenterFactory.getInstance().setParameters(flag).getRedPointPresenter(new RedPointCallback(this));
	}
	//初始化tabBar
	private void initTabs() {
		// TabDb's text, fragment and image arrays are read by the same index, so they must match
		// in length and order. Each tab's text also serves as its tab id, which onTabChanged
		// matches.
		String[] str=TabDb.getTabsTxt();
		for(int i=0;i<str.length;i++){
			//实例化选项卡
			TabHost.TabSpec tab=tabHost.newTabSpec(str[i]).setIndicator(createTabView(i));
			//将Tab按钮添加进入选项卡
			tabHost.addTab(tab,TabDb.getFragments()[i], null);
			tabHost.setTag(Integer.valueOf(i));
		}
	}

	/**
	 * apk更新
	 */
	private void checkUpdate() {
		// Debug builds put the update library into debug mode; updates are checked on any network,
		// not only Wi-Fi.
		if (AppApplication.isDebug()) {
			UpdateConfig.setDebug(true);
		}
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
	}

	/**
	 * 创建选项卡 TabView
	 */
	private View createTabView(final int index) {
		View view=LayoutInflater.from(this).inflate(R.layout.footer_tabs, null);
		view.setBackgroundResource(R.drawable.nu);
		((TextView) view.findViewById(R.id.tvTab)).setText(TabDb.getTabsTxt()[index]);
		// Tab 0 starts highlighted because it is the current tab at startup; refreshTabIcons
		// restyles every tab after each change.
		if(index==0){
			((TextView) view.findViewById(R.id.tvTab)).setTextColor(Color.RED);
			((ImageView) view.findViewById(R.id.ivImg)).setBackgroundResource(TabDb.getTabsImgLight()[index]);
		}else{
			((ImageView) view.findViewById(R.id.ivImg)).setBackgroundResource(TabDb.getTabsImg()[index]);
		}
		return view;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 选项卡改变
	 */
	@Override
	public void onTabChanged(String tabId) {
		// Each case logs an analytics event, and opening the "朋友" tab also hides the unread red
		// point.
		switch (tabId){
			case "朋友":
				ZhuGeUtils.addEvent("tabbar_search", "","");
				msgTipView.setVisibility(View.GONE);

				break;

			case "我的":
				ZhuGeUtils.addEvent("tabbar_mine", "","");

				break;

			case "帐号":
				ZhuGeUtils.addEvent("tabbar_account", "","");

				break;

			default:
				break;
		}

		this.refreshTabIcons();
	}
	/**
	 * 刷新选项卡
	 */
	private void refreshTabIcons() {
		// Walks the tab widget's children, which must be in the same order as TabDb's image
		// arrays. The current tab gets red text and the light icon; the others get gray text and
		// the normal icon.
		TabWidget tbw=tabHost.getTabWidget();
		//对整个选项卡遍历
		for(int i=0;i<tbw.getChildCount();i++){
			//将每一个选项卡取出
			View view=tbw.getChildAt(i);
			ImageView iv=(ImageView) view.findViewById(R.id.ivImg);
			if(i==tabHost.getCurrentTab()){
				((TextView) view.findViewById(R.id.tvTab)).setTextColor(Color.RED);
				iv.setBackgroundResource(TabDb.getTabsImgLight()[i]);
			}else{
				((TextView) view.findViewById(R.id.tvTab)).setTextColor(getResources().getColor(R.color.gray));
				iv.setBackgroundResource(TabDb.getTabsImg()[i]);
			}
		}
	}

	private void initFloatingMenu(){

        // Item side is 140 px on the 720-wide reference screen, scaled to the real width: scanleX
        // 1.5 gives 210 px.
        int itemBottonSize=(int) (scanleX*140);
		ImageView itemBoton1 = new ImageView(this);
        ViewGroup.LayoutParams imageParams=new ViewGroup.LayoutParams(itemBottonSize,itemBottonSize);
        itemBoton1.setLayoutParams(imageParams);
        itemBoton1.setImageResource(R.drawable.jianzou);
		ImageView itemBoton2 = new ImageView(this);
		itemBoton2.setLayoutParams(new ViewGroup.LayoutParams(itemBottonSize,itemBottonSize));
		itemBoton2.setImageResource(R.drawable.manpao);
		ImageView itemBoton3 = new ImageView(this);
		itemBoton3.setLayoutParams(new ViewGroup.LayoutParams(itemBottonSize,itemBottonSize));
		itemBoton3.setImageResource(R.drawable.kuaipao);
		// The walk, slow-run and fast-run items fan out between angles 225 and 315 around
		// centerButtons.
		floatingMenu = new FloatingActionMenu.Builder(this)
				.setStartAngle(225).setEndAngle(315)//菜单位置
				.setRadius(getResources().getDimensionPixelSize(R.dimen.radius_large))//菜单半径
				.addSubActionView(itemBoton1)
				.addSubActionView(itemBoton2)
				.addSubActionView(itemBoton3)
				.attachTo(centerButtons)
				.build();
		itemBoton1.setOnClickListener(new WalkItemClickListener(this));
		itemBoton2.setOnClickListener(new SlowRunItemClickListener(this));
		itemBoton3.setOnClickListener(new FastRunItemClickListener(this));
		floatingMenu.setStateChangeListener(new MenuStateListener(this));
	}

	public Animation rotateView(float fromDegrees ,float toDegrees ,int durationMillis){
		// Pivots at the view's centre; fill-after keeps the final angle once the animation ends.
		RotateAnimation rotate=new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}
	/**  * 按钮缩小的动画  *  *  */
	private Animation scaleOutAnimation(int duration) {
		// Shrinks from full size to nothing about the centre, and fill-after keeps the view
		// shrunk.
		Animation scaleOutAnimation = new ScaleAnimation(1.0f,0.0f,1.0f,0.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		scaleOutAnimation.setDuration(duration);
		scaleOutAnimation.setFillAfter(true);
		return scaleOutAnimation;
	}

	/**  * 按钮放大的动画  *  *  */
	private Animation scaleInAnimation(int duration) {
		Animation scaleOutAnimation = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		scaleOutAnimation.setDuration(duration);
		scaleOutAnimation.setFillAfter(true);
		return scaleOutAnimation;
	}
	/** 打开菜单时所触发的动画 */
	final void openMenuAnimation(int duration) {
		//对中心按钮进行缩放动画
		Animation scanle=scaleOutAnimation(duration);
		//进行旋转动画
		Animation rotate= rotateView(0.0f, 360.0f, duration);
		// A set with a shared interpolator runs the rotation and the shrink together, so
		// centerButton spins while it vanishes; closeButton and centerButtons only spin.
		AnimationSet intimationSet=new AnimationSet(true);
		intimationSet.setFillAfter(true);
		intimationSet.addAnimation(rotate);
		intimationSet.addAnimation(scanle);
		centerButton.startAnimation(intimationSet);
		closeButton.startAnimation(rotate);
		centerButtons.startAnimation(rotate);
		// Shows the overlay at once; AnimationEndListener hides it only after the close animation.
		floatView.setVisibility(View.VISIBLE);
	}
	/**
	 * 关闭菜单时所触发的动画
	 */
	final void closeMenuAnimation(int duration) {
		//进行旋转动画
		Animation rotate=rotateView(0.0f, 360.0f, duration);
		//缩放动画
		Animation scanle=scaleOutAnimation(duration);
		// closeButton spins and shrinks away while centerButtons spins and grows back from zero.
		AnimationSet animationSet=new AnimationSet(true);
		animationSet.setFillAfter(true);
		animationSet.addAnimation(rotate);
		animationSet.addAnimation(scanle);
		AnimationSet animationSets=new AnimationSet(true);
		animationSets.setFillAfter(true);
		closeButton.startAnimation(animationSet);
		animationSets.addAnimation(scaleInAnimation(duration));
		animationSets.addAnimation(rotate);
		centerButtons.startAnimation(animationSets);
		animationSets.setAnimationListener(new AnimationEndListener(this));
	}
	/**
	 * Shared error handler for network calls. It inspects the message text, so any message
	 * containing "401" counts as unauthorized.
	 */
	public static void systemErr(Throwable throwable) {
		String errCode =throwable.getMessage();
		Log.e("=========token","===========errCode:"+errCode);
		if(errCode!=null){
			// 401 is checked first: the user is told to log in and LoginActivity opens. A 404
			// shows a deleted-song-list toast, and other errors are only logged.
			if(errCode.indexOf("401")!=-1){
				Toast.makeText(AppApplication.getContext(), "请先登录!", Toast.LENGTH_SHORT).show();
				// The activity is started from the application context, which is not an activity,
				// so FLAG_ACTIVITY_NEW_TASK is required.
				AppApplication.getContext().startActivity(new Intent(AppApplication.getContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}else if(errCode.indexOf("404")!=-1){
				Toast.makeText(AppApplication.getContext(), "该歌单已被删除！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 连按两次推出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 2000 ms exit: a press at t followed by one at t+1500 exits, while
			// one at t+2500 only shows the toast again.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				ZhuGeUtils.exitApp(getApplicationContext());
				PlayerUtils.stopService(activity.getApplicationContext());
				finish();
			}
			// Consumes the back key in both branches, so default back handling never runs for it.
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the foreground retries uploads of run logs still stored locally.
		sendLocalLogAll();
	}

	//重新发送本地没发送成功的log
	public static void sendLocalLogAll(){
		// Each slot is sent on its own: a success clears its key through SendRunLogAction, and a
		// failure leaves it for the next resume.
		List<keyToLog> lists=getRunListLogOfLocal();
		for(int i=0;i<lists.size();i++){
			keyToLog keyLog=lists.get(i);
			Log.e("===========","=====sendrunlog====="+new Gson().toJson(keyLog));
			final String runLogKey=keyLog.getKey();
			RunLogList runLogList=keyLog.getLogList();

			// Network work runs on a new thread and callbacks run on the main thread, where the
			// preference writes and toasts happen.
			RetrofitManager.getInstance().getJalravanService().sendRunLog(runLogList)
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new SendRunLogAction(runLogKey),new SendRunLogErrorAction());
		}
	}
	//获取本地的跑步数据列表
	public static List<keyToLog> getRunListLogOfLocal() {
		List<keyToLog> lists=new ArrayList<>();
		// Scans the fixed slots logNum_0 to logNum_19 and skips empty entries, including slots
		// cleared after upload.
		for(int i=0;i<20;i++){
			String key="logNum_"+i;
			String runLogJson=AppPreference.getInstance().getString(key,"");
			if(runLogJson!=null && !runLogJson.equals("")){
				keyToLog logs=new keyToLog();
				// Each non-empty slot must hold RunLogList JSON; the key is kept so the slot can
				// be cleared after a successful upload.
				RunLogList runLogList=new Gson().fromJson(runLogJson,RunLogList.class);
				logs.setKey(key);
				logs.setLogList(runLogList);
				lists.add(logs);
			}
		}

		return lists;
	}
}
