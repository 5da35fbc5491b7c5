package com.jalravan.android.main_ui.creatSongList;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

class SongListDiyragment$8$2 implements DialogInterface.OnClickListener {
    final SongListDiyragment$8 outer;

    final EditText nameInput;

    SongListDiyragment$8$2(SongListDiyragment$8 listener, EditText nameInput) {
        outer = listener;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String str = nameInput.getText().toString();
        // Only an exactly empty name is refused, so a name of spaces is sent. The builder's
        // buttons dismiss the dialog, so it closes even when only the toast is shown.
        if (!str.equals("")) {
            ZhuGeUtils.addEvent("create_songlist_confirm", "", "");
            outer.outer.sendDiySongListSor(outer.layout, str);
            return;
        }
        Toast.makeText(outer.outer.context, "请输入名称", Toast.LENGTH_SHORT).show();
    }
}
