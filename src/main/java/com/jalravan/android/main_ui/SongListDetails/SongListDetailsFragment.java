/*
 * Shows the detail screen for one song list. The list is fetched by the "songlistID" intent extra,
 * and the screen fills in the header, tempo icon, creator, favorite state, a tempo curve, one row
 * per song, and avatars from recent run records. Tapping a row plays a preview through a
 * MediaPlayer owned by the fragment, while the start-running button hands the whole list to the
 * player screen, either online or from downloaded files. Download, favorite and share actions call
 * the server and the local database, and download progress arrives through the event bus that is
 * registered in onCreate and unregistered in onDestroy. Scrolling the page pins the curve strip to
 * the top and moves it in step with the song list.
 */
package com.jalravan.android.main_ui.SongListDetails;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.facebook.common.soloader.SoLoaderShim;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.eventbus.Subscribe;
import com.jalravan.android.AppApplication;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.WxLogin;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackShareEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RunRecordEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.ShareSongListBody;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.PlaySongMusicActivityTwo;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.RunRecordActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.CollectionUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.LoadingLayoutHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.PopupWindowHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShareMsgUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.android.main_ui.my_account.OtherUserActivity;
import com.jalravan.android.old.activity.fragment.BaseFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;

import common.db_help.DbSongEntity;
import common.db_help.DbSongListEntity;
import common.db_help.InstensApi;
import common.model.request.FavoritesReq;
import common.model.response.DeleteResult;
import common.model.response.FavoritesRes;
import common.model.response.RecommendMusicNew;
import common.retrofit.RetrofitManager;
import common.util.BusUtil;
import common.util.StatUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.download.DownloadManager;
import me.pjq.musicplayer.utils.PlayerUtils;
import me.pjq.musicplayer.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SongListDetailsFragment extends BaseFragment
{
	/**
	 * Download states kept as the tag of downloadText; the click, restore and progress handlers
	 * branch on these values. NORMAL is the tag set before any local download state has been read.
	 */
	public static final int DOWNLOADING = 1;
	public static final int NORMAL = 3;
	public static final int PAUSE = 0;
	public static final int COMPLETE = 2;
	/**
	 * Static and so shared by every instance; it is set in onCreate and again in onResume, so
	 * handlers use the host of the most recently resumed instance.
	 */
	static Activity activity;
	/**
	 * Loaded list shared statically; it is null until the fetch succeeds, which the start-running,
	 * download and share handlers check before using it. onResume points it back at this
	 * instance's loadedSongs.
	 */
	public static RecommendMusicNew songs = null;
	/**
	 * Its tag holds the index of the row last loaded by setLightItem, starting at 0 from
	 * initViews.
	 */
	public static ImageButton playButtonBig = null;
	/**
	 * Index of the highlighted point on the curve, with -1 meaning none; setLightItem sets it and
	 * onDestroy resets it.
	 */
	public static int playPointIndex = -1;
	View notificationView;
	String songListName;
	LinearLayout tempLayout;
	LinearLayout tempTopLayout;
	LinearLayout songListLayout;
	/**
	 * Filled by getViewRect once layout happens; tempLayoutTop is the scroll offset at which the
	 * curve strip gets pinned to the top.
	 */
	int tempLayoutHeight;
	int tempLayoutTop;
	/**
	 * Width of the curve strip, refreshed from the strip's child on each pinned scroll.
	 */
	int quxianWidth;
	TextView runCountView;
	LinearLayout bottomLayout;
	SimpleDraweeView headOne;
	SimpleDraweeView headTwo;
	SimpleDraweeView headThree;
	SimpleDraweeView headFour;
	SimpleDraweeView headFive;
	private  RequestQueue requestQueue;

	LinearLayout listenerIconLayout;
	int screenWidth;
	LoadingLayoutHelper loadingHelper;
	ImageView tempoTypeIcon;
	TextView bpmView;
	View rootView;
	HorizontalScrollView quxianScroll;
    RelativeLayout titleBar;
	String[] codeTable;
	LineGraphicView lineGraphic;
	TextView downloadText;
	TextView collectionText;
	private ImageView downloadIcon;
	ImageView collectIcon;
	private ProgressBar progressBar;
	private String songListId;
	DownloadManager downloadManager;
	private Button moreButton;
	PopupWindowHelper sharePopup;
	View.OnClickListener shareClickListener;
	SimpleDraweeView backgroundImage;
	SimpleDraweeView headImage;
	TextView nicknameView;
	private TextView startRunningView;
	private TextView titleView;
	private MyScrollView scrollView;
	MediaPlayer mediaPlayer;
	String logTag = "SongListDetailsFragment";
	/**
	 * Curve strip inflated from buy_layout; onScroll moves this single view between tempLayout and
	 * tempTopLayout.
	 */
	static View buyLayoutView;
	String songListLogId = "";
	/**
	 * Last progress value received from the bus for this list; 0 means nothing has been reported
	 * yet, and the download click checks for that.
	 */
	int downloadProgress = 0;
	/**
	 * Id of the song last loaded into the preview player; playSong compares against it to decide
	 * between loading a new source and toggling the current one.
	 */
	private String currentSongId = "2324";
	/**
	 * Per-instance copy of the fetched list, used to restore the static songs field on resume.
	 */
	private RecommendMusicNew loadedSongs;
	/**
	 * Becomes true only after the current preview source finishes preparing, so playSong never
	 * resumes a player that is still preparing.
	 */
	private boolean previewPrepared = false;
	/**
	 * Loads the native webp library when the class is initialised; an UnsatisfiedLinkError is
	 * swallowed so the class still loads without it.
	 */
	static
	{
		try
		{
			SoLoaderShim.loadLibrary("webp");
		}
		catch (UnsatisfiedLinkError e)
		{
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Captured here because later handlers and the run-record callback reach the host through
		// the static field.
		activity = this.getActivity();

		codeTable = new String[] { "00", "11", "22", "33", "44", "55", "66",
				"77", "88", "99", "AA", "BB", "CC", "DD", "EE", "FF" };

		// Needed for onEvent to receive download progress; onDestroy unregisters, otherwise the
		// bus would keep a reference to this fragment.
		BusUtil.getInstance().getBus().register(this);
		// Used in onScroll as the visible width when clamping the curve's scroll offset.
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();



	}

	@Override
	protected View onGetFragmentView(LayoutInflater inflater) {
		// Inflated with a null parent, so the layout params of the root come from the inflater
		// defaults rather than a container.
		rootView = getActivity().getLayoutInflater()
				.inflate(R.layout.songlist_detail, null);
		rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
        titleBar = (RelativeLayout) rootView.findViewById(R.id.title_bar);
		scrollView = (MyScrollView) rootView.findViewById(R.id.scrollView);
		tempLayout = (LinearLayout) rootView.findViewById(R.id.tempView);
		tempTopLayout = (LinearLayout) rootView.findViewById(R.id.tempViewTop);
		// The listener goes on before any curve exists; onScroll does nothing until initQuxian has
		// set lineGraphic.
		onScrollList(scrollView);

		buyLayoutView = LayoutInflater.from(getActivity()).inflate(
				R.layout.buy_layout, null);
		quxianScroll = (HorizontalScrollView) buyLayoutView
				.findViewById(R.id.quxianScroll);
		// The curve strip starts in the normal flow inside tempLayout and only moves to
		// tempTopLayout once the page scrolls past it.
		tempLayout.addView(buyLayoutView);
		songListLayout = (LinearLayout) rootView.findViewById(R.id.list);
		// Each call adds a listener that records one measurement: sign 1 gives the height, 2 gives
		// the top, 3 gives the width.
		getViewRect(tempLayout, 1);
		getViewRect(tempLayout, 2);
		getViewRect(quxianScroll, 3);
		// The curve only scrolls along with the song list, never by touch
		quxianScroll.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});

		notificationView = rootView.findViewById(R.id.notification);
		// Once the notification is tapped, the preference flag is set and the notification stays
		// hidden on every later visit.
		if(AppPreference.getInstance().getBoolean("SONG_DETAIL_NOTIFICATION", false)){
			notificationView.setVisibility(View.GONE);
		}else{
			notificationView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppPreference.getInstance().setBoolean("SONG_DETAIL_NOTIFICATION", true);
					notificationView.setVisibility(View.GONE);
				}
			});
		}
		return rootView;
	}

	/**
	 * Adds a global layout listener that is never removed, so the chosen field is refreshed on
	 * every layout pass, not just the first. A sign other than 1, 2 or 3 records nothing.
	 */
	public void getViewRect(final View view, final int sign)
	{
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				if (sign == 1)
				{
					tempLayoutHeight = view.getHeight();
				}
				else if (sign == 2)
				{
					tempLayoutTop = view.getTop();
				}
				else if (sign == 3)
				{
					quxianWidth = view.getWidth();
				}
			}
		});
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Pairs with the "Enter" log in onResume so the server sees each visit bracketed.
		L.sendLogToServer("Exit", this.getClass().getSimpleName());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		activity = this.getActivity();
		// Re-points the shared static list at this instance's data, in case another instance
		// replaced it while this one was in the background.
		songs = loadedSongs;
		L.sendLogToServer("Enter", this.getClass().getSimpleName());
		ZhuGeUtils.addEvent("songlist_detail_show", "", "");
	}


    @Override
    protected void ensureUi() {
        // initViews needs rootView, so this runs only after onGetFragmentView has inflated the
        // layout.
        titlebarHelper.setRightTextIcon(R.drawable.share_icon);
        titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        initViews();
    }

    @Override
	public void changeToFragment(String tag)
	{

	}

	private void initViews()
	{
        // If the intent carries no "songlistID", id is null and every request below is made with
        // null.
        Intent intent =this.getActivity().getIntent();
        final String id = intent.getStringExtra("songlistID");
        songListLogId = intent.getStringExtra("songListLogId");
		songListId = id;

		// Its loading layout stays visible until the list fetch succeeds, and the error handler
		// writes its message into it.
		loadingHelper = new LoadingLayoutHelper(rootView, activity);

		titleView = (TextView) rootView.findViewById(R.id.title_bar_name);

        downloadText = (TextView) rootView.findViewById(R.id.songsdetail_download_icon);
        collectionText = (TextView) rootView.findViewById(R.id.songsdetail_collection_icon);
        progressBar = (ProgressBar) rootView.findViewById(R.id.songsdetail_progress);

		moreButton = (Button) rootView.findViewById(R.id.more);

		headImage = (SimpleDraweeView) rootView.findViewById(R.id.songdetail_head);
		nicknameView = (TextView) rootView.findViewById(R.id.songdetail_nickname);
		playButtonBig = (ImageButton) rootView.findViewById(R.id.big_button);
		backgroundImage = (SimpleDraweeView) rootView.findViewById(R.id.songdetail_bg);
		headImage = (SimpleDraweeView) rootView.findViewById(R.id.songdetail_head);
		startRunningView = (TextView) rootView.findViewById(R.id.start_running);
		runCountView = (TextView) rootView.findViewById(R.id.run_count);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
		headOne = (SimpleDraweeView) rootView.findViewById(R.id.head_one);
		headTwo = (SimpleDraweeView) rootView.findViewById(R.id.head_two);
		headThree = (SimpleDraweeView) rootView.findViewById(R.id.head_three);
		headFour = (SimpleDraweeView) rootView.findViewById(R.id.head_four);
		headFive = (SimpleDraweeView) rootView.findViewById(R.id.head_five);
		listenerIconLayout = (LinearLayout) rootView
				.findViewById(R.id.listener_icon);
		tempoTypeIcon = (ImageView) rootView.findViewById(R.id.tempo_type);
		bpmView = (TextView) rootView.findViewById(R.id.songs_bpm);
		downloadIcon = (ImageView) rootView.findViewById(R.id.download_icon);
		collectIcon = (ImageView) rootView.findViewById(R.id.collect_icon);

		// Asks for run records of this list with the arguments 5 and 1; on success the callback
		// fills up to five avatar slots, and on failure the avatars keep their layout state.
		PresenterFactory.getInstance().getRunRecordVolley(id, 5, 1,
				new ViewFactory<List<RunRecordEntity>>()
				{
					@Override
					public void onSuccess(List<RunRecordEntity> list)
					{
						handleRunRecords(list);
					}

					public void handleRunRecords(final List<RunRecordEntity> list)
					{
						// An empty list hides all five avatars and leaves bottomLayout without a
						// click listener, so the run-record screen cannot be opened.
						if (list.size() > 0)
						{
							bottomLayout.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									Intent intent = new Intent(activity, RunRecordActivity.class);
									intent.putExtra("songListId", id);
									startActivity(intent);

								}
							});

							// Each branch shows the first n avatars and hides the rest; for
							// example, three records fill heads one to three and hide four and
							// five. Five or more records fill all five slots.
							if (list.size() >= 5)
							{
								HttpUtils.newInstance().setSmallImage(30, 30,
										list.get(4).getUser()
												.getHeadingImgUrl(), headFive);
								HttpUtils.newInstance().setSmallImage(30, 30,
										list.get(0).getUser()
												.getHeadingImgUrl(), headOne);
								HttpUtils.newInstance().setSmallImage(30, 30,
										list.get(1).getUser()
												.getHeadingImgUrl(), headTwo);
								HttpUtils.newInstance()
										.setSmallImage(30, 30, list.get(2)
												.getUser().getHeadingImgUrl(),
												headThree);
								HttpUtils.newInstance()
										.setSmallImage(30, 30, list.get(3)
												.getUser().getHeadingImgUrl(),
												headFour);
							}
							else if (list.size() >= 4)
							{

								HttpUtils.newInstance().setSmallImage(30, 30,
										list.get(0).getUser()
												.getHeadingImgUrl(), headOne);
								HttpUtils.newInstance().setSmallImage(30, 30,
										list.get(1).getUser()
												.getHeadingImgUrl(), headTwo);
								HttpUtils.newInstance()
										.setSmallImage(30, 30, list.get(2)
												.getUser().getHeadingImgUrl(),
												headThree);
								HttpUtils.newInstance()
										.setSmallImage(30, 30, list.get(3)
												.getUser().getHeadingImgUrl(),
												headFour);
								headFive.setVisibility(View.GONE);
							}
							else if (list.size() >= 3)
							{

								HttpUtils.newInstance().setSmallImage(30, 30,
										list.get(0).getUser()
												.getHeadingImgUrl(), headOne);
								HttpUtils.newInstance().setSmallImage(30, 30,
										list.get(1).getUser()
												.getHeadingImgUrl(), headTwo);
								HttpUtils.newInstance()
										.setSmallImage(30, 30, list.get(2)
												.getUser().getHeadingImgUrl(),
												headThree);
								headFour.setVisibility(View.GONE);
								headFive.setVisibility(View.GONE);
							}
							else if (list.size() >= 2)
							{

								HttpUtils.newInstance().setSmallImage(30, 30,
										list.get(0).getUser()
												.getHeadingImgUrl(), headOne);
								HttpUtils.newInstance().setSmallImage(30, 30,
										list.get(1).getUser()
												.getHeadingImgUrl(), headTwo);
								headThree.setVisibility(View.GONE);
								headFour.setVisibility(View.GONE);
								headFive.setVisibility(View.GONE);
							}
							else if (list.size() >= 1)
							{

								HttpUtils.newInstance().setSmallImage(30, 30,
										list.get(0).getUser()
												.getHeadingImgUrl(), headOne);
								headTwo.setVisibility(View.GONE);
								headThree.setVisibility(View.GONE);
								headFour.setVisibility(View.GONE);
								headFive.setVisibility(View.GONE);
							}

						}
						else
						{
							headOne.setVisibility(View.GONE);
							headTwo.setVisibility(View.GONE);
							headThree.setVisibility(View.GONE);
							headFour.setVisibility(View.GONE);
							headFive.setVisibility(View.GONE);
						}

					}


					@Override
					public void onFailed(Throwable e)
					{
					}
				});

		// Matches the index comparison in setLightItem, so row 0 is initially treated as the
		// already-loaded row.
		playButtonBig.setTag(0);
		startRunningView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Stops the preview before leaving, whether or not the user ends up logged in.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
				// The token "youke" is treated as not logged in: a toast is shown, the login
				// screen opens, and no run starts.
				if(AppPreference.getInstance().getToken().equals("youke")){
					Toast.makeText(AppApplication.getContext(), "请先登录!", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(getActivity(),WxLogin.class));
					return;
				}

				ZhuGeUtils.addEvent("songlist_detail_start_run", "", "");
				if (PlayerUtils.isPlaying())
				{
					PlayerUtils.pause(getApplicationContext());
				}

				Intent intent = new Intent(activity,PlaySongMusicActivityTwo.class);
				DbSongListEntity songListEntity = InstensApi.getApi(activity).getSongListMsg(id);
				// If the database already holds this list with a nonzero downloaded count, the
				// player screen is opened offline and the download manager is re-initialised with
				// true. Otherwise the list is played online.
				if(songListEntity != null && songListEntity.getSongDownloadNum() != 0)
				{
					intent.putExtra("online", false);
					downloadManager.init(true);

				}
				else
				{
					// The online path needs both network and a loaded list; without them the
					// handler returns before starting anything.
					if (!PlayerUtils.isNetworkAvailable(getApplicationContext())){
						ToastUtil.showToast(activity, "网络不可用");
						return;
					}
					if (songs == null) return;

					ArrayList<MusicPlayerItem> musicPlayerItemList = buildPlayerItems();

					PlayerUtils.playListOnLine(getApplicationContext(), musicPlayerItemList);
					intent.putExtra("online", true);
				}
				intent.putExtra("songlistID", id);
				activity.startActivity(intent);
				// Finishing this screen means backing out of the player does not return here.
				getActivity().finish();
			}
		});


        // Dismisses the popup, reports the share to the server (whose result is only logged), and
        // then shares to the platform that matches the clicked view's id. Ids that match no case
        // still trigger the server report.
        shareClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZhuGeUtils.addEvent("songlist_share_click", "", "");
				sharePopup.dismiss();

                PresenterFactory.getInstance().setParameters(new ShareSongListBody(id)).getShareMsgPresenter(new ViewFactory<BackShareEntity>() {
                    @Override
                    public void onSuccess(BackShareEntity backShareEntity) {
                        handleShareResult(backShareEntity);
                    }

                    public void handleShareResult(BackShareEntity shareEntity){
                        Log.i(logTag, "onSuccess: ");
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        Log.i(logTag, "onFailed: ");
                    }
                });
				switch (v.getId())
				{
					case R.id.share_wx :
						shareSongList(SHARE_MEDIA.WEIXIN);
						StatUtils.onEvent(activity, "share_to_weixin");
						ZhuGeUtils.addEvent("songlist_share_friend", "", "");
						break;
					case R.id.wx_friendcenter :
						shareSongList(SHARE_MEDIA.WEIXIN_CIRCLE);
						StatUtils.onEvent(activity, "share_to_weixin_friends");
						ZhuGeUtils.addEvent("songlist_share_timeline", "", "");

						break;
					case R.id.weibo :
						shareSongList(SHARE_MEDIA.SINA);
						StatUtils.onEvent(activity, "share_to_sina");
						ZhuGeUtils.addEvent("songlist_share_weibo", "", "");
						break;
				}
			}
		};

		// A new popup is created on each tap and kept in sharePopup so that shareClickListener can
		// dismiss it.
		titlebarHelper.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendZhugeEvent("song_list_detail_share");
                sharePopup = new PopupWindowHelper(getActivity(), shareClickListener, 1);
                sharePopup.showAtLocation((View) getActivity().findViewById(R.id.songlist_main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

		Log.i(logTag, "songListId: " + id);
		// Starts as NORMAL; the database check after the fetch may overwrite this tag before any
		// response arrives.
		downloadText.setTag(NORMAL);
		// The request runs on a new thread and the result is delivered on the main thread, so
		// bindSongList can touch views directly.
		RetrofitHelper.getInstance().getService().getSongListById(id)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        bindSongList((RecommendMusicNew) o);
                    }
                    // Binds the fetched list to the header, favorite state, curve and rows, and
                    // stores it both statically and per instance.
                    public void bindSongList(final RecommendMusicNew songs) {
                        Log.i(logTag, "call: " + songs.toString());
                        loadingHelper.setVisibility(View.GONE);
						SongListDetailsFragment.songs = songs;
						loadedSongs = songs;
						// A tempo type that matches no case keeps whatever icon the layout already
						// shows.
						switch (songs.getTempoType())
						{
							case "manpao" :
								tempoTypeIcon.setImageResource(R.drawable.jogging_icon);
								break;
							case "kuaizou" :
								tempoTypeIcon.setImageResource(R.drawable.walk_icon);
								break;
							case "kuaipao" :
								tempoTypeIcon.setImageResource(R.drawable.run_fast_icon);
								break;
							case "tuoyuanji" :
								tempoTypeIcon.setImageResource(R.drawable.elliptical_icon);
								break;
							case "dengshanji" :
								tempoTypeIcon.setImageResource(R.drawable.summit_trainer_icon);
								break;
							case "qixing" :
								tempoTypeIcon.setImageResource(R.drawable.cycling_icon);
								break;
							default :
								break;
						}

						// For example, a tempo of 120 shows as "120bpm".
						bpmView.setText(songs.getTempo() + "bpm");
						songListName = songs.getName();
						titlebarHelper.setTitle(songListName);
                        runCountView.setText(songs.getRunCount()+"人跑过");
                        HttpUtils.newInstance().setSmallImage(30, 30, songs
                                .getCreatedBy().getHeadingImgUrl(), headImage);
                        HttpUtils.newInstance().setImage(150.0F, 80.0F, songs
                                .getCoverImageUrl(), backgroundImage);
                        nicknameView.setText(songs.getCreatedBy().getNickname());

						// The favorite label and icon start from the server's flag, and the
						// favorite handlers later toggle them.
						if (songs.isFavorited())
						{
							collectionText.setText("已收藏");
							collectIcon
									.setImageResource(R.mipmap.collected_icon);
						}
						else
						{
							collectionText.setText("收藏歌单");
							collectIcon.setImageResource(R.mipmap.collect_icon);
						}

						headImage.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View view)
							{
								Intent intent = new Intent(activity, OtherUserActivity.class);
								intent.putExtra("userId", songs.getCreatedBy().get_id());
								activity.startActivity(intent);
							}
						});

						// The curve is built before the rows; onScroll reads lineGraphic and
						// songListLayout's height together.
						initQuxian(songs.getMode());
						// Passes whether the download tag is COMPLETE at the moment the response
						// arrives.
						addSongItems((Integer) downloadText.getTag() == COMPLETE);

						listenerIconLayout
								.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View view)
									{
										ZhuGeUtils.addEvent(
												"songlist_info_click", "", "");
										Intent intent = new Intent(activity, SongListInfoActivity.class);
										// Passes the static list, which at this point is the one
										// just bound.
										intent.putExtra("songListMsg", SongListDetailsFragment.songs);
										startActivity(intent);
									}
								});

					}
				}, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        showError(o);
                    }

                    // On failure the loading layout stays up and shows the message; the rows and
                    // curve are never built.
                    public void showError(Throwable t) {
                        loadingHelper.setTxt("哟，网络不怎么样啊...");
                        Log.i(logTag, "Throwable: " + t.toString());
                    }
                });
		// The manager is bound to this list id and initialised with false before its state is read
		// below.
		downloadManager = DownloadManager.getInstance(getApplicationContext(), id);
		downloadManager.init(false);
		DbSongListEntity songListEntity = InstensApi.getApi(activity).getSongListMsg(id);
		if (songListEntity != null)
		{
			int downloadNum = songListEntity.getSongDownloadNum();



			// Restores the label from the previous session: show downloading, resume
			// automatically, or show paused.
			if (downloadManager.isDownloading()){
				downloadText.setText("正在下载");
				downloadText.setTag(DOWNLOADING);
			} else if (!AppPreference.getInstance().getBoolean("pause", true)) {
				downloadManager.startdownload();
			} else {
				downloadText.setText("已暂停");
				downloadText.setTag(PAUSE);
			}



			// A stored count of 100 means the download is complete, which overrides the label set
			// just above and hides the progress bar.
			if (downloadNum == 100)
			{
				downloadText.setText("已下载");
				downloadText.setTag(COMPLETE);
				downloadIcon.setImageResource(R.mipmap.downloaded_icon);
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setProgress(downloadNum);
			}
		}


		this.collectionText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ZhuGeUtils.addEvent("songlist_favorite_click", "", "");
				// The server call toggles the favorite. isCreated means the list was newly
				// favorited; any other non-null reply is taken as already favorited and removed
				// through deleteSongListById.
				RetrofitManager.getInstance().getJalravanService()
						.setFavorites(new FavoritesReq(songListLogId, id))
						.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1<FavoritesRes>() {
                            @Override
                            public void call(FavoritesRes favoritesRes) {
                                handleFavorite(favoritesRes);
                            }

                            public void handleFavorite(FavoritesRes favoritesRes) {
                                if (favoritesRes != null)
                                {
                                    Log.i(logTag, "FavoritesRes: " + favoritesRes.toString());
                                    if (favoritesRes.isCreated())
                                    {
                                        StatUtils.onEvent(activity, "click_collect_songlist");
                                        sendZhugeEvent("song_list_detail_favorite");
                                        Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                                        collectionText.setText("已收藏");
                                        collectIcon.setImageResource(R.mipmap.collected_icon);
                                    }
                                    else
                                    {
                                        deleteSongListById(id);
                                    }
                                }
                            }
                        },
								new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        handleFavoriteError(throwable);
                                    }

                                    // With no network a network toast is shown; any other error is
                                    // reported to the user as a duplicate favorite.
                                    public void handleFavoriteError(Throwable throwable) {
                                        if (!PlayerUtils.isNetworkAvailable(activity)){
                                            ToastUtil.showToast(activity, "网络不可用");
                                            return;
                                        }
                                        Toast.makeText(activity, "不能重复收藏歌单", Toast.LENGTH_SHORT).show();
                                    }
                                });
			}
		});
		downloadText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ZhuGeUtils.addEvent("songlist_download_click", "", "");
				// Download requires network and a logged-in token, both checked before anything is
				// written to the database.
				if (!PlayerUtils.isNetworkAvailable(activity)){
					ToastUtil.showToast(activity, "网络不可用");
					return;
				}

				if(AppPreference.getInstance().getToken().equals("youke")){
					Toast.makeText(AppApplication.getContext(), "请先登录!", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(activity,WxLogin.class));
					return;
				}

				StatUtils.onEvent(activity, "click_download_songlist");
				sendZhugeEvent("song_list_detail_download");


				// Before the list has loaded there is nothing to save, so the click is ignored.
				if (songs == null) return;
				RecommendMusicNew.Music[] songDetails = songs.getSongs();

				List<DbSongEntity> songsList = new ArrayList<DbSongEntity>();
				int totalTime = 0;
				float totalTimes = 0;
				// Builds one database row per song, summing duration in seconds and the estimated
				// size for the list totals.
				for (int i = 0; i < songDetails.length; i++)
				{
					RecommendMusicNew.Music item = songDetails[i];
					int time = item.getDuration().intValue();
					DbSongEntity itemDownload = new DbSongEntity();
					itemDownload.setSongId(item.getSongId());
					itemDownload.setSongListId(songs.get_id());
					itemDownload.setSongName(item.getName());
					itemDownload.setSongArtist(item.getArtistName());
					itemDownload.setTotalTime(time);
					itemDownload.setSongBpm((int) item.getTempo());
					totalTime += time;

					// Estimated size of the song in KB
					int bytes = (int) (5.4 * time * 2.0);
					// For example, a 200-second song is estimated at 5.4 × 200 × 2.0 = 2160.
					totalTimes += bytes;
					itemDownload.setSongImgUrl(item.getCoverImageUrl());
					itemDownload.setSongUrl(item.getMp3Url());
					songsList.add(itemDownload);
				}

				DbSongListEntity entity = new DbSongListEntity();

				entity.setId(songs.get_id());
				entity.setListImg(songs.getCoverImageUrl());
				entity.setListName(songs.getName());
				entity.setMode(songs.getMode());
				entity.setSongNum(songs.getSongs().length);
				entity.setSongDownloadNum(0);
				entity.setType(songs.getType());
				// The size total is divided by 1024 and rounded to one decimal; for example, 2160
				// / 1024 × 10 = 21.09, which rounds to 21 and becomes 2.1.
				entity.setSongTotalSize(Math.round(totalTimes / 1024.0F * 10.0F) / 10.0F);
				// Integer division in minutes, so 450 seconds becomes 7.
				entity.setSongTotalTime(totalTime / 60 + "分钟");

				// The song rows are inserted only when adding the list itself returns true.
				if (InstensApi.getApi(activity).addSongList(entity))
				{
					InstensApi.getApi(activity).addSongs(songsList);
				}


				// The tag is read before init(true); an already complete list re-initialises the
				// manager and then stops here.
				int downloadTag = (Integer) downloadText.getTag();
				downloadManager.init(true);
				if (downloadTag == COMPLETE)
				{
					return;
				}



				// With no progress reported yet, the label switches to downloading before the
				// toggle below runs.
				if (downloadProgress == 0)
				{
					downloadText.setText("正在下载");
					downloadText.setTag(DOWNLOADING);
				}

				// Toggles between stopped and running. The "pause" preference is saved so that
				// initViews knows on the next open whether to resume automatically.
				if (downloadManager.isDownloading())
				{


					downloadManager.stopDownload();
					downloadText.setText("已暂停");
					downloadText.setTag(PAUSE);
					AppPreference.getInstance().setBoolean("pause", true);
				}
				else
				{


					downloadManager.startdownload();
					ToastUtil.showToast(activity, "下载开始");
					downloadText.setTag(DOWNLOADING);
					AppPreference.getInstance().setBoolean("pause", false);
				}
				StatUtils.onEvent(getActivity(), "music_setting_click_download");

			}
		});


	}

	/**
	 * Removes the favorite on the server; on success the label and icon go back to the unfavorited
	 * state, and otherwise a failure toast is shown.
	 */
	public void deleteSongListById(String id)
	{
		RetrofitManager.getInstance().getJalravanService()
				.deleteSongListById(id).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<DeleteResult>() {
                    @Override
                    public void call(DeleteResult deleteResult) {
                        handleDeleteResult(deleteResult);
                    }

                    public void handleDeleteResult(DeleteResult deleteResult) {
                        if (deleteResult != null)
                        {
                            if (deleteResult.isDone())
                            {
                                Toast.makeText(activity, "取消收藏", Toast.LENGTH_SHORT).show();
                                collectionText.setText("收藏歌单");
                                collectIcon.setImageResource(R.mipmap.collect_icon);
                            }
                            else
                            {
                                Toast.makeText(activity, "取消收藏失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleDeleteError(throwable);
                    }

                    public void handleDeleteError(Throwable throwable) {
                        Toast.makeText(activity, "取消收藏失败", Toast.LENGTH_SHORT).show();
                    }
                });
	}

	/**
	 * Creates a fresh preview player and adds one row per song in list order, so a row's child
	 * index in songListLayout equals its song index.
	 */
	private void addSongItems(boolean finished)
	{
		mediaPlayer = new MediaPlayer();
		mediaPlayer.reset();

		RecommendMusicNew.Music[] song_list = songs.getSongs();
		for (int i = 0; i < song_list.length; i++)
		{

			View songItemView = LayoutInflater.from(activity).inflate(
					R.layout.song_detail_item, null);
			RecommendMusicNew.Music musicItem = song_list[i];
			MyHolder holder = new MyHolder(songItemView);

			// These index tags are what MyHolder.onClick reads to find the song.
			holder.likeIcon.setTag(i);
			holder.contentSong.setTag(i);
			holder.titleNum.setText(i + 1 + "");
			holder.titleArtist.setText(musicItem.getArtistName());
			holder.title.setText(musicItem.getName());
			holder.matchRate.setVisibility(View.INVISIBLE);
			holder.likeIcon.setVisibility(View.INVISIBLE);


			songListLayout.addView(songItemView);

		}

	}

	/**
	 * Resets every row's colours and icon, then highlights row n in red. When click is true, it
	 * stops the main player and either toggles the preview, if n is the row already loaded, or
	 * loads row n's tag as the preview source.
	 */
	public void setLightItem(final LinearLayout layout, int n,Boolean click)
	{
		View linearLayout = layout.getChildAt(n);
		TextView titleNum = (TextView) linearLayout
				.findViewById(R.id.title_num);
		TextView title = (TextView) linearLayout.findViewById(R.id.title);
		TextView disTxt = (TextView) linearLayout
				.findViewById(R.id.title_dis);

		ImageView imageView = (ImageView) linearLayout
				.findViewById(R.id.songdetail_play);

		// Every row is reset first so that only one row stays highlighted.
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			View itemLayout = layout.getChildAt(i);
			TextView titleNumMore = (TextView) itemLayout
					.findViewById(R.id.title_num);
			TextView titleMore = (TextView) itemLayout
					.findViewById(R.id.title);
			TextView disTxtMore = (TextView) itemLayout
					.findViewById(R.id.title_dis);

			ImageView imageViewMore = (ImageView) itemLayout
					.findViewById(R.id.songdetail_play);

			titleNumMore.setTextColor(Color.BLACK);
			titleMore.setTextColor(Color.BLACK);
			disTxtMore.setTextColor(0xff3f3f3f);
			imageViewMore.setImageResource(R.drawable.play_icon);
		}

		if (linearLayout != null)
		{
			titleNum.setTextColor(Color.parseColor("#EB4141"));
			title.setTextColor(Color.parseColor("#EB4141"));
			disTxt.setTextColor(Color.parseColor("#EB4141"));
			
			if(click){
				imageView.setImageResource(R.drawable.play_pause_icon);
				playPointIndex = n;	
				// Redraws the curve so that the newly set playPointIndex is marked.
				lineGraphic.invalidate();
			}
		}
		if(click){
			
			if(PlayerUtils.isPlaying()){
				PlayerUtils.stop(activity);
			}
			
			// The index saved in playButtonBig's tag tells whether row n is already loaded; for
			// example, with tag 2 and n 2 the preview toggles, while n 3 loads a new source.
			if (n == Integer.parseInt(playButtonBig.getTag().toString()))
			{
				if (mediaPlayer.isPlaying())
				{
					mediaPlayer.pause();
					playButtonBig.setBackgroundResource(R.drawable.songliststop);
					imageView.setImageResource(R.drawable.play_icon);
				}
				else
				{
					mediaPlayer.start();
					playButtonBig.setBackgroundResource(R.drawable.songlistplayer);
					imageView.setImageResource(R.drawable.play_pause_icon);
				}
			}
			else
			{
				
				// The row view's own tag is used as the data source path.
				String path = linearLayout.getTag().toString();
				
				try
				{
					mediaPlayer.reset();
					mediaPlayer.setDataSource(path);
					mediaPlayer.prepareAsync();
					mediaPlayer
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
							{
								public void onPrepared(MediaPlayer mp)
								{
									mp.start();
								}
							});
					playButtonBig.setBackgroundResource(R.drawable.songlistplayer);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// Records the loaded row so that the next click on the same row toggles instead of
				// reloading.
				playButtonBig.setTag(n);
			}
			
		}
		
		
		
		
	}

	/**
	 * Holds one song row's views and handles taps on its content area, previewing the song whose
	 * index is stored in the clicked view's tag.
	 */
	class MyHolder implements View.OnClickListener
	{
		private final TextView titleNum;
		private final TextView title;
		private final TextView titleArtist;
		private final LinearLayout contentSong;
		private final ImageView likeIcon;
		private final TextView matchRate;

		public MyHolder(View view)
		{
			titleNum = (TextView) view.findViewById(R.id.title_num);
			title = (TextView) view.findViewById(R.id.title);
			titleArtist = (TextView) view.findViewById(R.id.title_artist);
			contentSong = (LinearLayout) view.findViewById(R.id.content_song);
			likeIcon = (ImageView) view.findViewById(R.id.run_detail_like);
			matchRate = (TextView) view.findViewById(R.id.run_detail_matchrate);

			contentSong.setOnClickListener(this);

		}

		@Override
		public void onClick(View view)
		{

			// The index comes from the tag set in addSongItems and matches a position in
			// songs.getSongs().
			int index = (int) view.getTag();

			// Without network no action is taken and a toast explains that previewing is
			// unavailable.
			if (!PlayerUtils.isNetworkAvailable(getApplicationContext())){
				ToastUtil.showToast(activity, "无网络，无法试听");
				return;
			}
			switch (view.getId())
			{
				case R.id.run_detail_like :
					RecommendMusicNew.Music[] songs_list = songs.getSongs();
					String id = songs_list[index].getSongId();
					collectSong(id);
					break;
				case R.id.content_song :
					RecommendMusicNew.Music[] song_list = songs.getSongs();
					playSong(song_list[index], index);
					break;
			}
		}

		/**
		 * The like icon is passed along with id and 1 so CollectionUtils can update it.
		 */
		public void collectSong(String id)
		{
			CollectionUtils.judegCollection(activity, id, likeIcon, 1);
		}
	}

	/**
	 * Converts each song, in order, into a player item carrying name, URL, artist, cover, bpm, id
	 * and duration. It reads the static songs, so callers must make sure it is non-null.
	 */
	final ArrayList<MusicPlayerItem> buildPlayerItems() {
		RecommendMusicNew.Music[] song_list = songs.getSongs();
		ArrayList<MusicPlayerItem> playerItems = new ArrayList<MusicPlayerItem>();

		for (int i = 0; i < song_list.length; i++) {

			RecommendMusicNew.Music musicItem = song_list[i];
			MusicPlayerItem playerItem = new MusicPlayerItem();
			playerItem.setName(musicItem.getName());
			playerItem.setUrl(musicItem.getMp3Url());
			playerItem.setSinger(musicItem.getArtistName());
			playerItem.setMusicAlbumImg(musicItem.getCoverImageUrl());
			playerItem.setBpm((int)musicItem.getTempo());
			playerItem.setId(musicItem.getSongId());
			playerItem.setTime(musicItem.getDuration().intValue());

			playerItems.add(playerItem);
		}

		return playerItems;
	}

	/**
	 * Events are dropped while the list name or id is null or empty, which includes every call
	 * made before the list has loaded.
	 */
	private void sendZhugeEvent(String event) {
		JSONObject jsonObject = new JSONObject();
		if (songListName == null || songListId == null 
				|| TextUtils.isEmpty(songListName) || TextUtils.isEmpty(songListId))
		{
			return;
		}
		try {
			jsonObject.put("name", songListName);
			jsonObject.put("ID", songListId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ZhuGeUtils.addMultipleEvent(event, jsonObject);
	}

	/**
	 * The event bus may deliver on another thread, so the update is posted to the UI thread; after
	 * detach getActivity is null and the event is ignored.
	 */
	@Subscribe
	public void onEvent(final BusUtil.ProgressUpdate progressUpdate)
	{
		Activity activity = getActivity();
		if (activity != null)
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					updateProgress(progressUpdate);
				}
			});
		}
	}

	/**
	 * Only events for this list's id are applied. A progress of 0 changes nothing, values from 1
	 * to 99 show downloading, and 100 marks the download complete and hides the bar.
	 */
	private void updateProgress(BusUtil.ProgressUpdate progressUpdate)
	{
		if(progressUpdate != null && progressUpdate.getId().equals(songListId))
		{
			int progress = progressUpdate.getProgress();
			downloadProgress = progress;
			if (progress != 0)
			{
				progressBar.setProgress(progress);
				downloadText.setTag(DOWNLOADING);
				if (progress != 100)
				{
					downloadText.setTag(DOWNLOADING);
					downloadText.setText("正在下载");
				}
				else
				{
					downloadText.setTag(COMPLETE);
					downloadText.setText("已下载");
					downloadIcon.setImageResource(R.mipmap.downloaded_icon);
					progressBar.setVisibility(View.GONE);
				}
			}
		}
	}

	
	/**
	 * Plots one point per song from its tempo, labelled with the cumulative elapsed time, and adds
	 * the curve to the horizontal strip.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void initQuxian(int mode){
		lineGraphic = new LineGraphicView(getContext());
		RecommendMusicNew.Music[] song_list = songs.getSongs();
		ArrayList<Double> bpmList = new ArrayList<Double>();
		ArrayList<String> timelist = new ArrayList<String>();
		int timeTow = 0;
		int time= 0;
		for (int i = 0; i < song_list.length; i++) {
			RecommendMusicNew.Music musicItem = song_list[i];
			bpmList.add(musicItem.getTempo());
			timeTow += musicItem.getDuration().intValue();
			// For example, durations of 200 and 250 seconds give the labels 3'20" and then 7'30",
			// because 450 seconds is 7 minutes and 30 seconds.
			time = timeTow/60;
			timelist.add(time+"\'"+timeTow%60+"\"");
		}
		lineGraphic.setData(bpmList, mode, timelist);
		// The curve is 150dp tall; its width is set by the view itself inside the horizontal
		// scroll.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,lineGraphic.dip2px(150.0F));
		lineGraphic.setLayoutParams(layoutParams);
		quxianScroll.addView(lineGraphic);
	}

	/**
	 * A song other than the last loaded one is highlighted, loaded asynchronously, and started
	 * once prepared. Tapping the same song pauses it if it is playing and clears the highlight, or
	 * resumes it if it is prepared.
	 */
	private void playSong(RecommendMusicNew.Music item, int index) {
		if (!currentSongId.equals(item.getSongId())){

			highlightItem(index);

			String path = item.getMp3Url();
			try
			{
				mediaPlayer.reset();
				// Cleared before the new source loads so that a tap during preparation cannot
				// start the player early.
				previewPrepared = false;
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepareAsync();
				mediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
						{
							public void onPrepared(MediaPlayer mp)
							{
								previewPrepared = true;
								mp.start();
							}
						});
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			currentSongId = item.getSongId();

		}else{
			// While the source is still preparing it is neither playing nor prepared, so a
			// repeated tap does nothing.
			if (mediaPlayer.isPlaying()){
				resetPlayIndicators();
				mediaPlayer.pause();
			}else if (previewPrepared){
				highlightItem(index);
				mediaPlayer.start();
			}
		}
	}

	/**
	 * Restores every row's number and clears the playing background.
	 */
	private void resetPlayIndicators() {

		for (int i = 0; i < songListLayout.getChildCount(); i++) {
			TextView titleNum = (TextView) songListLayout.getChildAt(i).findViewById(R.id.title_num);

			titleNum.setBackgroundResource(android.R.color.transparent);
			titleNum.setText((i + 1) +"");
		}

	}

	/**
	 * Relies on row i holding song i, so only the row at index shows the playing background
	 * instead of its number.
	 */
	private void highlightItem(int index)
	{

		for (int i = 0; i < songListLayout.getChildCount(); i++)
		{
			TextView titleNum = (TextView) songListLayout.getChildAt(i).findViewById(R.id.title_num);

			if(i==index){
				titleNum.setBackgroundResource(R.drawable.run_detail_play);
				titleNum.setText("");
			}else{
				titleNum.setBackgroundResource(android.R.color.transparent);
				titleNum.setText((i + 1) +"");
			}

		}

	}

	/**
	 * The share link's query takes "logid=A&songList=B" when both are set and only the one present
	 * when just one is. With neither it is empty, and the URL ends in "?".
	 */
	private void shareSongList(final  SHARE_MEDIA platform)
	{
		// A share attempt before the list has loaded is ignored.
		if (songs == null) return;
		String shareContent = "听了这" + songs.getSongs().length + "首歌感觉可以一直跑下去";

        String param1 = "";
        String param2 = "";
        if (songListLogId != null && !songListLogId.equals(""))
        {
            param1 = "logid" + "=" + songListLogId;
        }
        if (songListId != null && !songListId.equals(""))
        {
            param2 = "songList" + "=" + songListId;
        }

        if (!param1.equals("") && !param2.equals(""))
        {
            param2 = param1 + "&" + param2;
        }
        else
        {
            param1 = param1.equals("") ? "" : param1;
            param2 = param2.equals("")? param1 : param2;
        }


        // The share URL is the hostname resource plus "sharing_songlist?" and the query built
        // above.
        String getUrl = activity.getString(R.string.hostname) + "sharing_songlist?" + param2;
		ShareMsgUtils.newInstance().init(activity).addPlatform(platform, shareContent, songs.getName(), getUrl, songs.getCoverImageUrl(), 1);


		// The main player is paused while the share screen opens.
		if (PlayerUtils.isPlaying()) {
			PlayerUtils.pause(getApplicationContext());
		}	


	}

	/**
	 * playPointIndex is static and outlives this instance, so it is reset here. The preview player
	 * is released with the fragment, and stopped first only while it plays, since stop is not
	 * allowed on a player never prepared.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

        playPointIndex = -1;
		// Matches the registration in onCreate so the bus stops delivering progress to this
		// fragment.
		BusUtil.getInstance().getBus().unregister(this);
		if (mediaPlayer != null)
		{
			if (mediaPlayer.isPlaying())
			{
				mediaPlayer.pause();
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}

	/**
	 * Once scrolling passes tempLayoutTop, the curve strip moves into the pinned top container and
	 * scrolls horizontally in proportion to the list; scrolling back above returns it to the flow
	 * and resets its position.
	 */
	public void onScrollList(MyScrollView scrollView1)
	{
		scrollView1.setOnScrollListener(new MyScrollView.OnScrollListener()
		{

			@Override
			public void onScroll(int y)
			{
				if (lineGraphic != null)
				{
					int x = y / (lineGraphic.dip2px(70.0F) / 8);
					// tempLayoutTop is the pin threshold recorded by getViewRect.
					if (y >= tempLayoutTop)
					{
						// Pin the curve to the top and scroll it in proportion to the list
						quxianWidth = quxianScroll.getChildAt(0).getWidth();
						// For example, a scroll of 600, a top of 400, a list height of 2000 and a
						// curve width of 3000 give 200 / 2000 × 3000 = 300.
						float move = ((float) (y - tempLayoutTop))
								/ songListLayout.getHeight() * quxianWidth;
						quxianScroll.scrollTo((int) move, 0);
						// The offset passed to the curve is capped at curve width minus screen
						// width; for example, with 3000 and 1080 it never exceeds 1920.
						float temX = quxianWidth - screenWidth;
						if (move < temX)
						{
							lineGraphic.setScrollOffsetX((int) move);
						}
						else
						{
							lineGraphic.setScrollOffsetX(quxianWidth
									- screenWidth);
						}
						// The child count shows where the strip currently sits, so the move
						// happens only once per crossing.
						if (tempLayout.getChildCount() != 0)
						{
							tempLayout.removeView(buyLayoutView);
							tempTopLayout.addView(buyLayoutView);
							tempTopLayout.setVisibility(View.VISIBLE);
						}
					}
					else if (tempLayout.getChildCount() == 0) {
						tempTopLayout.setVisibility(View.GONE);
						tempTopLayout.removeView(buyLayoutView);
						tempLayout.addView(buyLayoutView);
						quxianScroll.scrollTo(0, 0);
						lineGraphic.setScrollOffsetX(0);
					
					}
				}

			}
		});

	}
}
