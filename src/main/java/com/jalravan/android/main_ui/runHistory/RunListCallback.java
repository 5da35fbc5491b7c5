/*
 * Receives the server's run list on the main thread and appends one row per run to the fragment's
 * list, after the local rows that init added. Rows are filled as in RunHistoryFragment, but with
 * null and empty checks on feedback and device. A tap opens the run's detail and a long press
 * offers a server delete. The row listeners keep this callback to reach the fragment.
 */
package com.jalravan.android.main_ui.runHistory;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.android.R;

import common.model.response.RunListEntity;

import java.util.ArrayList;

import rx.functions.Action1;

class RunListCallback implements Action1 {
    final RunHistoryFragment fragment;
    final LayoutInflater inflater;

    RunListCallback(RunHistoryFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public void call(Object t) {
        // The cast expects the service to emit an ArrayList of RunListEntity; an empty list adds
        // no rows.
        ArrayList<RunListEntity> list = (ArrayList<RunListEntity>) t;
        showRunList(list);
    }

    public void showRunList(ArrayList<RunListEntity> list) {
        Log.i("oye", "call: 0");
        for (int i = 0; i < list.size(); i++) {
            RunListEntity log = list.get(i);
            View item = inflater.inflate(R.layout.run_list_item, null);
            fragment.listLayout.addView(item);
            ImageView biaoqing = (ImageView) item.findViewById(R.id.biaoqing);
            TextView date = (TextView) item.findViewById(R.id.date);
            TextView step_count = (TextView) item.findViewById(R.id.step_count);
            TextView runer_say = (TextView) item.findViewById(R.id.runer_say);
            TextView step_time = (TextView) item.findViewById(R.id.step_time);
            View watch = item.findViewById(R.id.wear_icon);

            // Without feedback, the feel and watch icons keep the layout's defaults and the
            // comment line is hidden.
            if (log.getFeedback() != null) {
                Log.i("oye", "getFeedback: not null ");
                // TextUtils.isEmpty treats both null and "" as no feel, which leaves the default
                // icon; an unknown value falls back to bad_icon.
                if (!TextUtils.isEmpty(log.getFeedback().getFeel())) {
                    String feel = log.getFeedback().getFeel();
                    int drawable_resouce = R.drawable.bad_icon;
                    if (feel.equals("low"))//很差
                        drawable_resouce = R.drawable.bad_icon;
                    else if (feel.equals("mid"))//一般
                        drawable_resouce = R.drawable.okay_icon;
                    else if (feel.equals("high"))//很好
                        drawable_resouce = R.drawable.great_icon;
                    biaoqing.setBackgroundResource(drawable_resouce);
                }

                RunListEntity.DeviceBean device = log.getDevice();
                // The device is read only when feedback exists; a null device leaves the watch
                // icon as the layout has it.
                if (device != null) {
                    if (device.getOs().equals("wear"))
                        watch.setVisibility(View.VISIBLE);
                    else
                        watch.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(log.getFeedback().getComment())) {
                    Log.i("oye", "call: not nul");
                    runer_say.setText(log.getFeedback().getComment());
                } else {
                    Log.i("oye", "call:null ");
                    runer_say.setVisibility(View.GONE);
                }
            } else {
                runer_say.setVisibility(View.GONE);
            }
            Log.i("oye", "getFeedback:  null ");
            // Unlike local rows, the "more" label and the right arrow are left as the layout has
            // them.
            date.setText(fragment.getLocalTimeFromUTC(log.getStartedOn()));
            step_time.setText(RunHistoryFragment.secToTime(log.getDuration()));
            step_count.setText(log.getStepCount() + "步");
            // Tap opens the detail by server id; the long press gets the row view so that a
            // successful delete can hide it.
            item.setOnClickListener(new RunItemClickListener(this, log));
            item.setOnLongClickListener(new RunItemLongClickListener(this, log, item));
        }

        Log.i("oye", "call: 2");
    }
}
