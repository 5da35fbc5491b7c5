/*
 * A music-workout screen that shows the play queue as a scaling cover-flow pager and keeps a
 * running clock that advances only while playback is on. It derives steps per minute from the step
 * counter and records a per-song split each time the page changes. Playback commands and position
 * changes go to the player as broadcasts, and the player's replies arrive through play, pause and
 * updatePlayer. When the user ends the session, the splits are summarised into a log that is
 * handed to the result screen, provided the session ran at least five minutes.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.AppApplication;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.CoverFlowAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialogTwo;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.jalravan.android.main_ui.musicDownLoad.widget.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.utils.PlayerUtils;
import me.pjq.musicplayer.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaySongMusicActivityTwo extends PlayerBaseActivity implements
		View.OnClickListener {

	private TextView sourceText;
	private LinearLayout contentLayout;
	private ImageView nextButton, pauseButton, continueButton, overButton,
			sourceIcon, prevButton;

	ViewPager viewPager;
	private CoverFlowAdapter coverFlowAdapter;
	/**
	 * Index of the page shown now, so onPageSelected can tell which song's split to close and
	 * prev/next can work out their targets.
	 */
	int currentPage;
	/**
	 * Read by the clock timer, so elapsed time only counts while the player reports it is playing.
	 */
	private boolean playing;
	private boolean pausedState;
	/**
	 * Elapsed session time, written from the clock's timer thread and read on the UI thread by the
	 * labels, splits and summary.
	 */
	int hours = 0, minutes = 0, seconds = 0;
	private ArrayList<MusicPlayerItem> playList;
	private MusicPlayerItem currentSongItem;
	private SongLog songLogDraft;
	private String songListId;
	private long startTime;
	private boolean online;
	/**
	 * Session seconds and step count when the last split was closed, so recordSplit can work out
	 * the steps and seconds spent on one song.
	 */
	private int lastElapsedSeconds;
	private int lastStepCount;
	/**
	 * Either "stream" or "cache", sent as the analytics name when the workout ends.
	 */
	private String playMode;
	private boolean streaming;

	private Timer songTimer;
	private String logTag = "oye";

	@Override
	public int setContentContainer() {
		return R.layout.activity_play_song_music_two;
	}

	private boolean autoPlay = true;
	private int lastIndex;
	private int unusedTick;
	FixedSpeedScroller scroller = null;

	@Override
	public void event() {
		// The pager's private scroller is replaced by reflection so page changes animate in 180
		// ms; if the field lookup fails, the default scroller stays in place and only the stack
		// trace is printed.
		playType = 1;
		findViews();
		bindListeners();
		initViewPager();
		changeSongListener();

		try {

			Field mField;

			mField = ViewPager.class.getDeclaredField("mScroller");

			mField.setAccessible(true);

			scroller = new FixedSpeedScroller(viewPager.getContext(),

			new AccelerateInterpolator());

			scroller.setmDuration(180);

			mField.set(viewPager, scroller);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	long idleCount;

	/**
	 * Starts true so the sync timer sends nothing until the first page selection clears it.
	 */
	boolean pendingPosSync = true;

	private void initViewPager() {
		final ArrayList<MusicPlayerItem> nowPlayList = PlayerUtils
				.getNowPlayList();
		// A non-empty queue is required; with an empty or null queue no adapter or listeners are
		// attached, and the page-change and prev/next handlers never run.
		if (PlayerUtils.getNowPlayList() != null
				&& PlayerUtils.getNowPlayList().size() > 0
				|| (nowPlayList != null && nowPlayList.size() != 0)) {
			playList = nowPlayList;
			coverFlowAdapter = new CoverFlowAdapter(playList, this);
			viewPager.setAdapter(coverFlowAdapter);
			viewPager.setOffscreenPageLimit(3);
			// 设置viewpager 滑动动画
			viewPager.setPageTransformer(true, new ScalePageTransformer());
			startTime = System.currentTimeMillis();
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				// Closes the split for the page being left, which is the page current before this change.
				public void onPageSelected(int arg0) {
					idleCount = 0;
					pendingPosSync = false;
					int prevIndex = currentPage;
					currentPage = arg0;

					// Wraps a negative index to the last song, so a split is never read from
					// before the start of the list.
					if (prevIndex < 0) {
						prevIndex = nowPlayList.size() - 1;
					}
					recordSplit(prevIndex);
				}

				public void onPageScrollStateChanged(int arg0) {

				}
			});

			// Touches anywhere in the content area are forwarded to the pager, so the user can
			// swipe outside the cover itself.
			contentLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					return viewPager.dispatchTouchEvent(event);
				}
			});
			// A touch on the pager or either arrow marks a song change as in progress, which stops
			// updatePlayer from moving the pager and lets the sync timer send the new position.
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View arg0, MotionEvent arg1) {
					isInChange = true;
					isNextBtn = false;
					return false;
				}
			});
			nextButton.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View arg0, MotionEvent arg1) {
					isInChange = true;
					isNextBtn = true;
					return false;
				}
			});
			prevButton.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View arg0, MotionEvent arg1) {
					isInChange = true;
					isNextBtn = true;
					return false;
				}
			});
		}
	}

	/**
	 * 向服务端发送切换歌曲的广播
	 */
	public void changeSongListener() {

		songTimer = new Timer();
		songTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				// Runs every 1.5 s. After a page selection has reset idleCount and cleared
				// pendingPosSync, the first tick sends the pager's current item as "pos" and sets
				// pendingPosSync again, so each user-driven page change gives exactly one
				// broadcast.
				if (!pendingPosSync && isInChange) {
					idleCount++;

					if (idleCount == 1) {

						Intent intent = new Intent("ACTION_PLAY_POS");
						intent.putExtra("pos", viewPager.getCurrentItem());
						sendBroadcast(intent);

						pendingPosSync = true;
					}
				}

			}
		}, 0, 1500);

	}

	final void recordSplit(int index) {

		MusicPlayerItem songItem = playList.get(index);
		// Splits under 31 seconds add no entry, yet the markers below still move on, so that time
		// and those steps are dropped rather than carried into the next song. For example, 60 s
		// and 180 steps since the last split give a tempo of 180 steps per minute.
		int elapsedSeconds = seconds + minutes * 60 + hours * 60 * 60;
		int currentStepCount = Integer.parseInt(stepCount.getText()
				.toString());
		int secondSpent = elapsedSeconds - lastElapsedSeconds;
		if (secondSpent > 30) {

			int songSteps = currentStepCount - lastStepCount;
			double tempo = (double) songSteps / secondSpent * 60d;
			Log.i(logTag, "tempo: " + ((int) tempo));
			double score = 0.0d;

			// The expected steps are the song's bpm times its length in minutes. With bpm 160 over
			// 3 minutes, that is 480 expected steps; 400 actual steps score (480 − 80) / 480 ≈
			// 0.83, which gives a match rate of 83. A negative rate is stored as 0.
			int suggestSteps = (int) ((float) songItem.getBpm() * (songItem
					.getTime() / 60));
			score = (suggestSteps - Math.abs(songSteps - suggestSteps))
					/ (double) suggestSteps;

			double matchRate = score * 100.0d;
			Log.i(logTag, "matchRate: " + matchRate);
			SongEntity songEntity = new SongEntity(songItem.getId(),
					songItem.getTime(), secondSpent,
					(int) matchRate > 0 ? (int) matchRate : 0, songSteps,
					(int) tempo);
			songsLog.add(songEntity);
		}

		lastElapsedSeconds = elapsedSeconds;
		lastStepCount = currentStepCount;

	}

	private void bindListeners() {
		startClockTimer();
		pauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		overButton.setOnClickListener(this);

		readIntentState();// 读取intent 数据
	}

	private void readIntentState() {
		Intent intent = getIntent();
		// With no "online" extra, the screen is treated as streaming.
		online = intent.getBooleanExtra("online", true);
		songListId = intent.getStringExtra("songlistID");
		if (online) {
			sourceIcon.setImageResource(R.drawable.data_play_icon);
			sourceText.setText("流媒体播放");
			ZhuGeUtils.addEvent("songlist_streaming_play",
					"", "");
			playMode = "stream";
			streaming = true;

			// When streaming with no network, nothing is started. On mobile data, the user must
			// confirm first, and cancelling closes the screen.
			if (PlayerUtils.isNetworkAvailable(this)) {

				if (!PlayerUtils.isWifiActive(this)) {

					new SweetAlertDialog(this, 4)
							.setTitleText("确定流量播放吗？").setCancelText("取消")
							.setConfirmText("确定").showCancelButton(true)
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(
										SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.cancel();
									finish();
								}
							}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(
										SweetAlertDialog sweetAlertDialog) {
									playAllSongs();
									sweetAlertDialog.cancel();
								}
							}).show();

				} else {

					playAllSongs();
				}

			}
		} else {
			streaming = false;
			sourceIcon.setImageResource(R.drawable.data_paly_local);
			sourceText.setText("本地播放");
			ZhuGeUtils.addEvent("songlist_cache_play", "",
					"");
			playMode = "cache";
			// Local playback starts at once, with no dialog.
			playAllSongs();
			autoPlay = false;

		}

	}

	final void playAllSongs() {

		Intent broadIntent = new Intent("ACTION_PLAY_ALL_SONGS");
		sendBroadcast(broadIntent);
	}

	private void findViews() {
		stepCount = (TextView) findViewById(R.id.song_num_center);
		totalTime = (TextView) findViewById(R.id.time_consume_txt);
		stepFreq = (TextView) findViewById(R.id.speed_txt);
		sourceIcon = (ImageView) findViewById(R.id.play_music_from_icon);
		sourceText = (TextView) findViewById(R.id.play_music_from_txt);
		continueButton = (ImageView) findViewById(R.id.continue_step);
		overButton = (ImageView) findViewById(R.id.over_step);
		prevButton = (ImageView) findViewById(R.id.prev_music);
		nextButton = (ImageView) findViewById(R.id.next_music);
		pauseButton = (ImageView) findViewById(R.id.pause_music);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		contentLayout = (LinearLayout) findViewById(R.id.rl_content);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 继续
		case R.id.continue_step:
			// Continue and pause both send the same pause broadcast 200 ms after the tap. The
			// on-screen controls only switch when the player answers through play or pause.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent playIntent = new Intent(
							"ACTION_PAUSE_SONG");
					context.sendBroadcast(playIntent);
				}
			}, 200);

			break;
		// 结束运动
		case R.id.over_step:
			finishWorkout();
			break;
		// 上一首
		case R.id.prev_music:

			// Streaming mode is detected from the source label text set in readIntentState.
			// Without a network, the move is refused with a toast.
			if (!PlayerUtils.isNetworkAvailable(this)
					&& sourceText.getText().toString().equals("流媒体播放")) {
				ToastUtil.showToast(this, "当前网络不好");
				return;
			}

			// Moves only while isNextBtn is set, either by the arrow touch listeners or after a
			// play or pause reply. Stepping back from the first page wraps to the last.
			if (isNextBtn) {

				int totalCount = playList.size();
				int moveIndex = currentPage - 1;

				if (moveIndex < 0) {
					moveIndex = totalCount - 1;
				}

				viewPager.setCurrentItem(moveIndex, true);
			}
			break;
		case R.id.pause_music:
			// 暂停按钮按下
			Log.i("test", "pause_music: ");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent broadIntent = new Intent(
							"ACTION_PAUSE_SONG");
					context.sendBroadcast(broadIntent);

				}
			}, 200);
			break;
		case R.id.next_music:

			if (!PlayerUtils.isNetworkAvailable(this)
					&& sourceText.getText().toString().equals("流媒体播放")) {
				ToastUtil.showToast(this, "当前网络不好");
				return;
			}

			if (isNextBtn) {
				int totalCount = playList.size();
				int moveIndex = currentPage + 1;

				// 大于了
				if (moveIndex >= totalCount) {
					moveIndex = 0;
				}

				viewPager.setCurrentItem(moveIndex, true);
			}
			break;
		}

	}

	/**
	 * 完成运动
	 */
	private void finishWorkout() {

		JSONObject jsonObject = new JSONObject();
		try {

			// Duration is sent in whole minutes, so seconds are dropped.
			jsonObject.put("duration", hours * 60 + minutes);
			jsonObject.put("ID", songListId);
			jsonObject.put("name", playMode);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		ZhuGeUtils.addMultipleEvent("song_list_played",
				jsonObject);
		// With at least five whole minutes, the clock is stopped, the current song's split is
		// closed, and the step total, real tempo, clock text and full SongLog are passed to
		// RunOverActivity. Shorter sessions only offer to quit without saving.
		if ((hours * 60 + minutes) >= 5) {
			timer.cancel();
			recordSplit(currentPage);
			Intent intent = new Intent(this, RunOverActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("stepCount", stepCount.getText().toString());
			SongLog log = buildSongLog();
			bundle.putString("stepFreq", log.getTempoReal() + "");
			bundle.putString("totalTime", totalTime.getText().toString());
			bundle.putSerializable("songLog", log);
			intent.putExtras(bundle);
			startActivity(intent);
			AppPreference.getInstance().setString("log_test",
					AppApplication.logStr.toString());
			finish();
		} else {

			new SweetAlertDialogTwo(this, 4)

			.setTitleText("是否结束运动？").setContentText(
					"运动时间过短,无法保存记录").setCancelText("取消")
					.setConfirmText("确定").showCancelButton(true)
					.setCancelClickListener(new SweetAlertDialogTwo.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialogTwo sweetAlertDialogTwo) {

							sweetAlertDialogTwo.cancel();
						}
					})
					.setConfirmClickListener(new SweetAlertDialogTwo.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialogTwo sweetAlertDialog) {

							sweetAlertDialog.cancel();
							finish();
						}
					}).show();
		}
	}

	/**
	 * 手动 点击显示暂停按钮
	 */
	final void showPauseControls() {
		// Clears pausedState so updatePlayer does not switch the controls again. The animated hide
		// and show calls are followed by explicit visibility so the final state does not depend on
		// the animation.
		pausedState = false;
		setShowView(pauseButton);
		pauseButton.setVisibility(View.VISIBLE);
		setHideView(continueButton);
		setHideView(overButton);
		continueButton.setVisibility(View.GONE);
		overButton.setVisibility(View.GONE);
	}

	/**
	 * 播放按钮点击
	 */
	private void showResumeControls() {
		pausedState = true;
		setHideView(pauseButton);
		pauseButton.setVisibility(View.GONE);
		setShowView(continueButton);
		setShowView(overButton);
		continueButton.setVisibility(View.VISIBLE);
		overButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 实现PlayerBaseActivtiy方法 开始按钮
	 */
	@Override
	public void play() {
		super.play();
		playing = true;
		// The controls switch only when the base class's isPauseBtn flag is set.
		if (isPauseBtn) {

			showPauseControls();

		}

		playerState = PlayerState.PLAYING;
		isNextBtn = true;
		Log.i("test", "pause_music:play ");
	}

	/**
	 * 实现PlayerBaseActivtiy方法 暂停按钮
	 */
	@Override
	public void pause() {
		super.pause();
		playing = false;
		if (isPauseBtn) {

			showResumeControls();

		}

		playerState = PlayerState.PAUSED;
		isNextBtn = true;
		Log.i("test", "pause_music:pause ");
	}

	/**
	 * 实现PlayerBaseActivtiy方法
	 */
	@Override
	public void updatePlayer(Intent intent) {
		super.updatePlayer(intent);
		playing = true;
		// When the "pos" extra is missing, position 0 is used.
		final int pos = intent.getIntExtra("pos", 0);
		if (pausedState) {

			// This runs on the UI thread because updatePlayer may be called off it, and the
			// controls must go back to the pause layout after a paused state.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					showPauseControls();
				}
			});
		}

		// 如果没有切换歌曲进行同步刷新
		if (!isInChange) {
			viewPager.setCurrentItem(pos, true);
			Log.i("test", "pause_music:nextmusic ");
		}
		Log.i("test", "pause_music:updatePlayer ");
	}

	/**
	 * 底部播放状态
	 */
	private void startClockTimer() {
		timer = new Timer();
		final Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Works on local copies and then writes them back, rolling seconds into minutes
				// and minutes into hours at 60.
				int second = seconds;
				int minute = minutes;
				int hour = hours;
				if (playing) {
					if (++second >= 60) {
						++minute;
						second = 0;
					}
					if (minute >= 60) {
						++hour;
						minute = 0;
					}
					seconds = second;
					minutes = minute;
					hours = hour;
					runOnUiThread(new Runnable() {
						public void run() {
							String secondText = "" + seconds;
							String minuteText = "" + minutes;
							String hourText = "" + hours;
							if (10 > seconds)
								secondText = "0" + secondText;
							if (10 > minutes)
								minuteText = "0" + minuteText;
							if (10 > hours)
								hourText = "0" + hourText;
							totalTime.setText(hourText + ":" + minuteText + ":" + secondText);

							// For the first minute, the rate is the average steps per second times
							// 60. After that, it is the step count now minus the count stored for
							// the same seconds value a minute earlier. If that slot is missing,
							// the search walks forward modulo 60 to the next stored one. For
							// example, 300 steps at 02:15 with 180 stored at 01:15 shows 120.
							int numSteps = Integer.parseInt(stepCount
									.getText().toString());
							float timeInHrs = minutes * 60 + hours * 3600
									+ seconds;
							if (timeInHrs <= 0)
								timeInHrs = 1;
							double speed = numSteps / timeInHrs;

							if (minutes >= 1) {
								int i = seconds;
								while (map.get(i) == null) {
									i = (i + 1) % 60;
								}
								int preSteps = map.get(i);
								double currentSpeed = numSteps - preSteps;

								stepFreq.setText("" + (int) currentSpeed);
							} else {

								stepFreq.setText("" + (int) (speed * 60));
							}
							map.put(seconds, numSteps);

						}
					});
				}
			}
		}, 0, 1000);
	}

	private SongLog buildSongLog() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeStr = sdf.format(new Date(startTime));
		// The date and time are joined with "T" in place of the space, giving an ISO-style local
		// timestamp.
		String[] timeArr = timeStr.split(" ");
		timeStr = timeArr[0] + "T" + timeArr[1];
		SongLog sl = new SongLog();
		sl.setStartedOn(timeStr);
		int i = 0;

		int songTempo = 0;
		for (; i < songsLog.size(); i++) {
			songTempo += songsLog.get(i).getTempoReal();
		}
		int stepTotal = Integer.parseInt(stepCount.getText().toString());
		// The real tempo is total steps divided by whole minutes, using integer division. It is
		// set only when at least one split exists; for example, 1000 steps over 7 minutes gives
		// 142. finishWorkout calls this only after five or more minutes, so the divisor is never
		// zero there.
		int timeInMin = minutes + hours * 60;
		sl.setStepCount(stepTotal);
		sl.setDuration(seconds + minutes * 60 + hours * 60 * 60);
		sl.setContentType("songList");
		sl.setSongList(songListId);
		sl.setSongs(songsLog);
		sl.setDevice(new SongLog.Device());
		if (songsLog.size() > 0) {
			sl.setTempoReal(stepTotal / timeInMin);
		}
		return sl;
	}

	@Override
	protected void onStop() {
		super.onStop();
		L.sendLogToServer("Exit", this.getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		// Only the position-sync timer is cancelled here. The clock timer is cancelled in
		// finishWorkout.
		if (songTimer != null) {
			songTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// The stop-music broadcast is delayed 200 ms after the screen starts finishing. This runs
		// on every exit path, including the dialog cancels.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent playIntent = new Intent("ACTION_STOP_MUSIC");
				context.sendBroadcast(playIntent);
			}
		}, 200);

	}

	@Override
	public void onResume() {
		super.onResume();
		L.sendLogToServer("Enter", this.getClass().getSimpleName());
	}

	/**
	 * 自定义viewpager的跳转动画
	 * 
	 */
	public class ScalePageTransformer implements ViewPager.PageTransformer {

		private static final String tag = "ScalePageTransformer";
		public static final float MAX_SCALE = 1.0f;
		public static final float MIN_SCALE = 0.8f;

		@Override
		public void transformPage(View view, float position) {
			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				position = -1;
			} else if (position > 1) { // (1,+Infinity]
				// This page is way off-screen to the right.
				position = 1;
			}

			float scaleFactor;
			if (position < 0) { // [-1,0)
				scaleFactor = 1 + position;
			} else { // (0,1]
				scaleFactor = 1 - position;
			}

			scaleFactor = scaleFactor * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;

			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
			view.setAlpha(scaleFactor);
		}
	}

}
