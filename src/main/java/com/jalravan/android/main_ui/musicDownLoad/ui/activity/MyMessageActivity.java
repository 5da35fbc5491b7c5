package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.BackDeleteCommentEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RqsMessageNumEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.CommentFragment;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.NotificationFragment;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.PrivateMessageFragment;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.OnTabSelectListener;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.SegmentTabLayout;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Message center with three segments. tabTitles and fragments must stay in the same order, because
 * showMsg and hideMsg address tabs by index.
 */
public class MyMessageActivity extends BaseActivity {
    SegmentTabLayout tabLayout;
    /**
     * Index 0 is private messages, 1 is comments, 2 is notifications.
     */
    private String[] tabTitles = {"私信", "评论", "通知"};
    private ArrayList<Fragment> fragments;

    @Override
    protected int getContentId() {
        return R.layout.activity_message;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setTheme(3);
        toolBarHelper.setTitleTxt("我的消息");
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        tabLayout = (SegmentTabLayout) findViewById(R.id.tab_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        fragments = new ArrayList<>();
        fragments.add(new PrivateMessageFragment());
        fragments.add(new CommentFragment());
        fragments.add(new NotificationFragment());
        // setTabData must run before the count request, since its callback calls showMsg on these
        // tabs.
        tabLayout.setTabData(tabTitles, this, R.id.fl_change, fragments);
        PresenterFactory.getInstance()
                .getMessageNumPresenter(new ViewFactory<RqsMessageNumEntity>() {
                    @Override
                    public void onSuccess(RqsMessageNumEntity rqsMessageNumEntity) {
                        showMessageCounts(rqsMessageNumEntity);
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }

                    // A count of 0 leaves that segment's badge untouched. The feedback count is
                    // shown on the comment segment at index 1.
                    private void showMessageCounts(RqsMessageNumEntity notifications) {
                        if (null != notifications) {
                            if (null != notifications) {
                                if (notifications.getNotification() != 0) {
                                    tabLayout.showMsg(2, notifications.getNotification());
                                }

                                if (notifications.getFeedback() != 0) {
                                    tabLayout.showMsg(1, notifications.getFeedback());
                                }

                                if (notifications.getPrivateMessage() != 0) {
                                    tabLayout.showMsg(0, notifications.getPrivateMessage());
                                }
                            }
                        }
                    }
                });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The badge is hidden locally before any request is sent. Only segments 1 and 2
                // notify the server. Private messages at index 0 have no read call here.
                tabLayout.hideMsg(position);
                switch (position) {
                    case 1://将评论置为已读
                        // The result and any error are ignored, so the badge stays hidden even if
                        // marking as read fails.
                        RetrofitHelper.getInstance().getService()
                                .readComment().subscribeOn(Schedulers.newThread())         /* 被订阅：在另一个新的线程中 */
                                .observeOn(AndroidSchedulers.mainThread())  /* 观察在主线程 */
                                .subscribe(new Action1<BackDeleteCommentEntity>() {
                                    @Override
                                    public void call(BackDeleteCommentEntity entity) {
                                        onCommentLoaded(entity);
                                    }

                                    private void onCommentLoaded(BackDeleteCommentEntity entity) {

                                    }
                                }, new Action1() {
                                    @Override
                                    public void call(Object throwable) {
                                        onCommentError((Throwable) throwable);
                                    }

                                    private void onCommentError(Throwable throwable) {
                                    }
                                });
                        break;
                    case 2://将通知置为已读
                        RetrofitHelper.getInstance().getService()
                                .readNotification().subscribeOn(Schedulers.newThread())         /* 被订阅：在另一个新的线程中 */
                                .observeOn(AndroidSchedulers.mainThread())  /* 观察在主线程 */
                                .subscribe(new Action1<BackDeleteCommentEntity>() {
                                    @Override
                                    public void call(BackDeleteCommentEntity entity) {
                                        onNotificationLoaded(entity);
                                    }

                                    private void onNotificationLoaded(BackDeleteCommentEntity entity) {

                                    }
                                }, new Action1() {
                                    @Override
                                    public void call(Object throwable) {
                                        onNotificationError((Throwable) throwable);
                                    }

                                    private void onNotificationError(Throwable throwable) {
                                    }
                                });
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting a tab hides its badge without calling the server.
                tabLayout.hideMsg(position);
            }
        });
    }
}
