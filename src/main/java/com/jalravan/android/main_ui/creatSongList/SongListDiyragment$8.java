package com.jalravan.android.main_ui.creatSongList;

import android.app.AlertDialog;
import android.graphics.Point;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalravan.android.main_ui.musicDownLoad.utils.LoginUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

class SongListDiyragment$8 implements View.OnClickListener {
    final SongListDiyragment outer;

    final LinearLayout layout;

    SongListDiyragment$8(SongListDiyragment diyragment, LinearLayout layout) {
        outer = diyragment;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        ZhuGeUtils.addEvent("create_song_list_button", "", "");
        // songs stays null until the first load, so taps before then do nothing.
        if (outer.songs != null) {
            SongListDiyragment.CheckMsg checkMsg = outer.getCheckMsg(layout);
            // At least 5 songs are needed before the naming dialog opens.
            if (checkMsg.getCount() < 5) {
                Toast.makeText(outer.context, "不能小于5首歌曲", Toast.LENGTH_SHORT).show();
                return;
            }
            EditText editText = new EditText(outer.getActivity());
            editText.setSingleLine(true);
            // Without a singer name from the intent, the user's nickname is used and stored on the
            // fragment.
            if (outer.singer_name == null || outer.singer_name.equals(""))
                outer.singer_name = LoginUtils.getUser().getNickname();
            // Suggested name: 1500 s of songs in mode 1 with tempo 150-160 gives "25分钟", the name,
            // the second tempo band, the mode label and "歌单".
            editText.setText((checkMsg.getTotalDuration() / 60) + "分钟" + outer.singer_name + outer.getRunsp(new Point(outer.tempo0, outer.tempo1)) + outer.getRunType(outer.runMode) + "歌单");
            AlertDialog.Builder builder = new AlertDialog.Builder(outer.getActivity());
            builder.setTitle(" 给您的歌单取名");
            builder.setView(editText);
            builder.setNegativeButton("取消", new SongListDiyragment$8$1(this));
            builder.setPositiveButton("确认", new SongListDiyragment$8$2(this, editText));
            builder.show();
        }
    }
}
