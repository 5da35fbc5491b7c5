/*
 * Builds the first song list creation screen, where the user picks a pace and a step rate.
 * onCreate keeps the activity context and onGetFragmentView keeps the inflated rootView. ensureUi
 * then sets up the title bar and calls init, which looks its views up in rootView. The radio
 * group, the seek bar listener and the next button share the range and stepCount fields. A pace
 * label sets range, dragging sets stepCount inside that range, and the next button stores the
 * chosen bounds as the "tempo" and "tempo1" preferences before it opens MySongListDiyActivity.
 */
package com.jalravan.android.main_ui.creatSongList;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import me.pjq.musicplayer.sdknew.AppPreference;

public class SongListCreatStepOneFragment extends BaseFragment {
    Context context ;
    View rootView ;
    TextView stepCountView ;
    private SeekBar seekBar = null ;
    /**
     * Steps per minute picked by dragging. A value of 0 means nothing has been picked for the
     * current range, and the next button then uses range as it is.
     */
    int stepCount = 0 ;
    /**
     * Current pace bounds in steps per minute, with x as the lower bound and y as the upper bound.
     */
    Point range ;
    TextView startTimeView , endTimeView;

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        context = getActivity();
    }
    @Override
    protected View onGetFragmentView(LayoutInflater layoutInflater) {
        rootView  = layoutInflater.inflate(R.layout.creat_song_list , null) ;
        return rootView ;
    }

    @Override
    protected void ensureUi() {
            titlebarHelper.setTitleBarVisibility(View.VISIBLE) ;
            titlebarHelper.setTitle("创建歌单");
            titlebarHelper.setBackVisible(View.VISIBLE) ;
            titlebarHelper.requestBlackTitle();
            titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
            init() ;
    }
    public void init(){
        final CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.show_progress_view);
        final LinearLayout ll_show_progress_mod = (LinearLayout) rootView.findViewById(R.id.show_bpm);
        final RelativeLayout show_progress = (RelativeLayout) rootView.findViewById(R.id.show_progress);
        // The preference defaults to false, so both panels start INVISIBLE, which keeps their
        // layout space, until the box is checked.
        boolean show_progress_ = AppPreference.getInstance().getBoolean("show_progress_mod", false);
        if(show_progress_){
            ll_show_progress_mod.setVisibility(View.VISIBLE);
            show_progress.setVisibility(View.VISIBLE);
            checkBox.setChecked(true);
        } else{
            ll_show_progress_mod.setVisibility(View.INVISIBLE);
            show_progress.setVisibility(View.INVISIBLE);
            checkBox.setChecked(false);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                AppPreference.getInstance().setBoolean("show_progress_mod", isChecked);
                if (isChecked) {
                    ll_show_progress_mod.setVisibility(View.VISIBLE);
                    show_progress.setVisibility(View.VISIBLE);
                } else {
                    ll_show_progress_mod.setVisibility(View.INVISIBLE);
                    show_progress.setVisibility(View.INVISIBLE);
                }
            }
        });
        // With the "中跑" label this gives 160 to 180, so the shown rate is the midpoint, (160 +
        // 180) / 2 = 170.
        range = getMinAndMaxNum("中跑");
        RadioGroup rGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup1);
        startTimeView = (TextView) rootView.findViewById(R.id.start_time);
        endTimeView = (TextView) rootView.findViewById(R.id.end_time);

        startTimeView.setText("" + range.x);
        endTimeView.setText("" + range.y);
        stepCountView = (TextView) rootView.findViewById(R.id.step_cou);
        stepCountView.setText(((range.x + range.y) / 2) + " 步/分钟");
        // The radio group listener is attached after this check, so this default selection does
        // not run it. range is set directly from the "中跑" label above.
        RadioButton defaultRadioBtn = (RadioButton) rGroup.getChildAt(1);
        defaultRadioBtn.setChecked(true);
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
                 String str = checkedButton.getText().toString() ;
                Point point = getMinAndMaxNum(str);
                range = point ;
                stepCountView.setText(((point.x + point.y) / 2) + " 步/分钟");
                startTimeView.setText("" + point.x);
                endTimeView.setText("" + point.y);
                searchVideos(point) ;
                // Resetting stepCount makes the next button fall back to the whole new range until
                // the user drags again.
                stepCount = 0 ;
            }
        });

        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
        // seekBar has to be assigned before this call, because searchVideos configures it.
        searchVideos(range) ;

        TextView nexTV = (TextView) rootView.findViewById(R.id.next_step);
        nexTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Point NextPoint = new Point();
                // For example, dragging to stepCount 165 stores a tempo of 162 and a tempo1 of
                // 168. Without dragging, the range bounds are stored as they are.
                if (stepCount == 0) {
                    NextPoint = range;
                } else {
                    NextPoint.set(stepCount - 3, stepCount + 3);
                }
                AppPreference.getInstance().setInt("tempo", NextPoint.x);
                AppPreference.getInstance().setInt("tempo1", NextPoint.y);
                startActivity(new Intent(context , MySongListDiyActivity.class));
            }
        });
    }
    /**
     * The seek bar spans the width of the range and starts at its midpoint. For 160 to 180 the max
     * is 20 and the progress is 10.
     */
    public void searchVideos(Point point) {
        int gap = point.y  - point.x ;
        seekBar.setEnabled(true);
        seekBar.setMax(gap);
        seekBar.setProgress(gap / 2);
    }
    /**
     * Labels are matched by substring in the order given, so the first match wins. A label that
     * matches none of them returns (0, 0), which gives a seek bar max of 0.
     */
    public Point getMinAndMaxNum(String puce){
        Point point = new Point() ;
        if(puce.indexOf("快跑") != -1 ){
            point.set(180,200);
        } else if (puce.indexOf("中跑") != -1 ){
            point.set(160,180);
        } else if(puce.indexOf("慢跑") != -1 ){
            point.set(140,160);
        } else if(puce.indexOf("快走") != -1 ){
            point.set(120,140);
        }
        return point ;
    }

    /**
     * 拖动时根据进度更新步频显示
     *
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
        public OnSeekBarChangeListenerImp(){
            super() ;
        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // The progressive reset in searchVideos is not from the user, so it leaves stepCount
            // unchanged. Progress 5 on the range 160 to 180 gives 165.
            if (fromUser) {
                stepCount = add(progress, range.x);
                stepCountView.setText(stepCount + " 步/分钟");
            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * 两数相加
     *
     * @param x
     * @param y
     * @return 相加后的结果
     */
    private static int add(int x, int y) {
        return x + y;
    }

    @Override
    public void changeToFragment(String tag) {

    }
}
