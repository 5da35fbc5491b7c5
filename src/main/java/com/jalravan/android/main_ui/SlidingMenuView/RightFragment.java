/*
 * Builds the right side panel of the sliding menu: three rows open the goal settings, song list
 * and song-switch settings activities. When MusicPlayerMainActivity.wxUser is set, the panel also
 * shows the user's avatar and nickname, opens the user page on avatar tap and sets the version
 * label; otherwise those views keep their layout defaults and get no listeners. Taps on the
 * version label advance the count field and then open a confirm dialog that flips the
 * "hostnametype" preference between "hostname" and "hostnametest" and calls deleteOauth for
 * WeChat.
 */
package com.jalravan.android.main_ui.SlidingMenuView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.AppApplication;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.MusicPlayerMainActivity;
import com.jalravan.android.main_ui.MySongListActivity;
import com.jalravan.android.main_ui.SettingView.MusicSettingActivity;
import com.jalravan.android.main_ui.SettingView.SettingSharkActivity;
import com.jalravan.android.main_ui.UserMsgActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import me.pjq.musicplayer.sdknew.AppPreference;

public class RightFragment extends Fragment {
	/*
	 * 侧边栏的右边部分，放置目标设置、歌单、切歌方式等入口，
	 * 并显示用户的相关信息。
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.right, null);

		LinearLayout mubiao = (LinearLayout) view
				.findViewById(R.id.mubiao_setting);
		mubiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MusicSettingActivity.class);
				startActivity(intent);
			}
		});

		LinearLayout mySongList = (LinearLayout) view
				.findViewById(R.id.mysong_list);
		mySongList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				Intent intent = new Intent();
				intent.putExtra("index", 0);
				intent.setClass(getActivity(), MySongListActivity.class);
				startActivity(intent);
			}
		});


		LinearLayout qiege = (LinearLayout) view
				.findViewById(R.id.qiege_setting);
		qiege.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				startActivity(new Intent(getActivity(), SettingSharkActivity.class));
			}
		});
		LinearLayout imgHand = (LinearLayout) view.findViewById(R.id.wx_image);
		// The avatar, nickname, version label and its tap handler are all set up only when a
		// WeChat user is present.
		if (MusicPlayerMainActivity.wxUser != null) {
			String urlImg = MusicPlayerMainActivity.wxUser.getHeadimgurl();
			// A null or empty avatar URL falls back to the launcher icon as the background.
			if (urlImg != null && !urlImg.equals("")) {
				BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
				bitmapUtils.display(imgHand, urlImg);
				
			} else {
				imgHand.setBackgroundResource(R.drawable.ic_launcher);
			}
			imgHand.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					startActivity(new Intent(getActivity(), UserMsgActivity.class));
				}
			});
			
			TextView userName=(TextView) view.findViewById(R.id.user_name);
			userName.setText(MusicPlayerMainActivity.wxUser.getNickname());
			
			TextView version=(TextView) view.findViewById(R.id.version_number);
			version.setText("跑嗨乐V2.0.3");
			
			// Repeated taps on the version number offer to switch the server
			version.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View clickedView) {
					// The first dialog opens on tap 10, which sees count 9; count is then reset to
					// 0 and incremented to 1, so later dialogs open every 9 taps.
					if(count==9){
						if(AppPreference.getInstance().getString("hostnametype", "hostname").equals("hostname")){
							dialog("确定切换到test服务器？");
						}else{
							dialog("确定切换到api服务器？");
						}
						count=0;
					}
					count++;
				}
			});
		}

		return view;

	}
	/**
	 * Tap counter for the version label; as an instance field it keeps its value across taps and
	 * across view recreation for as long as this fragment instance lives.
	 */
	int count=0;
	
	/**
	 * Shows a confirm dialog with the given message; only the positive button changes any state.
	 */
	private void dialog(String mag){
		 AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		 builder.setTitle("服务器切换");
		 builder.setMessage(mag);
		 
		 builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
						
			@Override
			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Re-reads the preference at confirm time and toggles it; an unset value
					// counts as "hostname", so the first switch goes to "hostnametest".
					if(AppPreference.getInstance().getString("hostnametype", "hostname").equals("hostname")){
						AppPreference.getInstance().setString("hostnametype", "hostnametest");
						Toast.makeText(getActivity(), "已切换到test服务器", Toast.LENGTH_LONG).show();
					}else{
						AppPreference.getInstance().setString("hostnametype", "hostname");
						Toast.makeText(getActivity(), "已切换到api服务器", Toast.LENGTH_LONG).show();
					}
					// Called after either direction of switch, passing WeChat as the platform and
					// the application context.
					MusicPlayerMainActivity.deleteOauth(SHARE_MEDIA.WEIXIN, AppApplication.getContext());
		}});
		 
		 builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
						
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		 
		 builder.create().show();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}
}
