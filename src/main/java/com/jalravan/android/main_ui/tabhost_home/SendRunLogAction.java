/*
 * Success callback for uploading one stored run log. A non-null response clears that log's
 * preference slot, so later scans of local logs skip it and it is not sent again.
 */
package com.jalravan.android.main_ui.tabhost_home;

import android.util.Log;

import com.google.gson.Gson;

import common.model.response.RunLogResponse;

import me.pjq.musicplayer.sdknew.AppPreference;

import rx.functions.Action1;

final class SendRunLogAction implements Action1 {
    final String runLogKey;

    SendRunLogAction(String runLogKey) {
        this.runLogKey = runLogKey
;
    }

    public void call(Object obj) {
        onSendSuccess((RunLogResponse) obj);
    }

    public void onSendSuccess(RunLogResponse LogResponse) {
        if(LogResponse!=null){
            Log.e("===========","=====sendOk====="+new Gson().toJson(LogResponse));
            AppPreference.getInstance().setString(runLogKey,"");
        }
    }
}
