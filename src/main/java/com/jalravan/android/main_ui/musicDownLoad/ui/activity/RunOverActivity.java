/*
 * Shows the summary of a finished run, collects the user's feedback, and uploads the run record.
 * initData fills the step count, total time and step frequency from the launching Intent's extras,
 * and draws each song's real tempo from the serialized SongLog as a bar chart. The radio group
 * sets feelLevel, and the save button's click attaches a feel and a comment to the SongLog. The
 * click also sends an analytics event and submits the log through the presenter. A worker thread
 * then animates the shared progress field. On success it opens RunDetailActivity with the server's
 * id. On failure it stores the log locally and closes.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongLog;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.utils.LogDbUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.android.main_ui.musicDownLoad.widget.BarChartView;
import com.jalravan.android.main_ui.musicDownLoad.widget.dialogprogress.CircularProgressButton;

import common.model.response.RunLogResponse;

import java.util.List;

import me.pjq.musicplayer.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跑步结束
 *
 */
public class RunOverActivity extends BaseActivity implements View.OnClickListener {

    private TextView stepCountText;
    private TextView timeConsumeText;
    private TextView speedText;
    private BarChartView barChart;
    private RadioGroup feelGroup;
    private EditText suggestEdit;
    CircularProgressButton saveButton;
    SongLog songLog;
    /**
     * Stays 0 until a radio button is checked, then holds the 1-based position of the checked
     * child; onClick maps 1, 2 and 3 to a feel.
     */
    int feelLevel;

    @Override
    protected int getContentId() {
        return R.layout.activity_run_over;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setToolBarLayoutVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        super.initView();
        stepCountText = (TextView) findViewById(R.id.song_num_center);
        timeConsumeText = (TextView) findViewById(R.id.time_consume_txt);
        speedText = (TextView) findViewById(R.id.speed_txt);
        barChart = (BarChartView) findViewById(R.id.barchart);
        feelGroup = (RadioGroup) findViewById(R.id.run_over_feel);
        suggestEdit = (EditText) findViewById(R.id.run_over_suggest);
        saveButton = (CircularProgressButton) findViewById(R.id.run_over_save);
        // Caps the free-text comment at 30 characters, so the feedback comment sent with the log
        // never exceeds that length.
        suggestEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

    }

    @Override
    protected void initListener() {
        super.initListener();
        saveButton.setOnClickListener(this);
        feelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The 1-based position is found by comparing ids, so the order of buttons in the
                // layout decides the level; e.g. checking the second child gives feelLevel 2.
                // Every child must be a RadioButton or the cast fails.
                final int childCount = group.getChildCount();
                for (int i=0; i< childCount; i++) {
                    RadioButton button = (RadioButton) group.getChildAt(i);
                    if (button.getId() == checkedId)
                        feelLevel = i + 1;
                }
            }
        });
    }

    private void prepareState() {

    }

    @Override
    protected void initData() {
        super.initData();
        prepareState();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The three values are read as strings and shown unchanged. The extras Bundle must exist,
        // and "songLog" must hold a SongLog, or the calls below throw.
        String stepCount = bundle.getString("stepCount");
        String timeConsume = bundle.getString("totalTime");
        String speed = bundle.getString("stepFreq");
        songLog = (SongLog) bundle.getSerializable("songLog");
        stepCountText.setText(stepCount);
        timeConsumeText.setText(timeConsume);
        speedText.setText(speed);

        List<SongEntity> songs = songLog.getSongs();
        // With no songs the chart is left unset. Otherwise each song's integer real tempo becomes
        // one bar, e.g. tempos 150, 160, 170 give the array {150f, 160f, 170f}.
        if (songs.size() > 0) {
            float list[] = new float[songs.size()];
            for (int i = 0;i<songs.size();i++) {
                int tempoR = songs.get(i).getTempoReal();
                list[i] = tempoR;
            }
            barChart.setBarChartList(list);
        }
    }

    /**
     * Shared between the click handler and the worker threads, which add 10 every 300 ms. It
     * starts at 10, so the first value shown on the button is 10.
     */
    int progress = 10;

    @Override
    public void onClick(View v) {
        // Detaching the listener first means further taps cannot submit the same log again while
        // the upload is in flight.
        saveButton.setOnClickListener(null);
        saveButton.setIndeterminateProgressMode(true);
        saveButton.setProgress(progress);
        SongLog.Feedback feedback = new SongLog.Feedback();
        feedback.setComment(suggestEdit.getText().toString());
        String str = "";
        int feel = 0;
        // Unknown levels fall to default, which leaves str empty and feel 0. This is also what is
        // sent when the user never chose a feel.
        switch (feelLevel) {
            case 1:
                str = "low";
                feel = 1;
                break;
            case 2:
                str = "mid";
                feel = 2;
                break;
            case 3:
                str = "high";
                feel = 3;
                break;
            default:
                break;
        }
        feedback.setFeel(str);
        songLog.setFeedback(feedback);

        // The analytics payload carries only the numeric feel and a 0/1 flag for whether a comment
        // was typed, not the text itself. E.g. the second button plus any comment gives
        // {"feel":2,"comment":1}.
        JSONObject arg = new JSONObject();
        try {
            arg.put("feel", feel);
            arg.put("comment", (!suggestEdit.getText().toString().equals("")) ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZhuGeUtils.addMultipleEvent("run_finished_feedback", arg);
        // The presenter receives the SongLog with its feedback already set, and the ViewFactory
        // callbacks below drive the rest of the screen.
        PresenterFactory.getInstance().setParameters(songLog).getRunLogPresenter(new ViewFactory() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((RunLogResponse) response);
            }

            public void handleSuccess(final RunLogResponse response){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Starting from 10, the loop runs 9 times (about 2.7 s) until progress
                        // reaches 100. Each posted Runnable reads the field when it runs on the UI
                        // thread, so it may show a later value than the one current when it was
                        // posted.
                        while (progress < 100) {
                            SystemClock.sleep(300);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    saveButton.setProgress(progress);
                                }
                            });
                            progress += 10;
                        }

                        // A one-second pause keeps the finished button visible before
                        // RunDetailActivity is opened. The activity gets the response id and
                        // "isOver" true, and this screen is finished so back does not return to
                        // it.
                        SystemClock.sleep(1000);
                        Log.i("oye", "onSuccess: " + response.getResponseId());
                        Intent intent = new Intent(mContext, RunDetailActivity.class);
                        intent.putExtra("id", response.getResponseId());
                        intent.putExtra("isOver", true);
                        startActivity(intent);
                        finish();
                    }
                }).start();
            }

            @Override
            public void onFailed(final Throwable error) {
                // The failure path animates only up to 80 (7 steps from 10), then sets the
                // progress to -1 and shows a long toast on the UI thread.
                saveButton.setTextColor(getResources().getColor(R.color.white));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (progress < 80) {
                            SystemClock.sleep(300);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    saveButton.setProgress(progress);
                                }
                            });
                            progress += 10;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saveButton.setProgress(-1);
                                ToastUtil.showToast(mContext, "保存失败，请在我的运动记录页面上传", Toast.LENGTH_LONG);
                            }
                        });
                        SystemClock.sleep(1000);
                        Log.i("oye", "onFailed: " + error.getMessage());
                        // The SongLog, including the feedback just attached, is saved to the local
                        // database only after the failed upload, and then the screen closes.
                        LogDbUtils.newInstance().saveRunLog(songLog);
                        finish();
                    }
                }).start();
            }
        });

    }
}
