package com.jalravan.android.main_ui.creatSongList;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.pjq.musicplayer.utils.ToastUtil;

class SongListDiyragment$10 implements CompoundButton.OnCheckedChangeListener {
    final SongListDiyragment outer;

    final LinearLayout layout;

    final CheckBox box;

    final TextView titleView;

    final TextView timeView;

    SongListDiyragment$10(SongListDiyragment diyragment, LinearLayout layout, CheckBox box, TextView titleView, TextView timeView) {
        outer = diyragment;
        this.layout = layout;
        this.box = box;
        this.titleView = titleView;
        this.timeView = timeView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Runs after the box has changed, so the count includes this toggle. Unchecking the 31st
        // box fires this listener again with 30 and refreshes the labels.
        SongListDiyragment.CheckMsg checkMsg = outer.getCheckMsg(layout);
        int count = checkMsg.getCount();
        // At most 30 songs may be checked.
        if (count > 30) {
            box.setChecked(false);
            ToastUtil.showToast(outer.getContext(), "最多可选30首歌曲");
            return;
        }
        titleView.setText(count + "");
        timeView.setText(outer.timeToStr(checkMsg.getTotalDuration()));
    }
}
