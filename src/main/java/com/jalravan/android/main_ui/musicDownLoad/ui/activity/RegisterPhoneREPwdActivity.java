/*
 * Runs the forgot-password screen. The user types a phone number, asks for an SMS code, then
 * enters the code and a new password twice and submits. initData starts a one-second timer that
 * redraws the resend label, and the codeSent flag links that timer to the code-request click
 * handler. validateInput, called with a numeric mode, gates both network calls and sets the submit
 * button's colour. Each request runs on a new thread and is observed on the main thread, and its
 * result is shown as a toast; a successful reset closes the screen.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspForgetPswEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspTsStatus;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;

import java.util.Timer;
import java.util.TimerTask;

import me.pjq.musicplayer.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 忘记密码页面
 */
public class RegisterPhoneREPwdActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    TextView verifyTimeText;
    private Button submitButton;
    private Timer countdownTimer;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    /**
     * Set to true when a code request is sent and read by the timer on every tick, which clears it
     * once the countdown reaches zero.
     */
    boolean codeSent;
    /**
     * Holds the result of the last silent mode-4 check from onTextChanged; only the submit
     * button's touch listener reads it.
     */
    boolean formValid;
    String logTag = "oye";
    /**
     * Static handle to the live instance, set in initData and cleared in onDestroy only while it
     * still points at this instance, so a newer instance's handle is not wiped.
     */
    public static Activity activity;
    /**
     * Seconds left before another code may be requested; the timer lowers it and sets it back to
     * 60 when it reaches zero.
     */
    int countdownSeconds = 60;

    @Override
    protected int getContentId() {
        return R.layout.activity_register_phone_rewpd;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBarHelper.setTheme(3);
        toolBarHelper.setTitleTxt("忘记密码");
    }

    @Override
    protected void initView() {
        super.initView();
        phoneEdit = (EditText) findViewById(R.id.register_phone_num);
        codeEdit = (EditText) findViewById(R.id.verify_num);
        verifyTimeText = ((TextView) findViewById(R.id.verify_time));
        submitButton = (Button) findViewById(R.id.loginButton);
        passwordEdit = (EditText) findViewById(R.id.password);
        confirmPasswordEdit = (EditText) findViewById(R.id.sure_password);
    }

    @Override
    protected void initListener() {
        super.initListener();
        submitButton.setOnClickListener(this);
        verifyTimeText.setOnClickListener(this);
        // Only the confirm-password field carries the watcher, so formValid and the button colour
        // are recomputed only when that field is edited, not when the phone, code or password
        // fields change.
        confirmPasswordEdit.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        activity = this;
        // The timer fires at once, so the label shows the send prompt within the first tick;
        // requestVerificationCode relies on that exact text to decide whether it may send.
        startCountdown();
        submitButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the form is invalid, the button turns black on press and grey on release.
                // Returning false lets the click still reach onClick, where submitNewPassword
                // re-checks with mode 3 and toasts the reason.
                if (!formValid) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setBackgroundColor(getResources().getColor(R.color.black));
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setBackgroundColor(0xffa0a0a0);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Fires immediately and then every 1000 ms on a background thread. The label update and the
     * count are handled on the UI thread. While codeSent is true, the label counts down from 60, one second
     * per tick.
     */
    private void startCountdown() {
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (codeSent) {
                            verifyTimeText.setText(countdownSeconds + "秒后重发");
                            // Example: the first tick after a send shows 60 and leaves 59. The
                            // tick that shows 1 brings the count to 0, clears codeSent and
                            // restores 60, so the next tick shows the send prompt again: sixty
                            // tick labels in all.
                            countdownSeconds--;
                            if (countdownSeconds == 0) {
                                codeSent = false;
                                countdownSeconds = 60;
                            }
                        }
                        else {
                            verifyTimeText.setText("发送验证码");
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Mode 4 checks without showing toasts, which suits a check run on every keystroke.
        if (validateInput(4)) {
            submitButton.setBackgroundColor(Color.BLACK);
            formValid = true;
        } else {
            submitButton.setBackgroundColor(0xffa0a0a0);
            formValid = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer thread; otherwise it would keep posting label updates for a
        // destroyed screen.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_time:
                requestVerificationCode();
                break;
            case R.id.loginButton:
                submitNewPassword();
                break;
            default:
                break;
        }
    }

    private void submitNewPassword() {
        String code = codeEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // Mode 3 stops at the first failing rule and shows its toast, so the request is sent only
        // when every field passes.
        if (validateInput(3)) {
            RetrofitHelper.getInstance().getTSService().resetPassword(phone, code, password)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleResetResult((RspTsStatus) o);
                        }

                        public void handleResetResult(RspTsStatus rspTsStatus) {
                            Log.i(logTag, "rspTsStatus: " + rspTsStatus.toString());
                            // Status 1 shows a success toast and closes the screen. Any other
                            // status is reported as a wrong code, and the user stays on the screen
                            // to retry.
                            if (rspTsStatus.getStatus() == 1) {
                                ToastUtil.showToast(mContext, "修改密码成功");
                                finish();
                            } else {
                                ToastUtil.showToast(mContext, "验证码输入有误");
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            handleResetError((Throwable) o);
                        }

                        // Reached on a network or parsing error. Only a generic failure toast
                        // appears; the message goes to the log.
                        public void handleResetError(Throwable throwable) {
                            Log.i(logTag, "call: throwable" + throwable.getMessage());
                            Toast.makeText(mContext, "修改密码失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void requestVerificationCode() {
        String phone = phoneEdit.getText().toString();
        if (validateInput(1)) {
            // The label text acts as the gate: a request goes out only while the label shows the
            // send prompt. During the countdown a tap only toasts that the SMS was already sent.
            if (verifyTimeText.getText().toString().equals("发送验证码")) {
                // The flag is set before any response arrives, so the countdown runs even if the
                // request later fails.
                codeSent = true;
                RetrofitHelper.getInstance().getTSService().getVerificationForgetPwdCode(phone)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                RspForgetPswEntity rspTsStatus = (RspForgetPswEntity) o;
                                handleSendCodeResult(rspTsStatus);
                            }
                            public void handleSendCodeResult(RspForgetPswEntity rspTsStatus) {
                                Log.i(logTag, "call: rspTsStatus" + rspTsStatus.toString());
                                // A status of -1 is treated as the SMS having been sent; every
                                // other status is reported as an unregistered user.
                                if (rspTsStatus.getStatus() == -1) {
                                    ToastUtil.showToast(mContext, "短信发送成功");
                                }
                                else {
                                    ToastUtil.showToast(mContext, "该用户没有注册");
                                }
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                handleSendCodeError((Throwable) o);
                            }
                            // Errors only produce a toast; codeSent stays true, so the countdown
                            // still has to finish before another attempt.
                            public void handleSendCodeError(Throwable throwable) {
                                Log.i(logTag, "call: throwable" + throwable.getMessage());
                                Toast.makeText(mContext, "短信发送失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
            else {
                ToastUtil.showToast(mContext, "短信已发送");
            }
        }
    }

    /**
     * Mode 1 checks the phone only, mode 2 the code only, and mode 3 every field with a toast for
     * the first failure. Any other mode is a silent all-fields check that returns its result
     * directly. Example: a 10-digit phone in mode 1 toasts the wrong-number message and returns
     * false.
     */
    private boolean validateInput(int mode) {
        boolean valid = false;
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        if (mode == 1) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(this, "手机号不能为空");
                return valid;
            } else if (phone.length() != 11) {
                ToastUtil.showToast(this, "请正确输入手机号");
                return valid;
            }
        } else if (mode == 2) {
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(this, "验证码不能为空");
                return valid;
            } else if (code.length() != 6) {
                ToastUtil.showToast(this, "请正确输入验证码");
                return valid;
            }
        } else if (mode == 3) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(this, "手机号不能为空");
                return valid;
            } else if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(this, "验证码不能为空");
                return valid;
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast(this, "密码不能为空");
                return valid;
            } else if (TextUtils.isEmpty(confirmPassword)) {
                ToastUtil.showToast(this, "确认密码不能为空");
                return valid;
            } else if (phone.length() != 11) {
                ToastUtil.showToast(this, "请正确输入手机号");
                return valid;
            } else if (code.length() != 6) {
                ToastUtil.showToast(this, "请正确输入验证码");
                return valid;
            } else if (password.length() <=5 ) {
                ToastUtil.showToast(this, "请正常输入密码格式");
                return valid;
            } else if (!password.equals(confirmPassword)) {
                ToastUtil.showToast(this, "密码输入不一致");
                return valid;
            }
        } else {
            // The confirm field has no separate empty check here, because matching a password
            // longer than five characters already rules out an empty one.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && phone.length() == 11 && code.length() == 6 && password.length() > 5 && password.equals(confirmPassword)) {
                return true;
            } else {
                return valid;
            }
        }
        // Modes 1 to 3 reach this point only when none of their rules failed.
        return true;
    }
}
