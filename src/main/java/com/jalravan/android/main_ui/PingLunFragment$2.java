package com.jalravan.android.main_ui;

import android.view.View;
import android.widget.EditText;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import common.model.request.CommentReq;
import common.retrofit.RetrofitManager;
import common.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Send button handler, bound to one song list id when the screen is set up.
 */
class PingLunFragment$2 implements View.OnClickListener {
    final PingLunFragment fragment;
    final String songId;

    PingLunFragment$2(PingLunFragment pingLunFragment, String str) {
        this.fragment = pingLunFragment;
        this.songId = str;
    }

    @Override
    public void onClick(View view) {
        final EditText editText = (EditText) this.fragment.rootView.findViewById(R.id.textEdit);
        String obj = editText.getText().toString();
        // Only a fully empty string is rejected; whitespace-only text is still sent.
        if (obj.equals("")) {
            ToastUtil.showToast("内容不能为空");
            return;
        }
        // The analytics event is recorded before the request, so it counts taps even when sending
        // fails.
        ZhuGeUtils.addEvent("song_list_detail_comment", "", "");
        RetrofitManager.getInstance().getJalravanService().sendPingLun(this.songId, new CommentReq(obj)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PingLunFragment$2$1(this, editText), new PingLunFragment$2$2(this));
    }
}
