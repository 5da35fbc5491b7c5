/*
 * Binds friend-activity feed entries to row views and wires their taps to other screens. Three
 * inner holders built on BaseFriendHolder handle song-list posts, run records and follow events.
 * Each holder has two bindData methods. One takes the like and comment counts from the entity. The
 * other takes the counts as arguments and attaches the Header listener variants, which in this
 * code behave the same as the plain ones. Every click listener starts its activity through the
 * static context, so all of them use the context passed to the most recently constructed
 * TrendsHolder.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RequestRunLogEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongListEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.RunDetailActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.TrendsCommentActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.my_account.OtherUserActivity;

public class TrendsHolder {
    /**
     * Shared by every holder and listener in this file. Each constructor call overwrites it, so
     * taps on rows bound earlier also launch from whatever context was supplied last.
     */
    static Context context;
    public static TrendsHolder trendsHolder;

    /**
     * Returns the trendsHolder field when it is set, and otherwise builds a new holder, which also
     * replaces the shared context. The class lock makes this check-and-create run one thread at a
     * time.
     */
    public static TrendsHolder newInstance(Context mContext) {
        synchronized (TrendsHolder.class) {
            return trendsHolder == null ? new TrendsHolder(mContext) : trendsHolder;
        }
    }

    /**
     * Writes the static context rather than an instance field, so constructing any TrendsHolder
     * changes the context that every listener uses.
     */
    public TrendsHolder(Context mContext) {
        context = mContext;
    }


    /**
     * Fills a SongHolder's headline from the action code (1 create, 2 favorite, 3 share). When the
     * payload carries a song list, it also fills the card: name, 35x35 cover, whole minutes, run
     * mode label and tempo range. Both SongHolder.bindData methods call it after mapping the
     * entity type string to the code. Any other code leaves the headline untouched.
     */
    public void songType(FriendTrendsEntity trendsEntity, SongHolder songHolder, int type) {
        // The user check guards only the debug log; nothing else in this method reads the user.
        if (trendsEntity.getUser() != null) {
            Log.i("oye", "songType: " + trendsEntity.getUser().getId());
        }
        switch (type) {
            case 1:
                //创建歌单
                songHolder.titleView.setText(new StringBuffer().append("创建歌单").append("《").append(trendsEntity.getPayloads().getSongList().getName()).append("》").toString());
                break;
            // Only this case checks for a missing song list; it then shows empty brackets 《》
            // instead of a name.
            case 2:
                //收藏了歌单
                songHolder.titleView.setText(new StringBuffer().append("收藏歌单").append("《").append(trendsEntity.getPayloads().getSongList() == null ? "" : trendsEntity.getPayloads().getSongList().getName()).append("》").toString());
                break;
            case 3:
                //分享了歌单
                songHolder.titleView.setText(new StringBuffer().append("分享歌单").append("《").append(trendsEntity.getPayloads().getSongList().getName()).append("》").toString());
                break;
        }

        // Without a song list, the card views are not touched and no click listener is attached,
        // so they keep whatever was set on them before.
        if (trendsEntity.getPayloads().getSongList() != null) {
            songHolder.childTitleView.setText(trendsEntity.getPayloads().getSongList().getName());
            HttpUtils.newInstance().setSmallImage(35, 35, trendsEntity.getPayloads().getSongList().getCoverImageUrl(), songHolder.childImageView);
            SongListEntity songList = trendsEntity.getPayloads().getSongList();
            // Divided by 60 and truncated for the minutes label. For example, 150 becomes 2.5 and
            // then 2, and any value under 60 shows 0.
            int time = (int) (songList.getDuration() / 60.0);
            String type1 = "";
            // Mode codes 1 to 4 map to four run-style labels. Any other code leaves the label
            // empty, but the surrounding spaces still appear in the text.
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
            // Both bounds are cast to int, so any fraction is dropped. For example, min 150.6 and
            // max 170.9 give "150-170bpm".
            String tempoRange = ((int) songList.getTempoRange().getMin()) + "-" + ((int) songList.getTempoRange().getMax()) + "bpm";
            // The three parts are joined by five spaces each. A 1800 duration therefore starts the
            // line with 30, then the minutes label, the mode label and the tempo range.
            songHolder.childTextView.setText(time + "分钟" + "     " + type1 + "     " + tempoRange);
            // The listener captures this song list, so a tap opens details for whichever list was
            // bound at that moment.
            songHolder.containerLayout.setOnClickListener(new SongListClickListener(this, songList));

        }
    }


    /**
     * Row for song-list posts. Its views are looked up with find while the fields initialise,
     * which happens after the base constructor has run. The view given to the constructor must
     * hold every id listed here. praiseTxt, head, userName, interactiveContainer and type come
     * from BaseFriendHolder.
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

        /**
         * Binds using the like and comment counts stored on the entity. The body must be a
         * FriendTrendsEntity with a non-null user, because the cast and the avatar, name and id
         * lookups run unconditionally.
         */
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
            // The entity type string selects the headline action. startUserInfo gets the poster's
            // id only for these three strings; for any other type, neither songType nor
            // startUserInfo runs.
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
            // The comment listener is attached only when the holder was built with type 1.
            // Otherwise interactiveContainer keeps any listener it already had.
            if (type == 1) {
                interactiveContainer.setOnClickListener(new SongCommentClickListener(this, trendsEntity));
            }
        }

        /**
         * Same binding as the one-argument method, except that the counts come from the caller and
         * the comment tap uses HeaderSongCommentClickListener.
         */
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
                interactiveContainer.setOnClickListener(new HeaderSongCommentClickListener(this, trendsEntity));
            }
        }
    }

    /**
     * Row for run records: step count, optional song-list title, duration as hh:mm:ss, feedback
     * icon and comment, plus taps to run details and comments. payloads.runLog must be non-null,
     * because steps, duration and feedback are read from it without a check.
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
            // Unlike SongHolder, this holder calls startUserInfo for every entity, whatever its
            // type string.
            startUserInfo(context,trendsEntity.getUser().getId());
            HttpUtils.newInstance().setSmallImage(30, 30, trendsEntity.getUser().getHeadingImgUrl(), head);
            userName.setText(trendsEntity.getUser().getNickname());


            createTime.setText(PeopleHolder.formateTime(trendsEntity.getCreatedOn()));
            // The raw step count is followed by a steps suffix, with no thousands grouping.
            stepCountView.setText(trendsEntity.getPayloads().getRunLog().getStepCount() + "步");
            // With no song list, the title is cleared rather than left as before, so a rebound row
            // never shows an earlier title.
            if (trendsEntity.getPayloads().getSongList() != null) {
                titleView.setText(new StringBuffer().append("跑了歌单").append("《").append(trendsEntity.getPayloads().getSongList().getName()).append("》").toString());
            } else {
                titleView.setText("");
            }
            // The duration is split into hours, minutes and seconds. For example, 3725 gives hour
            // 1, minute 62 (wrapped to 2) and seconds 5, shown as 01:02:05.
            int time = trendsEntity.getPayloads().getRunLog().getDuration();
            int hour = time / 3600;
            // minute starts as the total minute count, so it has to be wrapped below. hour is
            // never wrapped, so 100 hours or more prints three digits.
            int minute = time / 60;
            if (minute >= 60) {
                // keep only the minutes within the current hour
                minute = minute - minute / 60 * 60;
            }

            int seconds = time % 60;
            StringBuilder builder = new StringBuilder();
            // Each part below 10 gets one leading zero; larger parts are printed as they are.
            builder.append(hour >= 10 ? hour + "" : "0" + hour)
                    .append(":").append(minute >= 10 ? minute + "" : "0" + minute)
                    .append(":").append(seconds >= 10 ? seconds + "" : "0" + seconds).toString();

            spendTimeView.setText(builder.toString());


            // Feedback is optional. When it is null, the comment view is hidden but the feel icon
            // is left as it was.
            RequestRunLogEntity.FeedbackBean feedback = trendsEntity.getPayloads().getRunLog().getFeedback();
            if (feedback != null) {
                if (!TextUtils.isEmpty(feedback.getFeel())) {
                    // Only low, mid and high set an icon. An empty or any other value leaves the
                    // previous image in place.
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
                // The comment view is shown only for non-empty text. Otherwise it is set to GONE
                // so it takes no layout space.
                if (!TextUtils.isEmpty(feedback.getComment())) {

                    commentView.setVisibility(View.VISIBLE);
                    commentView.setText(feedback.getComment());
                } else {
                    commentView.setVisibility(View.GONE);
                }
            } else {
                commentView.setVisibility(View.GONE);
            }
            // Any tap on the container opens run details, whatever type the holder was built with.
            containerLayout.setOnClickListener(new RunDetailClickListener(this, trendsEntity));

            // As in SongHolder, the comment tap is wired only for type 1 holders.
            if (type == 1) {
                interactiveContainer.setOnClickListener(new RecordCommentClickListener(this, trendsEntity));
            }
        }

        /**
         * Counts come from the caller. Otherwise this is the same as the one-argument method,
         * except that both the container and the comment taps use the Header listener variants.
         */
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
            // HeaderRunDetailClickListener sends the same event and extras as
            // RunDetailClickListener.
            containerLayout.setOnClickListener(new HeaderRunDetailClickListener(this, trendsEntity));

            if (type == 1) {
                interactiveContainer.setOnClickListener(new HeaderRecordCommentClickListener(this, trendsEntity));
            }
        }
    }

    /**
     * Row for follow events. It shows the poster, a fixed action label and the followed user's
     * nickname, which opens that user's page when tapped. Both the poster and payloads.user must
     * be non-null.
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
            // The name view shows the followed user from the payload, while userName above shows
            // the poster.
            name.setText(trendsEntity.getPayloads().getUser().getNickname());
            txt.setText("关注了");

            startUserInfo(context,trendsEntity.getUser().getId());
            // Only a tap on the followed user's name opens their page, not a tap on the whole row.
            name.setOnClickListener(new FollowedUserClickListener(this, trendsEntity));


            // Comment taps are wired only for type 1 holders, as in the other rows.
            if (type == 1) {
                interactiveContainer.setOnClickListener(new PeopleCommentClickListener(this, trendsEntity));
            }
        }

        /**
         * Counts come from the caller, and the Header listeners are used for the name and comment
         * taps. Otherwise this is the same as the one-argument method.
         */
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
            name.setOnClickListener(new HeaderFollowedUserClickListener(this, trendsEntity));

            if (type == 1) {
                interactiveContainer.setOnClickListener(new HeaderPeopleCommentClickListener(this, trendsEntity));
            }
        }
    }

    /**
     * Opens the song-list details screen for the list captured at bind time, after recording an
     * analytics event.
     */
    static class SongListClickListener implements View.OnClickListener {
        final TrendsHolder holder;
        final  SongListEntity songList;

        SongListClickListener(final TrendsHolder trendsHolder, final SongListEntity songList) {
            this.holder = trendsHolder;
            this.songList = songList;
        }

        @Override
        public void onClick(View view) {
            // Sends the event name with two empty strings as its extra arguments.
            ZhuGeUtils.addEvent("friend_status_SL_clicked", "","");
            Intent intent = new Intent(TrendsHolder.context, SongListDetailsActivity.class);
            // Only the list id carries data here; the log id is an empty string and the match rate
            // is 0.
            intent.putExtra("songlistID", songList.get_id());
            intent.putExtra("songListLogId", "");
            intent.putExtra("matchRate", 0);
            TrendsHolder.context.startActivity(intent);

        }
    }

    /**
     * Opens the comment screen for the feed entry itself, keyed by the entity's own id rather than
     * the song list's id.
     */
    static class SongCommentClickListener implements View.OnClickListener {
        final TrendsHolder.SongHolder holder;
        final FriendTrendsEntity entity;

        SongCommentClickListener(final TrendsHolder.SongHolder songHolder, final FriendTrendsEntity entity) {
            this.holder = songHolder;
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(TrendsHolder.context, TrendsCommentActivity.class);
            // The "id" extra is the trend id, which is the same key the other comment listeners
            // use.
            intent.putExtra("id", entity.get_id());
            TrendsHolder.context.startActivity(intent);
        }
    }

    /**
     * Does the same as SongCommentClickListener; the three-argument SongHolder.bindData attaches
     * this one.
     */
    static class HeaderSongCommentClickListener implements View.OnClickListener {
        final TrendsHolder.SongHolder holder;
        final FriendTrendsEntity entity;

        HeaderSongCommentClickListener(final TrendsHolder.SongHolder songHolder, final FriendTrendsEntity entity) {
            this.holder = songHolder;
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(TrendsHolder.context, TrendsCommentActivity.class);
            intent.putExtra("id", entity.get_id());
            TrendsHolder.context.startActivity(intent);
        }
    }

    /**
     * Records an event, then opens run details. The "id" extra is the payload run log's id, not
     * the trend's id, and isOver is false.
     */
    static class RunDetailClickListener implements View.OnClickListener {
        final TrendsHolder.RecordHolder holder;
        final FriendTrendsEntity entity;

        RunDetailClickListener(final TrendsHolder.RecordHolder recordHolder, final FriendTrendsEntity entity) {
            this.holder = recordHolder;
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            ZhuGeUtils.addEvent("friend_status_run_detail_cilcked", "","");
            Intent intent = new Intent(TrendsHolder.context, RunDetailActivity.class);
            // The run log is read at tap time, so payloads.runLog must still be non-null when the
            // user taps.
            intent.putExtra("id", entity.getPayloads().getRunLog().get_id());
            intent.putExtra("isOver", false);
            TrendsHolder.context.startActivity(intent);
        }
    }

    /**
     * Opens the comment screen for a run-record entry, keyed by the trend id.
     */
    static class RecordCommentClickListener implements View.OnClickListener {
        final TrendsHolder.RecordHolder holder;
        final  FriendTrendsEntity entity;

        RecordCommentClickListener(final TrendsHolder.RecordHolder recordHolder, final FriendTrendsEntity entity) {
            this.holder = recordHolder;
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(TrendsHolder.context, TrendsCommentActivity.class);
            intent.putExtra("id", entity.get_id());
            TrendsHolder.context.startActivity(intent);
        }
    }

    /**
     * Same event and extras as RunDetailClickListener; the three-argument RecordHolder.bindData
     * attaches this one.
     */
    static class HeaderRunDetailClickListener implements View.OnClickListener {
        final TrendsHolder.RecordHolder holder;
        final FriendTrendsEntity entity;

        HeaderRunDetailClickListener(final TrendsHolder.RecordHolder recordHolder, final FriendTrendsEntity entity) {
            this.holder = recordHolder;
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            ZhuGeUtils.addEvent("friend_status_run_detail_cilcked", "","");
            Intent intent = new Intent(TrendsHolder.context, RunDetailActivity.class);
            intent.putExtra("id", entity.getPayloads().getRunLog().get_id());
            intent.putExtra("isOver", false);
            TrendsHolder.context.startActivity(intent);
        }
    }

    /**
     * Does the same as RecordCommentClickListener, for rows bound with caller-supplied counts.
     */
    static class HeaderRecordCommentClickListener implements View.OnClickListener {
        final TrendsHolder.RecordHolder holder;
        final  FriendTrendsEntity entity;

        HeaderRecordCommentClickListener(final TrendsHolder.RecordHolder recordHolder, final FriendTrendsEntity entity) {
            this.holder = recordHolder;
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(TrendsHolder.context, TrendsCommentActivity.class);
            intent.putExtra("id", entity.get_id());
            TrendsHolder.context.startActivity(intent);
        }
    }

    /**
     * Opens a user page for the followed user in the payload, not for the poster.
     */
    static class FollowedUserClickListener implements View.OnClickListener {
        final TrendsHolder.PeopleHolder holder;
        final FriendTrendsEntity entity;

        FollowedUserClickListener(final TrendsHolder.PeopleHolder peopleHolder, final FriendTrendsEntity entity) {
            this.holder = peopleHolder;
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(TrendsHolder.context, OtherUserActivity.class);
            // The id is read when the tap happens, so payloads.user must still be present at that
            // point.
            intent.putExtra("userId", entity.getPayloads().getUser().getId());
            TrendsHolder.context.startActivity(intent);
        }
    }

    /**
     * Opens the comment screen for a follow entry, keyed by the trend id.
     */
    static class PeopleCommentClickListener implements View.OnClickListener {
        final TrendsHolder.PeopleHolder holder;
        final FriendTrendsEntity entity;

        PeopleCommentClickListener(final TrendsHolder.PeopleHolder peopleHolder, final FriendTrendsEntity entity) {
            this.holder = peopleHolder;
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(TrendsHolder.context, TrendsCommentActivity.class);
            intent.putExtra("id", entity.get_id());
            TrendsHolder.context.startActivity(intent);
        }
    }

    /**
     * Does the same as FollowedUserClickListener; the three-argument PeopleHolder.bindData
     * attaches this one.
     */
    static class HeaderFollowedUserClickListener implements View.OnClickListener {
        final TrendsHolder.PeopleHolder holder;
        final FriendTrendsEntity entity;

        HeaderFollowedUserClickListener(final TrendsHolder.PeopleHolder peopleHolder, final FriendTrendsEntity entity) {
            this.holder = peopleHolder;
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(TrendsHolder.context, OtherUserActivity.class);
            intent.putExtra("userId", entity.getPayloads().getUser().getId());
            TrendsHolder.context.startActivity(intent);
        }
    }

    /**
     * Does the same as PeopleCommentClickListener, for rows bound with caller-supplied counts.
     */
    static class HeaderPeopleCommentClickListener implements View.OnClickListener {
        final TrendsHolder.PeopleHolder holder;
        final FriendTrendsEntity entity;

        HeaderPeopleCommentClickListener(final TrendsHolder.PeopleHolder peopleHolder, final FriendTrendsEntity entity) {
            this.holder = peopleHolder;
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(TrendsHolder.context, TrendsCommentActivity.class);
            intent.putExtra("id", entity.get_id());
            TrendsHolder.context.startActivity(intent);
        }
    }

}
