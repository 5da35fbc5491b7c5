/*
 * Shows one singer's monthly ranking of users in a pull-to-zoom list and lets the user share their
 * own result. resetToolbar reads the singer name and id from the intent and builds the share
 * handler. initData sizes the header, then requests the ranking for that id through
 * PresenterFactory. On success, bindData fills the list with the current user first and the other
 * users after, and loads the images and ranking text, and the entity is then kept for sharing. The
 * toolbar's right icon opens a share popup whose handler builds a link and message from that kept
 * entity and sends them to the chosen platform. Because initData uses singerId, resetToolbar has
 * to run before it.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.RequestUser;
import com.jalravan.android.main_ui.musicDownLoad.entity.ZoomListEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.BaseAdapter;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.ZoomAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.PopupWindowHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShareMsgUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.android.main_ui.musicDownLoad.widget.pulltozoomview.PullToZoomListViewEx;
import com.jalravan.android.main_ui.my_account.OtherUserActivity;
import com.umeng.socialize.Config;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.pjq.musicplayer.sdknew.ApplicationConfig;

public class SingerEncourageDetailActivity extends BaseActivity {

        private PullToZoomListViewEx listView;
        private SimpleDraweeView zoomBgImage;
        private RelativeLayout rankingLayout;
        private ZoomAdapter adapter;
        private SimpleDraweeView userHeadImage;
        private TextView rankingText;
        /**
         * Stays null until the ranking request succeeds; the share handler returns early while it
         * is null.
         */
        ZoomListEntity zoomListEntity;

        /**
         * Built once in resetToolbar and handed to every new PopupWindowHelper.
         */
        View.OnClickListener shareClickListener;
        private String singerId, singer;

        /**
         * Replaced on each tap of the share icon and assigned before the popup is shown, so the
         * share handler always dismisses the current popup.
         */
        PopupWindowHelper shareWindow;

        @Override
        public void onResume() {

                super.onResume();
                // Enter is logged on resume and exit on stop, so each visible period produces one
                // pair.
                L.sendLogToServer("Enter", this.getClass().getSimpleName());
                ZhuGeUtils.addEvent("artist_home_show", "", "");

        }

        @Override
        public void onStop() {
                super.onStop();
                L.sendLogToServer("Exit", this.getClass().getSimpleName());
        }

        @Override
        protected int getContentId() {
                return R.layout.activity_singer_encourage_detail;
        }

        @Override
        protected void resetToolbar() {

                toolBarHelper.setTheme(1);
                toolBarHelper.setFinish(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                finish();
                        }
                });

                toolBarHelper.setRightIcon(R.drawable.share_icon);

                // The id read here is passed to the ranking request in initData, and the singer
                // name forms the toolbar title.
                Intent intent = getIntent();
                singer = intent.getStringExtra("singer");
                singerId = intent.getStringExtra("id");
                toolBarHelper.setTitleTxt(singer + "激励运动榜");

                shareClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // The popup closes before the null check, so it also closes when
                                // no ranking has loaded yet.
                                shareWindow.dismiss();
                                ZhuGeUtils.addEvent("artist_share_click", "", "");
                                if (zoomListEntity == null) {
                                        return;
                                }

                                // Joins the hostname, "sharing-inspiring/", the current user's id,
                                // the artist id and the current year and month formatted as
                                // yyyy/MM, so ids u1 and a9 give a path ending in u1/a9/ followed
                                // by year/month.
                                String url = ApplicationConfig.getInstance().getHostname() + "sharing-inspiring/" + zoomListEntity.getMe().get_id() + "/" +
                                        zoomListEntity.getArtist().getArtistId() + "/" + new SimpleDateFormat("yyyy/MM").format(new Date());
                                Log.i("oye", "menuWindow: "+ url);

                                BitmapFactory.decodeResource(getResources(), R.drawable.account_share_logo);
                                String by = "";

                                // The percentage is truncated by the int cast, so 87.9 appears as
                                // 87 in the message.
                                String msg = new StringBuffer().append(zoomListEntity.getArtist().getName()).append("激励我运动了")
                                        .append(zoomListEntity.getMe().getStepCount()).append("步，超过了")
                                        .append((int) zoomListEntity.getMe().getPercentageOver()).append("%的用户").toString();

                                // The clicked popup view's id picks the platform and the channel
                                // label; both WeChat ids pass identical arguments to addPlatform
                                // and differ only in the recorded event and label, and an
                                // unmatched id shares nothing but still records the final event
                                // with an empty channel.
                                switch (v.getId()) {
                                        case R.id.wx_friendcenter:
                                                ZhuGeUtils.addEvent("artist_share_moment", "", "");
                                                ShareMsgUtils.newInstance()
                                                        .init(mContext)
                                                        .addPlatform(SHARE_MEDIA.WEIXIN, msg, "动感坊-无音乐 不运动", url, zoomListEntity.getArtist().getCoverImageUrl(),1);

                                                by = "timeline";
                                                break;
                                        case R.id.share_wx:
                                                ZhuGeUtils.addEvent("artist_share_friend", "", "");
                                                ShareMsgUtils.newInstance()
                                                        .init(mContext)
                                                        .addPlatform(SHARE_MEDIA.WEIXIN, msg, "动感坊-无音乐 不运动", url, zoomListEntity.getArtist().getCoverImageUrl(), 1);
                                                by = "wechat";
                                                break;

                                        case R.id.weibo:
                                                ZhuGeUtils.addEvent("artist_share_weibo", "", "");
                                                // Sets the Umeng static redirect setting just before
                                                // the Sina share is added.
                                                Config.REDIRECT_URL="https://api.weibo.com/oauth2/default.html";
                                                ShareMsgUtils.newInstance()
                                                        .init(mContext)
                                                        .addPlatform(SHARE_MEDIA.SINA, msg, "动感坊-无音乐 不运动", url, zoomListEntity.getArtist().getCoverImageUrl(),1);
                                                by = "weibo";
                                                break;

                                }
                                // Records the share with the channel label set by the matching
                                // case.
                                ZhuGeUtils.addEvent("artist_inspire_share", "channel", by);
                        }
                };

                toolBarHelper.setRightEvent(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                                ZhuGeUtils.addEvent("run_detail_share", "", "");
                                // A fresh popup is created on each tap and shown at the bottom
                                // centre of the container view.
                                shareWindow = new PopupWindowHelper(mContext, shareClickListener, 1);
                                shareWindow.showAtLocation((View) mContext.findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                });


        }

        @Override
        protected void initView() {

                super.initView();
                listView = (PullToZoomListViewEx) findViewById(R.id.listview);
                // The zoom background sits in the zoom view, while the ranking layout, head image
                // and ranking text are found inside the list's pull root view.
                zoomBgImage = (SimpleDraweeView) listView.getZoomView().findViewById(R.id.zoom_bg);
                ListView view = listView.getPullRootView();
                rankingLayout = (RelativeLayout) view.findViewById(R.id.pullRootView);
                userHeadImage = (SimpleDraweeView) view.findViewById(R.id.user_head);
                rankingText = (TextView) view.findViewById(R.id.ranking);
        }

        @Override
        protected void initListener() {

                super.initListener();

                // Tapping the ranking header opens the singer list with isAll set to true.
                rankingLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                                Intent intent = new Intent(mContext, EncourageSingerListActivity.class);
                                intent.putExtra("isAll", true);
                                startActivity(intent);
                        }
                });
        }

        @Override
        protected void initData() {

                super.initData();
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                float screenHeight = dm.heightPixels, screenWidth = dm.widthPixels;

                // The header is as wide as the screen and 9/16 as tall, so a width of 1080 gives
                // 607.5, cut to 607 by the int cast.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams((int) screenWidth, (int)(screenWidth / 16f * 9f));
                listView.setHeaderLayoutParams(layoutParams);
                listView.setParallax(true);
                listView.setZoomEnabled(true);

                // setParameters supplies the singer id before the ranking request is made.
                PresenterFactory.getInstance().setParameters(singerId).getSingerRankingForUs(new ViewFactory<ZoomListEntity>() {
                        @Override
                        public void onSuccess(ZoomListEntity zoomListEntity) {
                                handleEntity(zoomListEntity);
                        }

                        // Failures are ignored, so the list stays empty and zoomListEntity stays
                        // null, which turns sharing into a no-op.
                        @Override
                        public void onFailed(Throwable throwable) {
                        }

                        public void handleEntity(ZoomListEntity zoomListEntity) {

                                if (zoomListEntity != null) {

                                        // The list is bound first and the entity stored
                                        // afterwards, so sharing works only once the data is
                                        // shown.
                                        bindData(zoomListEntity);
                                        SingerEncourageDetailActivity.this.zoomListEntity = zoomListEntity;
                                }
                        }
                });
        }

        final void bindData(ZoomListEntity zoomListEntity) {

                // Position 0 is the current user, inserted ahead of the server's users, and item
                // clicks index this same list, so tapping row 0 opens the user's own profile.
                final List<ZoomListEntity.UsersBean> list = new ArrayList<>();

                ZoomListEntity.ArtistBean artist = zoomListEntity.getArtist();
                ZoomListEntity.MeBean mine = zoomListEntity.getMe();

                list.addAll(zoomListEntity.getUsers());
                // The current user's row is built from their steps and a RequestUser made from
                // their id, head image URL and nickname.
                list.add(0, new ZoomListEntity.UsersBean(mine.getSteps(), new RequestUser(mine.get_id(), mine.getHeadingImgUrl(), mine.getNickname())));

                adapter = new ZoomAdapter(list, mContext, zoomListEntity);
                listView.setAdapter(adapter);

                adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int i) {
                                ZhuGeUtils.addEvent("artist_inspire_user", "", "");
                                Intent intent = new Intent(mContext, OtherUserActivity.class);
                                intent.putExtra("userId", list.get(i).getUser().getId());
                                mContext.startActivity(intent);
                        }
                });

                // Loads the artist cover at 400 by 250 into the zoom background and the artist's
                // head image at 30 by 30 into the small head view.
                HttpUtils.newInstance().setImage(400f, 250f, artist.getCoverImageUrl(), zoomBgImage);
                HttpUtils.newInstance().setSmallImage(30, 30, artist.getHeadingImgUrl(), userHeadImage);
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH counts from zero and the addition happens before string
                // concatenation, so March gives 2 + 1 = 3, not "21".
                rankingText.setText(calendar.get(Calendar.MONTH) + 1 + "月排名：" + artist.getRankingNo() + " >");
        }


}
