/*
 * Base view holder that keeps its root in a static field, so subclasses can look up child views
 * through the static findViewById and fill them in bindData for a position. It also offers helpers
 * to open another user's page from any view and to show a confirm and cancel dialog. Two
 * formatters parse a timestamp string, shift it by eight hours, and render it either as month, day
 * and clock or as month and day only.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;
import com.jalravan.android.main_ui.my_account.OtherUserActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public abstract class BaseHolder extends RecyclerView.ViewHolder {

    /**
     * Each constructor overwrites this static field, so findViewById looks up ids in the root of
     * the holder built last, not necessarily the one that calls it.
     */
    private static View view;


    public BaseHolder(View view) {
        super(view);
        this.view = view;
    }

    /**
     * The cast is unchecked: a view of the wrong class fails at the caller's assignment, and an
     * unknown id returns null.
     */
    public static <T extends View> T findViewById(int id) {
        T t = (T) view.findViewById(id);
        return t;
    }

    public abstract void bindData(int position);

    //启动用户信息
    public void startUserInfo(View view, final Context context, final String userId) {
        // Setting a listener replaces any earlier one on the same view, so rebinding a recycled
        // row with a new userId takes effect.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherUserActivity.class);
                intent.putExtra("userId", userId);
                context.startActivity(intent);
            }
        });
    }

    public void createDialog(Context context,String content,SweetAlertDialog.OnSweetClickListener listener){
        // The cancel button only calls cancel on the dialog. The confirm button gets the caller's
        // listener unchanged, so what confirm does is left to that listener.
        SweetAlertDialog pDialog = new SweetAlertDialog(context, 4);
        pDialog.setTitleText(content)
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .setConfirmClickListener(listener)
                .show();
    }


    /**
     * The output has month, day and hour:minute shifted by eight hours, with no year and no
     * seconds. For example, month index 2, day 5, 09:03 gives "3/5    17:03".
     */
    public static String formateTime(String str) {

        //时间格式转换
        String cuTime = str;

        // Each Z becomes a space and UTC, so the string fits the space and zone field of the
        // pattern. Text that still does not fit is returned unchanged.
        cuTime = cuTime.replace("Z", " UTC");
        System.out.println("ts =" + cuTime);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");

        try {
            sdf.parse(cuTime);

        } catch (ParseException e) {
            e.printStackTrace();
            return str;
        }

        TimeZone tz = sdf.getTimeZone();
        Calendar calendar = sdf.getCalendar();

        System.out.println("Display name:" + tz.getDisplayName());
        StringBuffer sb = new StringBuffer();
        calendar.add(Calendar.HOUR_OF_DAY, 8);
        sb.append(calendar.get(Calendar.MONTH) + 1).
                append("/").append(calendar.get(Calendar.DATE)).append("    ");
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Hour and minute below 10 get a leading zero; month and day do not.
        sb.append(hour >= 10 ? hour : ("0" + hour)).append(":")
                .append(minute >= 10 ? minute : ("0" + minute));
        return sb.toString();
    }

    /**
     * The date is shifted by eight hours, as in formateTime.
     */
    public static String formateTimeOnlyDate(String str) {

        //时间格式转换
        String cuTime = str;

        cuTime = cuTime.replace("Z", " UTC");
        System.out.println("ts =" + cuTime);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");

        try {
            sdf.parse(cuTime);

        } catch (ParseException e) {
            e.printStackTrace();
            return str;
        }

        TimeZone tz = sdf.getTimeZone();
        Calendar calendar = sdf.getCalendar();

        System.out.println("Display name:" + tz.getDisplayName());
        StringBuffer sb = new StringBuffer();
        calendar.add(Calendar.HOUR_OF_DAY, 8);
        // Only month and day are kept, with no padding. Because the eight hours are added first, a
        // calendar at month index 11, day 31, 20:00 rolls into the next year and gives 1/1.
        sb.append(calendar.get(Calendar.MONTH) + 1).
                append("/").append(calendar.get(Calendar.DATE));
        return sb.toString();
    }
}
