package com.jalravan.android.main_ui.musicDownLoad.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RequestRunLogEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongListEntity;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;

/**
 * Binds friend-feed trends into row holders: song-list actions, run records and follows. Every
 * listener here starts its activity through the static context.
 */
public class TrendsHolder {
    /**
     * Shared by all holders and listeners. Each constructor call replaces it, so activities start
     * from the Context passed most recently.
     */
    static Context context;
    public static TrendsHolder trendsHolder;

    /**
     * Returns the stored instance when one is set, otherwise builds a new one. Building one also
     * replaces the shared context.
     */
    public static TrendsHolder newInstance(Context mContext) {
        synchronized (TrendsHolder.class) {
            return trendsHolder == null ? new TrendsHolder(mContext) : trendsHolder;
        }
    }

    public TrendsHolder(Context mContext) {
        context = mContext;
    }


    /**
     * Fills the song-list part of a row. type 1 is create, 2 is favorite and 3 is share; any other
     * value leaves the title unchanged. Cases 1 and 3 expect a non-null song list; only case 2
     * falls back to an empty name.
     */
    public void songType(FriendTrendsEntity trendsEntity, SongHolder songHolder, int type) {
        if (trendsEntity.getUser() != null) {
            Log.i("oye", "songType: " + trendsEntity.getUser().getId());
        }
        switch (type) {
            case 1:
                //创建歌单
                songHolder.titleView.setText(new StringBuffer().append("创建歌单").append("《").append(trendsEntity.getPayloads().getSongList().getName()).append("》").toString());
                break;
            case 2:
                //收藏了歌单
                songHolder.titleView.setText(new StringBuffer().append("收藏歌单").append("《").append(trendsEntity.getPayloads().getSongList() == null ? "" : trendsEntity.getPayloads().getSongList().getName()).append("》").toString());
                break;
            case 3:
                //分享了歌单
                songHolder.titleView.setText(new StringBuffer().append("分享歌单").append("《").append(trendsEntity.getPayloads().getSongList().getName()).append("》").toString());
                break;
        }

        // Without a song list, the detail views and the container's click listener are left
        // untouched.
        if (trendsEntity.getPayloads().getSongList() != null) {
            songHolder.childTitleView.setText(trendsEntity.getPayloads().getSongList().getName());
            HttpUtils.newInstance().setSmallImage(35, 35, trendsEntity.getPayloads().getSongList().getCoverImageUrl(), songHolder.childImageView);
            SongListEntity songList = trendsEntity.getPayloads().getSongList();
            // Duration is in seconds and is truncated to whole minutes, so 1830 becomes 30.
            int time = (int) (songList.getDuration() / 60.0);
            String type1 = "";
            // Modes outside 1 to 4 leave the label empty, so only the minutes and the tempo range
            // show.
            switch (songList.getMode()) {
                case 1:
                    type1 = "普通跑";
                    break;
                case 2:
                    type1 = "匀速跑";
                    break;
                case 3:
                    type1 = "冲刺跑";
                    break;
                case 4:
                    type1 = "间歇跑";
                    break;
            }
            // The casts truncate both bounds, so a min of 150.7 and a max of 170.2 give
            // "150-170bpm".
            String tempoRange = ((int) songList.getTempoRange().getMin()) + "-" + ((int) songList.getTempoRange().getMax()) + "bpm";
            songHolder.childTextView.setText(time + "分钟" + "     " + type1 + "     " + tempoRange);
            songHolder.containerLayout.setOnClickListener(new TrendsHolder$1(this, songList));

        }
    }


    /**
     * Row for song-list trends. The entity's type string decides which title is shown.
     */
    public class SongHolder extends BaseFriendHolder {
        private final TextView titleView = find(R.id.trends_title);
        private final TextView childTitleView = find(R.id.child_title);


        private final TextView childTextView = find(R.id.child_text);
        private final SimpleDraweeView childImageView = find(R.id.childImageView);
        private final RelativeLayout containerLayout = find(R.id.container);
        public final View songContainer = find(R.id.song);

        public SongHolder(View view, int type) {
            super(view, type);
        }

        @Override
        public void bindData(Object body) {
            final FriendTrendsEntity trendsEntity = (FriendTrendsEntity) body;
            praiseTxt.setText(trendsEntity.getNumOfLikes() + "");
            commentTxt.setText(trendsEntity.getNumOfComments() + "");
            HttpUtils.newInstance().setSmallImage(30, 30, trendsEntity.getUser().getHeadingImgUrl(), head);
            userName.setText(trendsEntity.getUser().getNickname());
            String formatDate = PeopleHolder.formateTime(trendsEntity.getCreatedOn());
            Log.i("oye", "Time bindData: " + formatDate);
            createTime.setText(formatDate);
            switch (trendsEntity.getType()) {
                case "create-song-list":
                    songType(trendsEntity, this, 1);
                    startUserInfo(context,trendsEntity.getUser().getId());
                    break;
                case "favorite":
                    songType(trendsEntity, this, 2);
                    startUserInfo(context,trendsEntity.getUser().getId());
                    break;
                case "share-song-list":
                    songType(trendsEntity, this, 3);
                    startUserInfo(context,trendsEntity.getUser().getId());
                    break;
            }
            if (type == 1) {
                interactiveContainer.setOnClickListener(new TrendsHolder$SongHolder$1(this, trendsEntity));
            }
        }

        @Override
        public void bindData(Object body, int likes, int comments) {
            final FriendTrendsEntity trendsEntity = (FriendTrendsEntity) body;
            praiseTxt.setText(likes + "");
            commentTxt.setText(comments + "");
            HttpUtils.newInstance().setSmallImage(30, 30, trendsEntity.getUser().getHeadingImgUrl(), head);
            userName.setText(trendsEntity.getUser().getNickname());
            String formatDate = PeopleHolder.formateTime(trendsEntity.getCreatedOn());
            Log.i("oye", "Time bindData: " + formatDate);
            createTime.setText(formatDate);
            switch (trendsEntity.getType()) {
                case "create-song-list":
                    songType(trendsEntity, this, 1);
                    startUserInfo(context,trendsEntity.getUser().getId());
                    break;
                case "favorite":
                    songType(trendsEntity, this, 2);
                    startUserInfo(context,trendsEntity.getUser().getId());
                    break;
                case "share-song-list":
                    songType(trendsEntity, this, 3);
                    startUserInfo(context,trendsEntity.getUser().getId());
                    break;
            }
            if (type == 1) {
                interactiveContainer.setOnClickListener(new TrendsHolder$SongHolder$2(this, trendsEntity));
            }
        }
    }

    /**
     * Row for a finished run: duration, step count, feel icon and optional comment.
     */
    public class RecordHolder extends BaseFriendHolder {

        private final TextView spendTimeView = find(R.id.spend_time);
        private final TextView stepCountView = find(R.id.step_count);
        private final ImageView feelImageView = find(R.id.feel);
        private final TextView commentView = find(R.id.comment);
        private final TextView titleView = find(R.id.trends_title);
        private final RelativeLayout containerLayout = find(R.id.container);
        public final View recordContainer = find(R.id.record);

        public RecordHolder(View view, int type) {
            super(view, type);
        }

        @Override
        public void bindData(Object body) {
            final FriendTrendsEntity trendsEntity = (FriendTrendsEntity) body;

            praiseTxt.setText(trendsEntity.getNumOfLikes() + "");
            commentTxt.setText(trendsEntity.getNumOfComments() + "");
            startUserInfo(context,trendsEntity.getUser().getId());
            HttpUtils.newInstance().setSmallImage(30, 30, trendsEntity.getUser().getHeadingImgUrl(), head);
            userName.setText(trendsEntity.getUser().getNickname());


            createTime.setText(PeopleHolder.formateTime(trendsEntity.getCreatedOn()));
            stepCountView.setText(trendsEntity.getPayloads().getRunLog().getStepCount() + "步");
            if (trendsEntity.getPayloads().getSongList() != null) {
                titleView.setText(new StringBuffer().append("跑了歌单").append("《").append(trendsEntity.getPayloads().getSongList().getName()).append("》").toString());
            } else {
                titleView.setText("");
            }
            // Duration is in seconds. For 3725, hour is 1, minute is 62 trimmed to 2 and seconds
            // is 5, shown as "01:02:05". Hours above 99 print every digit.
            int time = trendsEntity.getPayloads().getRunLog().getDuration();
            int hour = time / 3600;
            int minute = time / 60;
            if (minute >= 60) {
                // keep only the minutes within the current hour
                minute = minute - minute / 60 * 60;
            }

            int seconds = time % 60;
            StringBuilder builder = new StringBuilder();
            builder.append(hour >= 10 ? hour + "" : "0" + hour)
                    .append(":").append(minute >= 10 ? minute + "" : "0" + minute)
                    .append(":").append(seconds >= 10 ? seconds + "" : "0" + seconds).toString();

            spendTimeView.setText(builder.toString());


            RequestRunLogEntity.FeedbackBean feedback = trendsEntity.getPayloads().getRunLog().getFeedback();
            // Only "low", "mid" and "high" change the icon. Any other value, or an empty one,
            // leaves the current icon as it is.
            if (feedback != null) {
                if (!TextUtils.isEmpty(feedback.getFeel())) {
                    switch (feedback.getFeel()) {
                        case "low":
                            feelImageView.setImageResource(R.drawable.bad_icon);
                            break;
                        case "mid":
                            feelImageView.setImageResource(R.drawable.okay_icon);
                            break;
                        case "high":
                            feelImageView.setImageResource(R.drawable.great_icon);
                            break;

                    }
                }

                Log.i("oye", "bindData: " + feedback.getComment());
                // Visibility is set on every branch, so a rebind never keeps an earlier comment
                // showing.
                if (!TextUtils.isEmpty(feedback.getComment())) {

                    commentView.setVisibility(View.VISIBLE);
                    commentView.setText(feedback.getComment());
                } else {
                    commentView.setVisibility(View.GONE);
                }
            } else {
                commentView.setVisibility(View.GONE);
            }
            containerLayout.setOnClickListener(new TrendsHolder$RecordHolder$1(this, trendsEntity));

            if (type == 1) {
                interactiveContainer.setOnClickListener(new TrendsHolder$RecordHolder$2(this, trendsEntity));
            }
        }

        @Override
        public void bindData(Object body, int likes, int comments) {
            final FriendTrendsEntity trendsEntity = (FriendTrendsEntity) body;

            praiseTxt.setText(likes + "");
            commentTxt.setText(comments + "");
            startUserInfo(context,trendsEntity.getUser().getId());
            HttpUtils.newInstance().setSmallImage(30, 30, trendsEntity.getUser().getHeadingImgUrl(), head);
            userName.setText(trendsEntity.getUser().getNickname());


            createTime.setText(PeopleHolder.formateTime(trendsEntity.getCreatedOn()));
            stepCountView.setText(trendsEntity.getPayloads().getRunLog().getStepCount() + "步");
            if (trendsEntity.getPayloads().getSongList() != null) {
                titleView.setText(new StringBuffer().append("跑了歌单").append("《").append(trendsEntity.getPayloads().getSongList().getName()).append("》").toString());
            } else {
                titleView.setText("");
            }
            int time = trendsEntity.getPayloads().getRunLog().getDuration();
            int hour = time / 3600;
            int minute = time / 60;
            if (minute >= 60) {
                // keep only the minutes within the current hour
                minute = minute - minute / 60 * 60;
            }

            int seconds = time % 60;
            StringBuilder builder = new StringBuilder();
            builder.append(hour >= 10 ? hour + "" : "0" + hour)
                    .append(":").append(minute >= 10 ? minute + "" : "0" + minute)
                    .append(":").append(seconds >= 10 ? seconds + "" : "0" + seconds).toString();

            spendTimeView.setText(builder.toString());


            RequestRunLogEntity.FeedbackBean feedback = trendsEntity.getPayloads().getRunLog().getFeedback();
            if (feedback != null) {
                if (!TextUtils.isEmpty(feedback.getFeel())) {
                    switch (feedback.getFeel()) {
                        case "low":
                            feelImageView.setImageResource(R.drawable.bad_icon);
                            break;
                        case "mid":
                            feelImageView.setImageResource(R.drawable.okay_icon);
                            break;
                        case "high":
                            feelImageView.setImageResource(R.drawable.great_icon);
                            break;
                    }
                }

                Log.i("oye", "bindData: " + feedback.getComment());
                if (!TextUtils.isEmpty(feedback.getComment())) {

                    commentView.setVisibility(View.VISIBLE);
                    commentView.setText(feedback.getComment());
                } else {
                    commentView.setVisibility(View.GONE);
                }
            } else {
                commentView.setVisibility(View.GONE);
            }
            containerLayout.setOnClickListener(new TrendsHolder$RecordHolder$3(this, trendsEntity));

            if (type == 1) {
                interactiveContainer.setOnClickListener(new TrendsHolder$RecordHolder$4(this, trendsEntity));
            }
        }
    }

    /**
     * Row for a follow trend. The header shows the trend's author, while name shows the followed
     * user from the payload.
     */
    public class PeopleHolder extends BaseFriendHolder {
        public final TextView txt = find(R.id.trends_title);
        public final TextView name = find(R.id.trends_user_name);
        public final View peopleContainer = find(R.id.people);

        public PeopleHolder(View view, int type) {
            super(view, type);
        }

        @Override
        public void bindData(Object body) {
            final FriendTrendsEntity trendsEntity = (FriendTrendsEntity) body;

            praiseTxt.setText(trendsEntity.getNumOfLikes() + "");
            commentTxt.setText(trendsEntity.getNumOfComments() + "");
            HttpUtils.newInstance().setSmallImage(30, 30, trendsEntity.getUser().getHeadingImgUrl(), head);
            userName.setText(trendsEntity.getUser().getNickname());
            createTime.setText(formateTime(trendsEntity.getCreatedOn()));
            name.setText(trendsEntity.getPayloads().getUser().getNickname());
            txt.setText("关注了");

            startUserInfo(context,trendsEntity.getUser().getId());
            name.setOnClickListener(new TrendsHolder$PeopleHolder$1(this, trendsEntity));


            if (type == 1) {
                interactiveContainer.setOnClickListener(new TrendsHolder$PeopleHolder$2(this, trendsEntity));
            }
        }

        @Override
        public void bindData(Object body, int likes, int comments) {
            final FriendTrendsEntity trendsEntity = (FriendTrendsEntity) body;

            praiseTxt.setText(likes + "");
            commentTxt.setText(comments + "");
            HttpUtils.newInstance().setSmallImage(30, 30, trendsEntity.getUser().getHeadingImgUrl(), head);
            userName.setText(trendsEntity.getUser().getNickname());
            createTime.setText(formateTime(trendsEntity.getCreatedOn()));
            name.setText(trendsEntity.getPayloads().getUser().getNickname());
            txt.setText("关注了");

            startUserInfo(context,trendsEntity.getUser().getId());
            name.setOnClickListener(new TrendsHolder$PeopleHolder$3(this, trendsEntity));

            if (type == 1) {
                interactiveContainer.setOnClickListener(new TrendsHolder$PeopleHolder$4(this, trendsEntity));
            }
        }
    }

}
