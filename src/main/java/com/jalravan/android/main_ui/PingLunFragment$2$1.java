package com.jalravan.android.main_ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import common.model.response.UserId;
import common.util.ToastUtil;

import rx.functions.Action1;

/**
 * Success handler for sending a comment.
 */
class PingLunFragment$2$1 implements Action1<UserId> {
    final PingLunFragment$2 sendClickListener;
    final EditText editText;

    PingLunFragment$2$1(PingLunFragment$2 pingLunFragment_2, EditText editText) {
        this.sendClickListener = pingLunFragment_2;
        this.editText = editText;
    }

    @Override
    public void call(UserId userId) {
        onCommentSuccess(userId);
    }

    public void onCommentSuccess(UserId userId) {
        ToastUtil.showToast("评论成功！");
        Context context = this.sendClickListener.fragment.context;
        // "input_method" is the input method service name. It hides the keyboard, clears the box
        // and reloads the list so the new comment appears.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        if (inputMethodManager != null && this.sendClickListener.fragment.getActivity() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.sendClickListener.fragment.getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
        this.editText.setText("");
        this.sendClickListener.fragment.getPingLunList(this.sendClickListener.songId);
    }
}
