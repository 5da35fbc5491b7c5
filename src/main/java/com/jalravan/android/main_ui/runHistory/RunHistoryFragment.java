/*
 * Shows the user's run history as one vertical list. Local logs from the database come first; they
 * are marked unsynced, upload on tap and are deleted locally on a long press. Runs fetched from
 * the server are then appended by RunListCallback; they open their detail on tap and are deleted
 * on the server on a long press. init clears the list and rebuilds both parts, so it runs from
 * ensureUi and again after each upload. The static time helpers are shared with RunListCallback.
 */
package com.jalravan.android.main_ui.runHistory;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;
import com.jalravan.android.main_ui.musicDownLoad.utils.LogDbUtils;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.retrofit.RetrofitManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import me.pjq.musicplayer.utils.PlayerUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 运动记录
 */

public class RunHistoryFragment extends BaseFragment {
    View rootView;
    /**
     * Container for the rows; RunListCallback appends the server rows here as well.
     */
    LinearLayout listLayout;
    /**
     * Set from the activity in onCreate; the listeners use it for toasts and intents.
     */
    Context context;
    /**
     * Held so that a later init can cancel a request that is still pending, which would otherwise
     * append a second copy of the server rows.
     */
    Subscription runListSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.run_list_all, null);
        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        rootView.findViewById(R.id.create_songs).setVisibility(View.GONE);
        return rootView;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitleBarVisibility(View.VISIBLE);
        titlebarHelper.setTitle("运动记录");
        titlebarHelper.setBackOnClickListener(new BackClickListener(this));
        rootView.findViewById(R.id.titlebarRight).setVisibility(View.INVISIBLE);
        // The list is filled only after the title bar is set up, each time the UI is ensured.
        init();
    }

    public void init() {
        // Clearing first lets init be called again, as UploadCallback does, without duplicating
        // rows.
        listLayout.removeAllViews();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        List<SongLog> songs = LogDbUtils.newInstance().queryRunLogAll();
        Log.e("============", "=====gson===" + new Gson().toJson(songs));
        for (int i = 0; i < songs.size(); i++) {
            SongLog log = songs.get(i);
            View item = inflater.inflate(R.layout.run_list_item, null);
            listLayout.addView(item);
            ImageView biaoqing = (ImageView) item.findViewById(R.id.biaoqing);
            TextView date = (TextView) item.findViewById(R.id.date);
            TextView step_count = (TextView) item.findViewById(R.id.step_count);
            TextView runer_say = (TextView) item.findViewById(R.id.runer_say);
            item.findViewById(R.id.arrow_right).setVisibility(View.GONE);
            TextView step_time = (TextView) item.findViewById(R.id.step_time);
            TextView more = (TextView) item.findViewById(R.id.more);
            View watch = item.findViewById(R.id.wear_icon);
            String feel = log.getFeedback().getFeel();
            // An empty feel leaves the layout's default icon; any unknown non-empty value falls
            // back to bad_icon.
            if (!feel.equals("")) {
                int drawable_resouce = R.drawable.bad_icon;
                if (feel.equals("low"))//很差
                    drawable_resouce = R.drawable.bad_icon;
                else if (feel.equals("mid"))//一般
                    drawable_resouce = R.drawable.okay_icon;
                else if (feel.equals("high"))//很好
                    drawable_resouce = R.drawable.great_icon;
                biaoqing.setBackgroundResource(drawable_resouce);
            }
            // INVISIBLE rather than GONE keeps the icon's space, so the rows stay aligned whether
            // or not a watch was used.
            if (log.getDevice().getOs().equals("wear"))
                watch.setVisibility(View.VISIBLE);
            else
                watch.setVisibility(View.INVISIBLE);

            // With an empty comment the comment line is removed from the layout entirely.
            if (!log.getFeedback().getComment().equals(""))
                runer_say.setText(log.getFeedback().getComment());
            else
                item.findViewById(R.id.runer_say).setVisibility(View.GONE);

            date.setText(getLocalTimeFromUTC(log.getStartedOn()));
            step_time.setText(secToTime(log.getDuration()));
            step_count.setText(log.getStepCount() + "步");
            // Only local rows set this label; server rows leave it as the layout has it.
            more.setText("未同步");
            // Tap uploads this log; a long press asks before deleting it locally, and the row view
            // is passed so it can be hidden.
            item.setOnClickListener(new ItemClickListener(this, log));
            item.setOnLongClickListener(new ItemLongClickListener(this, log, item));
        }
        // Cancels the previous list request before starting a new one, so only one request can
        // append rows.
        if (runListSubscription != null)
            runListSubscription.unsubscribe();
        // Server rows arrive on the main thread after init returns, so they always follow the
        // local rows; errors are only logged.
        runListSubscription = RetrofitManager.getInstance().getJalravanService()
                .getMyRunLists()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RunListCallback(this, inflater), new ErrorAction(this));
    }


    /**
     * Turns a UTC timestamp into UTC+8 text by string work alone. It takes the date before "T" and
     * the eight characters hh:mm:ss after it, then adds eight hours to the hour. Example: an hour
     * of 18 becomes 26, wraps to 02, and the date moves one day through nextDay. The input must
     * contain "T" followed by at least eight characters, or substring throws.
     */
    public String getLocalTimeFromUTC(String str) {
        int position = str.indexOf("T");
        String date0 = str.substring(0, position);
        String date1 = str.substring(position + 1, position + 9);
        String[] arr = date1.split(":");
        //要加八个小时
        int h = Integer.parseInt(arr[0]);
        h = h + 8;
        String h_str;
        String m_str;
        String s_str;
        if (24 <= h) {
            h = h - 24;
            // After the wrap h is 0 to 7, so a single leading zero always gives two digits.
            h_str = "0" + h;
            date0 = nextDay(date0);
        } else {
            if (10 > h)
                h_str = "0" + h;
            else
                h_str = h + "";
        }
        s_str = arr[2];
        m_str = arr[1];
        date1 = h_str + ":" + m_str + ":" + s_str;
        // A space and a tab separate the date from the time in the row.
        return date0 + " \t" + date1;
    }

    /**
     * Adds one calendar day in UTC so that month and year ends roll over. Setting UTC on both the
     * formatter and the calendar keeps the device time zone from shifting the date. An unparsable
     * date is returned unchanged.
     */
    private static String nextDay(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    @Override
    public void changeToFragment(String tag) {

    }

    /**
     * Formats seconds as clock text. Zero or less gives 00:00, under an hour gives 00:mm:ss, and
     * longer runs give hh:mm:ss, capped at 99:59:59 once the hours exceed 99. Example: 3725 gives
     * 62 minutes, so 1 hour and 2 minutes, and 3725 - 3600 - 120 = 5 seconds, giving 01:02:05.
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // The seconds left after whole hours and minutes, which equals time % 60.
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero; larger and negative values are returned as plain decimal
     * text.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any music still playing when the fragment is destroyed.
        if (PlayerUtils.isPlaying()) {
            PlayerUtils.stop(getApplicationContext());
        }

    }
}
