/*
 * Base view holder for a list row that shows a user's head image, name, creation time, and praise
 * and comment counts. The constructor stores the row root in a static field. It then resolves each
 * child view through the static find, so the widgets are ready before a subclass's bindData
 * overloads fill them. startUserInfo makes the head image open another user's page, and
 * formateTime turns a timestamp string into the text shown for the time.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.my_account.OtherUserActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public abstract class BaseFriendHolder extends RecyclerView.ViewHolder {

    /**
     * Every instance shares this field and each constructor overwrites it, so find resolves ids
     * against the root of the holder constructed most recently.
     */
    public static View view;
    public int type;
    public final SimpleDraweeView head;
    public final TextView userName;
    public final TextView createTime;
    public final RelativeLayout interactiveContainer;
    public final LinearLayout praiseContainer;
    public final LinearLayout commentContainer;
    public final ImageView praiseIcon;

    public final TextView praiseTxt;
    public final TextView commentTxt;

    /**
     * The static view must be assigned before the find calls below, because find reads that field
     * rather than the constructor argument.
     */
    public BaseFriendHolder(View view, int viewType) {
        super(view);
        this.view = view;
        this.type = viewType;
        head = find(R.id.user_head);
        userName = find(R.id.user_name);
        createTime = find(R.id.create_time);
        interactiveContainer = find(R.id.interactive_container);
        praiseContainer = find(R.id.praise_container);
        commentContainer = find(R.id.comment_container);
        praiseTxt = find(R.id.praise_txt);
        commentTxt = find(R.id.comment_txt);
        praiseIcon = find(R.id.praise_icon);
    }

    /**
     * The cast is unchecked: a view of the wrong class fails with ClassCastException only where
     * the result is assigned, and an id missing from the layout gives null.
     */
    public static <T extends View> T find(int id) {
        return (T) view.findViewById(id);
    }

    public abstract void bindData(Object object, int type, int position);

    public abstract void bindData(Object object);

    //启动用户信息
    public void startUserInfo(final Context context, final String userId) {
        // A view keeps only one click listener, so calling this again on a recycled holder
        // replaces the earlier userId. The id reaches OtherUserActivity under the extra key
        // userId.
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherUserActivity.class);
                intent.putExtra("userId", userId);
                context.startActivity(intent);
            }
        });
    }

    public static String formateTime(String str) {

        //时间格式转换
        String cuTime = str;

        // Each Z in the string becomes a space and UTC, so the text lines up with the space and
        // zone field at the end of the pattern.
        cuTime = cuTime.replace("Z", " UTC");
        System.out.println("ts =" + cuTime);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");

        try {
            // The returned Date is ignored; the fields are read back from sdf.getCalendar(). On
            // ParseException the string is returned as it came.
            sdf.parse(cuTime);

        } catch (ParseException e) {
            e.printStackTrace();
            return str;
        }

        TimeZone tz = sdf.getTimeZone();
        Calendar calendar = sdf.getCalendar();

        System.out.println("Display name:" + tz.getDisplayName());
        StringBuffer sb = new StringBuffer();
        // The shift comes before the date is appended, so date and clock both move to China time;
        // for example, 20:00 in the calendar is shown as 04:00 of the next day.
        calendar.add(Calendar.HOUR_OF_DAY, 8);
        // The calendar stores months from zero, hence the plus one. Year, month and day get no
        // padding, while the clock fields below are padded to two digits: month index 2, day 5
        // gives 3/5 after the year, and 7:05:09 gives 07:05:09.
        sb.append(calendar.get(Calendar.YEAR)).append("/").
                append(calendar.get(Calendar.MONTH) + 1).
                append("/").append(calendar.get(Calendar.DATE)).append("    ");
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        sb.append(hour >= 10 ? hour : ("0" + hour)).append(":").append(minute >= 10 ? minute : ("0" + minute)).append(":")
                .append(second >= 10 ? second : ("0" + second));
        return sb.toString();

    }
}
