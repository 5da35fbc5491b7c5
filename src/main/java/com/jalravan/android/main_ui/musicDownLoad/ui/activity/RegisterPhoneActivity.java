/*
 * Drives a phone-number login screen whose state lives in the codeSending flag, the countdown
 * value and the label they drive. A one-second timer started in initData redraws the resend label,
 * and that label's text gates whether sendVerifyCode may request another SMS code. Typing in the
 * code field recolors the login button, and a click checks both fields, verifies the code with
 * AVOSCloud, logs in through LoginUtils and hands the token to handleLogin. The timer is cancelled
 * in onDestroy.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.Token;
import com.jalravan.android.main_ui.musicDownLoad.utils.LoginUtils;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import common.util.StatUtils;

import java.util.Timer;
import java.util.TimerTask;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.utils.ToastUtil;

/**
 * Phone number login: requests an SMS verification code, verifies it and then
 * logs the user in with the phone number.
 */
public class RegisterPhoneActivity extends BaseActivity implements TextWatcher, View.OnClickListener {


    /**
     * Phone field; validateInput requires exactly 11 characters.
     */
    private EditText phoneNumEdit;
    /**
     * Code field; validateInput requires exactly 6 characters, and it is the only field with a
     * text watcher.
     */
    private EditText verifyCodeEdit;
    TextView verifyTimeText;
    private LinearLayout sendVerifyCodeView;
    private Button loginButton;

    private Timer timer;
    /**
     * True while the resend countdown runs; set when a code is requested and cleared by the timer
     * or by a failed request.
     */
    boolean codeSending;
    /**
     * Only affects the button colors; clicks reach submitVerifyCode whatever its value.
     */
    boolean loginEnabled;
    String logTag = "oye";
    /**
     * Seconds left before another code may be sent; reset to 60 whenever codeSending is cleared.
     */
    int countdown = 60;

    @Override
    protected int getContentId() {
        return R.layout.activity_register_phone;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolBarHelper.setTheme(3);
        toolBarHelper.setTitleTxt("手机号登录");
    }

    @Override
    protected void initView() {
        super.initView();
        phoneNumEdit = (EditText) findViewById(R.id.register_phone_num);
        verifyCodeEdit = (EditText) findViewById(R.id.verify_num);
        verifyTimeText = (TextView) findViewById(R.id.verify_time);
        sendVerifyCodeView = (LinearLayout) findViewById(R.id.send_verify_code);
        loginButton = (Button) findViewById(R.id.loginButton);
    }

    @Override
    protected void initListener() {
        super.initListener();
        verifyCodeEdit.addTextChangedListener(this);
        sendVerifyCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        startTimer();
        // While login is disabled, pressing turns the button black and releasing turns it grey
        // again; returning false lets the click still be delivered.
        loginButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!loginEnabled) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        view.setBackgroundColor(getResources().getColor(R.color.black));
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        view.setBackgroundColor(0xffa0a0a0);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Ticks immediately and then every second. The label update is posted to the UI thread so that
     * all reads and writes of codeSending and countdown happen there.
     */
    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (codeSending) {
                            // Trace: the label shows 60 first and then one less on each tick;
                            // after showing 1, countdown reaches 0, sending stops and it resets to
                            // 60. The next tick restores the send label.
                            verifyTimeText.setText(countdown + "秒后重发");
                            countdown--;
                            if (countdown <= 0) {
                                codeSending = false;
                                countdown = 60;
                            }
                        } else {
                            verifyTimeText.setText("发送验证码");
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Type 4 is the silent check of both fields, so no toast appears while typing; the button
        // is enabled only when the phone has 11 characters and the code has 6. Editing the phone
        // alone does not re-run this until the code changes.
        if (validateInput(4)) {
            loginButton.setBackgroundColor(0xff000000);
            loginEnabled = true;
        } else {
            loginButton.setBackgroundColor(0xffa0a0a0);
            loginEnabled = false;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_verify_code:
                sendVerifyCode();
                break;
            case R.id.loginButton:
                submitVerifyCode();
                break;
            default:
                break;
        }
    }

    private void submitVerifyCode() {
        final String verifyCode = verifyCodeEdit.getText().toString();
        final String phone = phoneNumEdit.getText().toString();
        // Type 3 reports the first failing field in a toast, checking phone empty, code empty,
        // phone length and then code length.
        if (validateInput(3)) {
            AVOSCloud.verifyCodeInBackground(verifyCode, phone, new AVMobilePhoneVerifyCallback() {
                @Override
                public void done(AVException e) {
                    // A null exception means the code matched the phone, so the mobile login
                    // request follows; otherwise the user is told the code is wrong.
                    if (e == null) {
                        LoginUtils.loginMobile(mContext, phone, new ViewFactory() {
                            @Override
                            public void onSuccess(Object object) {
                                // A successful login passes a Token object to handleLogin.
                                handleLogin((Token) object);
                            }

                            @Override
                            public void onFailed(Throwable e) {
                                Toast.makeText(mContext, "登陆失败", Toast.LENGTH_SHORT).show();
                                Log.i(logTag, "onFailed: " + e.getMessage());
                                StatUtils.onEvent(mContext,"register_error");
                            }
                        });
                    } else {
                        Log.i(logTag, "done: verify failed");
                        ToastUtil.showToast(mContext,"验证码输入有误");
                    }
                }

            });
        }

    }

    public void handleLogin(Token token) {
        // Stores the access token and records in the "isNew" preference whether the server
        // reported a new account; only new accounts log the "register_success" event.
        AppPreference.getInstance().setToken(token.getAccessToken());
        if (token.getIsNew()) {
            AppPreference.getInstance().setBoolean("isNew", true);
            StatUtils.onEvent(mContext,"register_success");
        } else {
            AppPreference.getInstance().setBoolean("isNew", false);
        }
        // This screen is finished and LoginActivity.exit() is called before MainActivity is
        // started.
        RegisterPhoneActivity.this.finish();
        LoginActivity.exit();
        RegisterPhoneActivity.this.startActivity(new Intent(mContext, MainActivity.class));
        Toast.makeText(mContext, "登陆成功", Toast.LENGTH_SHORT).show();
    }

    private void sendVerifyCode() {
        String phone = phoneNumEdit.getText().toString();
        if (validateInput(1)) {
            // The label text is the gate: it reads "发送验证码" only while no countdown runs, so
            // repeated taps during the countdown get the "already sent" toast instead of a second
            // request.
            if (verifyTimeText.getText().toString().equals("发送验证码")) {
                // Set before the request completes, so the countdown starts on the next tick even
                // while the request is pending.
                codeSending = true;
                AVOSCloud.requestSMSCodeInBackground(phone, "示例应用", "用户注册", 10, new RequestMobileCodeCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(mContext, "短信发送成功");
                                }
                            });

                        } else {
                            Log.i(logTag, "done: " + e.getMessage());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the countdown is reset on the UI thread, so the
                                    // next tick restores the send label and another request is
                                    // allowed.
                                    codeSending = false;
                                    countdown = 60;
                                }
                            });
                            ToastUtil.showToast(mContext, "短信发送失败");
                        }
                    }
                });
            } else {
                ToastUtil.showToast(mContext, "短信已发送");
            }
        }
    }


    /**
     * Returns false and shows at most one toast when a check fails. Type 1 checks only the phone,
     * 2 only the code, 3 both, and any other value checks both without toasts.
     */
    private boolean validateInput(int type) {
        boolean flag = false;
        String phone = phoneNumEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();
        if (type == 1) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(this, "手机号不能为空");

            } else if (phone.length() != 11) {
                ToastUtil.showToast(this, "请正确输入手机号");
            } else {
                flag = true;
            }
        } else if (type == 2) {
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.showToast(this, "验证码不能为空");
            } else if (verifyCode.length() != 6) {
                ToastUtil.showToast(this, "请正确输入验证码");
            } else {
                flag = true;
            }
        } else if (type == 3) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(this, "手机号不能为空");
            } else if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.showToast(this, "验证码不能为空");
            } else if (phone.length() != 11) {
                ToastUtil.showToast(this, "请正确输入手机号");
            } else if (verifyCode.length() != 6) {
                ToastUtil.showToast(this, "请正确输入验证码");
            } else {
                flag = true;
            }
        } else {
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verifyCode) && phone.length() == 11 && verifyCode.length() == 6) {
                flag = true;
            }
        }
        return flag;
    }
}
