/*
 * Lets the user edit a profile (avatar, nickname, gender, birthday, height, weight, intro) and
 * saves it to a server. initViews reads the intent extras and fills the form, and initEvents wires
 * the avatar picker and the bottom popups for the wheel pickers. A new avatar is shown at once,
 * then uploaded using a token fetched from the service; its URL only becomes the one saved once
 * the upload succeeds. Saving first checks the nickname for sensitive words, then submits the
 * profile and closes the activity on success.
 */
package com.jalravan.android.main_ui.imagecrop.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.imagecrop.activity.CropActivity;
import com.jalravan.android.main_ui.imagecrop.fragment.basic.PictureSelectFragment;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackFilterNickName;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspUpdatePHLUserInfo;
import com.jalravan.android.main_ui.musicDownLoad.entity.UserInfoEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.AccountFragment;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.android.main_ui.musicDownLoad.widget.RoundImageView;
import com.jalravan.android.main_ui.my_account.widget.NumericWheelAdapter;
import com.jalravan.android.main_ui.my_account.widget.OnWheelScrollListener;
import com.jalravan.android.main_ui.my_account.widget.WheelView;
import com.jalravan.android.main_ui.tabhost_home.MainActivity;
import com.squareup.picasso.Picasso;

import common.model.response.HandImgRqs;
import common.model.response.UserInfoNew;
import common.retrofit.RetrofitManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.utils.ToastUtil;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 个人资料编辑选择页面
 *
 */
public class MainFragment extends
		PictureSelectFragment {

	/**
	 * The title bar's title and its right-hand text, which acts as the save button.
	 */
	private TextView titleView, saveView;
	public static MainFragment newInstance() {
		MainFragment fragment = new MainFragment();
		return fragment;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.edit_user_view;
	}

	private RelativeLayout backLayout;
	private LinearLayout avatarLayout;
	private LinearLayout nicknameLayout;
	private EditText nicknameEdit;
	private LinearLayout genderLayout;
	TextView genderView;
	private LinearLayout birthdayLayout;
	TextView birthdayView;
	private LinearLayout heightLayout;
	TextView heightView;
	private LinearLayout weightLayout;
	TextView weightView;
	private LinearLayout introLayout;
	private EditText introEdit;
	WheelView yearWheel, monthWheel, dayWheel;
	RoundImageView avatarView;
	PopupWindow popupWindow;
	/**
	 * URL saved as the avatar; stays null until an upload succeeds, and saveUserInfo then falls
	 * back to AccountFragment.imgUrl.
	 */
	String uploadedImgUrl;
	private String pendingImgUrl;
	private LinearLayout unusedLayout;
	private String imgUrl;
	/**
	 * Read from the intent with a default of true; false hides the back button.
	 */
	private boolean isUpdateUserInfo;
	/**
	 * Profile passed in the intent extras; fillViews copies it into the form and does nothing when
	 * it is null.
	 */
	private UserInfoNew userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes 100 for both crop height and width to the base class before any picture is
		// selected.
		setCropHight(100);
		setCropWidth(100);
	}

	@Override
	public void initViews(final View view) {
		backLayout = (RelativeLayout) view.findViewById(R.id.titlebarBack);
		titleView = (TextView) view.findViewById(R.id.titlebarTitle);
		titleView.setText("基本信息");
		view.findViewById(R.id.titlebarRight).setVisibility(View.INVISIBLE);
		saveView = (TextView) view.findViewById(R.id.titlebarRightTitle);
		saveView.setVisibility(View.VISIBLE);
		saveView.setText("保存");
		backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		saveView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ZhuGeUtils.addEvent("account_info_save","","");
				saveUserInfo();
				AppPreference.getInstance().setBoolean("isNew",false);
			}
		});
		avatarLayout = (LinearLayout) view.findViewById(R.id.item1);
		avatarView = (RoundImageView) view.findViewById(R.id.user_head);
		nicknameLayout = (LinearLayout) view.findViewById(R.id.item2);
		nicknameEdit = (EditText) view.findViewById(R.id.title2_bottom);
		genderLayout = (LinearLayout) view.findViewById(R.id.item3);
		genderView = (TextView) view.findViewById(R.id.title3_bottom);
		birthdayLayout = (LinearLayout) view.findViewById(R.id.item4);
		birthdayView = (TextView) view.findViewById(R.id.title4_bottom);
		heightLayout = (LinearLayout) view.findViewById(R.id.item5);
		heightView = (TextView) view.findViewById(R.id.title5_bottom);
		weightLayout = (LinearLayout) view.findViewById(R.id.item7);
		weightView = (TextView) view.findViewById(R.id.title7_bottom);
		introLayout = (LinearLayout) view.findViewById(R.id.item8);
		introEdit = (EditText) view.findViewById(R.id.title8_bottom);
		Intent intent = getActivity().getIntent();
        imgUrl = intent.getStringExtra("imgUrl");
        // Missing extra counts as true, so only an explicit false hides the back button and leaves
        // saving as the normal way out.
        isUpdateUserInfo = intent.getBooleanExtra("isUpdateUserInfo",true);
        if (!isUpdateUserInfo){
            backLayout.setVisibility(View.GONE);
        }
        if(imgUrl !=null){
			// Loads the passed avatar URL into the round view at 100x100, using the default head
			// image both while loading and on error.
			Picasso.with(mContext).load(imgUrl).centerCrop().resize(100,100)
					.placeholder(R.drawable.default_head).error(R.drawable.default_head).into(avatarView);
		}

		userInfo = (UserInfoNew) intent.getExtras().getSerializable("userInfo");
		// Caps typed input at 15 characters for the nickname and 30 for the introduction.
		nicknameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		introEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

		fillViews();
	}

	/**
	 * Only non-empty text fields are copied, so empty ones keep the layout's text. Height and
	 * weight are always written as bare numbers, e.g. "160", which saveUserInfo parses because
	 * there is no unit to strip. Any gender other than "male" shows as 女.
	 */
	private void fillViews() {
		if (userInfo!=null){
			if(!TextUtils.isEmpty(userInfo.getNickname()))
				nicknameEdit.setText(userInfo.getNickname());
			if (!TextUtils.isEmpty(userInfo.getGender()))
				genderView.setText(userInfo.getGender().equals("male")?"男":"女");
			if (!TextUtils.isEmpty(userInfo.getBirthday()))
				birthdayView.setText(getString (userInfo.getBirthday()));
			if (!TextUtils.isEmpty(userInfo.getIntroduction()))
				introEdit.setText(userInfo.getIntroduction());
			heightView.setText(userInfo.getHeight()+"");
			weightView.setText(userInfo.getWeight()+"");
		}
	}
	/**
	 * Turns a server timestamp such as "1990-05-20T08:00:00.000Z" into year-month-day text. The
	 * trailing Z becomes " UTC" so the Z zone pattern can parse it. The parts are then read from
	 * the formatter's own calendar, which parse sets. Calendar.MONTH is 0-based, hence the +1, and
	 * nothing is zero-padded, so May appears as "5".
	 */
	public static String getString(String ts) {
		String ts1 = ts.replace("Z"," UTC");
		System.out.println("ts ="+ts1);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
		try {
			format.parse(ts1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		TimeZone zone = format.getTimeZone();
		Calendar cal = format.getCalendar();
		System.out.println("Display name:" + zone.getDisplayName());
		StringBuffer sb = new StringBuffer();
		sb.append(cal.get(Calendar.YEAR)).append("-").append(
				cal.get(Calendar.MONTH) + 1).append("-")
				.append(cal.get(Calendar.DAY_OF_MONTH));
		return sb.toString();
	};


	/**
	 * Validates and sends the form. The nickname and birthday must be non-empty, or a toast is
	 * shown and nothing is sent. Height text like "175CM" loses its unit and parses to 175. Text
	 * without digits, such as "--", would make parseInt throw. Any gender text other than 男,
	 * including empty text, is sent as "female".
	 */
	final void saveUserInfo() {
		String nickname = nicknameEdit.getText().toString();
		String gender = genderView.getText().toString();
		String birthday = birthdayView.getText().toString();
		String height = heightView.getText().toString();
		String weight = weightView.getText().toString();
		String intro = introEdit.getText().toString();
		if(TextUtils.isEmpty(nickname)) {
			ToastUtil.showToast(mContext,
					"昵称不能为空");
			return;
		}
		if(TextUtils.isEmpty(birthday)) {
			ToastUtil.showToast(mContext,
					"生日不能为空");
			return;
		}
		final UserInfoEntity userInfoEntity = new UserInfoEntity();
		userInfoEntity.setBirthday(birthday);
		// An avatar uploaded in this screen wins; otherwise the URL held in AccountFragment is
		// sent.
		userInfoEntity.setHeadingImgUrl(uploadedImgUrl ==null?AccountFragment.imgUrl: uploadedImgUrl);
		userInfoEntity.setGender(gender.equals("男")?"male":"female");
		userInfoEntity.setNickname(nickname);
		if (!TextUtils.isEmpty(height)) {
			userInfoEntity.setHeight(Integer.parseInt(height.replaceAll("CM", "")));
		}
		if (!TextUtils.isEmpty(weight))
			userInfoEntity.setWeight(Integer.parseInt(weight.replaceAll("KG", "")));
		userInfoEntity.setIntroduction(intro);
		Log.e("==========", "=========="+new Gson().toJson(userInfoEntity));
		// the nickname is checked for sensitive words before the profile is submitted (getFilterVolley encodes it)
		PresenterFactory.getInstance().getFilterVolley(nickname, new ViewFactory<BackFilterNickName>() {
			@Override
			public void onSuccess(BackFilterNickName backFilterNickName) {
				checkNickName(backFilterNickName);
			}

			public void checkNickName(BackFilterNickName backFilterNickName) {
				if (!backFilterNickName.isStatus()){
					ToastUtil.showToast(mContext,"检测到敏感词汇，请重新输入昵称");
				}else {
					submitUserInfo(userInfoEntity);
				}
			}

			@Override
			public void onFailed(Throwable e) {
				Log.i("oye", "onFailed: "+e.getMessage());
				submitUserInfo(userInfoEntity);
			}
		});

	};

	/**
	 * Sends the entity through the update presenter. On success it toasts and finishes the host
	 * activity, guarding against the fragment having been detached by then. On failure it only
	 * logs and toasts, so the form stays open for another try.
	 */
	private void submitUserInfo(UserInfoEntity entity) {
		PresenterFactory.getInstance()
				.setParameters(entity)
				.getUpdateUserInfoPresenter(new ViewFactory<RspUpdatePHLUserInfo>() {
					@Override
					public void onSuccess(RspUpdatePHLUserInfo rspUpdatePHLUserInfo) {
						onUpdateSuccess(rspUpdatePHLUserInfo);
					}

					public void onUpdateSuccess(RspUpdatePHLUserInfo rspUpdatePHLUserInfo) {
						ToastUtil.showToast(mContext,
								"修改成功");

						if (getActivity() != null) getActivity().finish();
					}

					@Override
					public void onFailed(Throwable e) {
						Log.i("oye", "onFailed: "+e.getMessage());
						ToastUtil.showToast(mContext,
								"修改失败");
					}
				});
	}

	@Override
	public void initEvents() {
		avatarLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets a static flag on CropActivity before the base class starts picture
				// selection.
				CropActivity.setRect(true);
				selectPicture();
			}
		});
		
		setOnPictureSelectedListener(new OnPictureSelectedListener() {
			
			@Override
			public void onPictureSelected(Uri fullPhotoUri, Bitmap bitmap) {
				avatarView.setImageBitmap(bitmap);
				Intent intent = getActivity().getIntent();
				String userUuId = intent.getStringExtra("userId");
				final String realFilePath = fullPhotoUri.getEncodedPath();
				Uri.decode(realFilePath);
				final String fileName = "-"+userUuId+".jpg";  // 自定义上传到七牛的文件名称
				//请求七牛key
				RetrofitManager.getInstance().getJalravanService().sendHandImg(fileName).subscribeOn(Schedulers.newThread())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1<HandImgRqs>() {
							@Override
							public void call(HandImgRqs handImgRqs) {
								onHandImgReceived(handImgRqs);
							}

							// A null response is ignored, leaving the avatar shown but not
							// uploaded, and uploadedImgUrl unchanged.
							public void onHandImgReceived(HandImgRqs handImgRqs) {
								if (handImgRqs!=null){
									upLoadImg(handImgRqs.getUptoken(),fileName,realFilePath);
									// This is held until the upload succeeds, so a save made
									// meanwhile still sends the earlier URL.
									pendingImgUrl = handImgRqs.getGetUrl();
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								onHandImgError(throwable);
							}
							public void onHandImgError(Throwable throwable) {
								// Token request errors go to MainActivity's shared error handler;
								// no toast is shown here.
								MainActivity.systemErr(throwable);
							}
						});			
				
			}
		});
		genderLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap toggles between 男 and 女. Any other text, including empty, becomes 男
				// first.
				if (genderView.getText().equals("男")) {
					genderView.setText("女");
				} else {
					genderView.setText("男");
				}
			}
		});
		birthdayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup(createBirthdayPicker());
			}
		});
		heightLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup(createHeightPicker());
			}
		});
		weightLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup(createWeightPicker());
			}
		});
	}

	/**
	 * Only one popup exists at a time: a tap while one is showing is ignored, because the field is
	 * non-null. The dismiss listener clears the field so the next tap can open a new one. The
	 * pickers' set and cancel buttons rely on this field still holding the shown popup.
	 */
	private void showPopup(View view) {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// Gives the popup a transparent background drawable.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x0));
			popupWindow.showAtLocation(getActivity()
					.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			popupWindow
					.setAnimationStyle(android.R.style.Animation_InputMethod);
			popupWindow.setFocusable(false);
			popupWindow.update();

			popupWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					popupWindow = null;
				}
			});
		}
	}

	/**
	 * Last values chosen in the height and weight pickers. They live on the fragment, so reopening
	 * a picker starts at the previous choice, not at the value in the form.
	 */
	int height = 160;
	int weight = 60;

	final View createHeightPicker() {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.chose_hight_pick, null);

		WheelView hightview = (WheelView) view.findViewById(R.id.hight);
		OnWheelScrollListener hscrollListener = new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The wheel index is offset by the adapter start of 100, so item 60 is 160 CM. The
				// field starts at that value and changes when a scroll ends.
				height = wheel.getCurrentItem() + 100;
			}

		};

		// Wheel items cover 100 to 220 CM; being cyclic, scrolling past 220 wraps to 100.
		hightview.setAdapter(new NumericWheelAdapter(100, 220));
		hightview.setLabel("CM");
		hightview.setCyclic(true);
		hightview.addScrollingListener(hscrollListener);
		hightview.setCurrentItem(height - 100);

		Button set = (Button) view.findViewById(R.id.hightset);
		set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The text uses the last value stored by a finished scroll, or 160 before any.
				heightView.setText(height + "CM");
				popupWindow.dismiss();
			}
		});

		Button cancel = (Button) view.findViewById(R.id.hightcancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Cancel only closes the popup. The height field may already hold a scrolled
				// value, which the next open or set will use.
				popupWindow.dismiss();
			}
		});
		return view;
	}

	/**
	 * Reuses the height layout and its view ids, with the wheel range and unit changed to weight.
	 */
	final View createWeightPicker() {
		View view1 = getActivity().getLayoutInflater().inflate(
				R.layout.chose_hight_pick, null);

		WheelView weightview1 = (WheelView) view1.findViewById(R.id.hight);

		OnWheelScrollListener wscrollListener = new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Index 40 gives 70 KG, matching the adapter start of 30.
				weight = wheel.getCurrentItem() + 30;
			}

		};

		// Items cover 30 to 220 KG.
		weightview1.setAdapter(new NumericWheelAdapter(30, 220));
		weightview1.setLabel("KG\t");
		weightview1.setCyclic(true);
		weightview1.addScrollingListener(wscrollListener);
		// The adapter starts at 30, so the wheel shows the stored weight (60 KG before any). As
		// with height, weight only updates when a scroll ends.
		weightview1.setCurrentItem(weight - 30);

		Button set = (Button) view1.findViewById(R.id.hightset);
		set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				weightView.setText(weight + "KG");
				popupWindow.dismiss();
			}
		});
		Button cancel = (Button) view1.findViewById(R.id.hightcancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		return view1;
	}

	/**
	 * Builds the birthday wheels, starting on today's date. The year wheel runs from 1950 to the
	 * current year, so index = year - 1950. Month and day indexes are value - 1. The day wheel's
	 * range is set from today's year and month before its index is set.
	 */
	final View createBirthdayPicker() {
		Calendar calendar = Calendar.getInstance();
		int curY = calendar.get(Calendar.YEAR);
		int curM = calendar.get(Calendar.MONTH) + 1;
		int curD = calendar.get(Calendar.DATE);

		View view = getActivity().getLayoutInflater().inflate(
				R.layout.datapick, null);
		yearWheel = (WheelView) view.findViewById(R.id.year);
		yearWheel.setAdapter(new NumericWheelAdapter(1950, curY));
		yearWheel.setLabel("年");
		yearWheel.setCyclic(true);
		// Year and month share one listener that rebuilds the day wheel; the day wheel gets none,
		// since its choice changes no other range.
		yearWheel.addScrollingListener(dateScrollListener);
		monthWheel = (WheelView) view.findViewById(R.id.month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		monthWheel.addScrollingListener(dateScrollListener);
		dayWheel = (WheelView) view.findViewById(R.id.day);
		updateDayWheel(curY, curM);
		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);
		yearWheel.setCurrentItem(curY - 1950);
		monthWheel.setCurrentItem(curM - 1);
		dayWheel.setCurrentItem(curD - 1);
		Button set = (Button) view.findViewById(R.id.set);
		set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 40, 4, 19 gives "1990-5-20". The parts are not zero-padded, matching the
				// format getString produces from server dates.
				String birthday = (yearWheel.getCurrentItem() + 1950) + "-"
						+ (monthWheel.getCurrentItem() + 1) + "-"
						+ (dayWheel.getCurrentItem() + 1);
				birthdayView.setText(birthday);
				popupWindow.dismiss();
			}
		});
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		return view;
	}

	/**
	 * Runs when a year or month scroll ends. It reads both wheels and resizes the day wheel for
	 * that month, e.g. February 1992 gets 29 days.
	 */
	OnWheelScrollListener dateScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int year_num = yearWheel.getCurrentItem() + 1950;
			int month_num = monthWheel.getCurrentItem() + 1;
			updateDayWheel(year_num, month_num);
		}

	};

	/**
	 * Counts days using only year % 4 for leap years, so 2000 and 1992 give February 29 days and
	 * 1993 gives 28. Months 1, 3, 5, 7, 8, 10 and 12 get 31. Any other value, including one
	 * outside 1-12, falls to 30.
	 */
	private int getDaysInMonth(int year, int month) {
		int isLeapYear;
		switch (year % 4) {
		case 0:
			isLeapYear = 1;
			break;
		default:
			isLeapYear = 0;
			break;
		}
		switch (month) {
		case 2:
			return isLeapYear != 0 ? 29 : 28;
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		default:
			return 30;
		}
	}

	/**
	 * Replaces the day wheel's adapter with days 1 to the month's length, shown zero-padded, e.g.
	 * "05". The set button still reads the index + 1 as an unpadded number.
	 */
	final void updateDayWheel(int curYear, int curMonth) {
		dayWheel.setAdapter(new NumericWheelAdapter(1, getDaysInMonth(curYear,
				curMonth), "%02d"));
	}

	/**
	 * The multipart body carries the upload token, the object key and the image file. The key
	 * joins "user-avatar" with the built name, e.g. "user-avatar-42.jpg". The file path comes from
	 * the picked URI's encoded path.
	 */
	public void upLoadImg(String uptoken, String FileName, String QNFilePath) {
		RequestParams requestParams = new RequestParams();

		requestParams.addBodyParameter("token", uptoken);
		requestParams.addBodyParameter("key", "user-avatar"+FileName);
		requestParams.addBodyParameter("file", new File(QNFilePath));

		uploadMethod(requestParams, "https://up.qiniu.com");
	}

	/**
	 * Posts the multipart request asynchronously with a new HttpUtils each time; the start and
	 * progress callbacks do nothing.
	 */
	public void uploadMethod(RequestParams requestParams, String path) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, path, requestParams, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("=============", "========jsonfff:" + new Gson().toJson(responseInfo.result));
				// Only a successful upload publishes the pending URL, so a later save sends the
				// new avatar. If the token reply had not yet stored pendingImgUrl, this would copy
				// the earlier value.
				uploadedImgUrl = pendingImgUrl;
				ToastUtil.showToast(getContext(), "上传成功");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure uploadedImgUrl is untouched, so a save still sends the earlier or
				// fallback avatar URL.
				Log.e("=============", error.getExceptionCode() + "========jsonfff:" + error.getLocalizedMessage());
				ToastUtil.showToast(getContext(), "上传失败：" + msg);
			}
		});
	}

}
