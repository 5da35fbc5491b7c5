/*
 * Shows run records in a RecyclerView through an adapter built on BaseRecycerViewAdapter, whose
 * inherited context, inflater and list fields it uses. getCreateViewHolder inflates
 * run_record_item into a RunHolder. getBindViewHolder fills in the user's avatar, nickname, step
 * count, formatted start time and optional feedback. Tapping the avatar opens OtherUserActivity
 * with that user's id. The static getString turns the record's timestamp text into a
 * year/month/day and zero-padded time string.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.RunRecordEntity;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.my_account.OtherUserActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public  class RunRecordAdapter extends BaseRecycerViewAdapter<RunRecordEntity> {

    public RunRecordAdapter(Context context, List<RunRecordEntity> list) {
        super(context, list);

    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        return new RunHolder(inflater.inflate(R.layout.run_record_item, parent, false));

    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RunHolder runHolder = (RunHolder) holder;
        final RunRecordEntity recordEntity = list.get(position);
        // The avatar loads through HttpUtils at a requested size of 30 by 30.
        HttpUtils.newInstance().setSmallImage(30, 30, recordEntity.getUser().getHeadingImgUrl(), runHolder.userHead);
        runHolder.userName.setText(recordEntity.getUser().getNickname());
        runHolder.stepCount.setText(recordEntity.getStepCount() + "步");
        runHolder.createTime.setText(getString(recordEntity.getStartedOn()));
        // The listener captures this row's final recordEntity, so the tap opens the profile of the
        // user the row was bound to.
        runHolder.userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //intent给个ID 跳到下个界面
                Intent intent = new Intent(context, OtherUserActivity.class);
                intent.putExtra("userId", recordEntity.getUser().getId());
                context.startActivity(intent);
            }
        });
        // Holders are recycled, so every branch sets visibility explicitly. Otherwise views left
        // visible or hidden by an earlier row would carry over.
        if (recordEntity.getFeedback() == null) {
            runHolder.userFeel.setVisibility(View.GONE);
            runHolder.userComment.setVisibility(View.GONE);
        } else {
            runHolder.userFeel.setVisibility(View.VISIBLE);
            runHolder.userComment.setVisibility(View.VISIBLE);
            RunRecordEntity.FeedbackBean feedback = recordEntity.getFeedback();
            //判断feed为空值显示
            if (!TextUtils.isEmpty(feedback.getFeel())) {
                runHolder.userFeel.setVisibility(View.VISIBLE);
                // Only "low", "mid" and "high" pick an icon. Any other non-empty value leaves the
                // view visible with the image it already held.
                switch (feedback.getFeel()) {
                    case "low":
                        runHolder.userFeel.setImageResource(R.drawable.bad_icon);
                        break;
                    case "mid":
                        runHolder.userFeel.setImageResource(R.drawable.okay_icon);
                        break;
                    case "high":
                        runHolder.userFeel.setImageResource(R.drawable.great_icon);
                        break;
                }
            } else {
                runHolder.userFeel.setVisibility(View.GONE);
            }

            //是否有评论
            if (!TextUtils.isEmpty(feedback.getComment())) {
                runHolder.userComment.setVisibility(View.VISIBLE);
                Log.i("oye", "userComment: " + feedback.getComment());
                runHolder.userComment.setText(feedback.getComment());

            } else {
                runHolder.userComment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 把时间字符串转换成 "年/月/日    时:分:秒" 格式
     *
     * @param str
     * @return
     */
    public static String getString(String str) {
        // str must not be null. Every "Z" in the text becomes " UTC" before parsing.
        String ts = str.replace("Z", " UTC");
        System.out.println("ts =" + ts);
        // The pattern expects the timestamp, the literal T, milliseconds after a dot, then a space
        // and a zone name. The replace above supplies that space and the zone name "UTC" in place
        // of a trailing Z.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        try {
            sdf.parse(ts);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        TimeZone tz = sdf.getTimeZone();
        // The output fields are read from the formatter's own calendar after the parse, not from
        // the Date that parse returns. The time zone is only printed.
        Calendar calendar = sdf.getCalendar();
        System.out.println("Display name:" + tz.getDisplayName());

        StringBuffer sb = new StringBuffer();

        sb.append(calendar.get(Calendar.YEAR)).append("/");
        sb.append(calendar.get(Calendar.MONTH) + 1).append("/");//记得要+1     java中每个月份开始日期是从0
        sb.append(calendar.get(Calendar.DAY_OF_MONTH)).append("    ");
        // Values below 10 get a leading "0", so hour 7 becomes "07" while 14 stays "14". Minutes
        // and seconds below follow the same rule, but year, month and day are not padded.
        sb.append(calendar.get(Calendar.HOUR_OF_DAY) >= 10 ? calendar.get(Calendar.HOUR_OF_DAY) : ("0" + calendar.get(Calendar.HOUR_OF_DAY))).append(":");
        sb.append(calendar.get(Calendar.MINUTE) >= 10 ? calendar.get(Calendar.MINUTE) : ("0" + calendar.get(Calendar.MINUTE))).append(":");
        sb.append(calendar.get(Calendar.SECOND) >= 10 ? calendar.get(Calendar.SECOND) : ("0" + calendar.get(Calendar.SECOND)));

        return sb.toString();
    }


    /**
     * Static, so it holds no reference to the adapter. It only caches the six views found once per
     * inflated row.
     */
    static class RunHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView userHead;
        private final TextView userName;
        private final TextView stepCount;
        private final ImageView userFeel;
        private final TextView createTime;
        private final TextView userComment;

        public RunHolder(View itemView) {
            super(itemView);
            userHead = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            stepCount = (TextView) itemView.findViewById(R.id.step_count);
            userFeel = (ImageView) itemView.findViewById(R.id.user_feel);
            createTime = (TextView) itemView.findViewById(R.id.create_time);
            userComment = (TextView) itemView.findViewById(R.id.user_comment);
        }
    }

}
