/*
 * Login screen that signs a user in either by phone number and password or through WeChat, Weibo
 * or QQ via UMShareAPI. Views are bound in initView and the click and text listeners in
 * initListener, so initView has to run first. A password login goes through two steps: a loginUser
 * request returns a token, and that token is then exchanged through the third-party presenter for
 * the app access token, which is stored in AppPreference before MainActivity opens. Each edit
 * re-runs a silent validation to recolor the login button. A static field exposes the live
 * instance and is cleared when that instance is destroyed.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspThirdPartEntity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspTsToken;
import com.jalravan.android.main_ui.musicDownLoad.entity.ThirdPartLoginEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;
import com.jalravan.android.main_ui.musicDownLoad.utils.LoginUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginActivityNext extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * 微信登陆按钮
     */
    private ImageView wechatLoginButton;
    /**
     * 手机登陆按钮
     */
    private ImageView phoneLoginButton;
    /**
     * 微博登陆按钮
     */
    private ImageView sinaLoginButton;
    /**
     * qq登陆按钮
     */
    private ImageView qqLoginButton;
    /**
     * 注册链接
     */
    TextView  registerLink;
    /**
     * 忘记密码链接
     */
    TextView     forgotPwdLink;

    /**
     * Obtained in initData and shared by the three social logins; the same instance must receive
     * onActivityResult so those flows can deliver their results.
     */
    private UMShareAPI shareApi;
    /**
     * 登陆按钮
     */
    private Button      loginButton;
    /**
     * 手机号输入框
     */
    private EditText    phoneNumInput;
    /**
     * 密码输入框
     */
    private EditText    passwordInput;

    @Override
    protected void initListener() {
        wechatLoginButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        sinaLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        forgotPwdLink.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Both input fields are watched, so the login button color is recomputed on any edit.
        phoneNumInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Publishes this instance through the static field so other screens can reach and close
        // it; onDestroy clears it.
        activity = this;
        shareApi = UMShareAPI.get(this);
    }

    @Override
    protected void initView() {
        // Looks up every widget in the layout returned by getContentId; the listener setup
        // dereferences these fields, so it depends on this running first.
        wechatLoginButton = (ImageView) findViewById(R.id.login_wechat);
        phoneLoginButton = (ImageView) findViewById(R.id.login_phone);
        sinaLoginButton = (ImageView) findViewById(R.id.login_sina);
        qqLoginButton = (ImageView) findViewById(R.id.login_qq);
        registerLink= (TextView) findViewById(R.id.re_reg);
        forgotPwdLink= (TextView) findViewById(R.id.for_pwd);
        loginButton = (Button) findViewById(R.id.login);
        phoneNumInput = (EditText) findViewById(R.id.phone_num);
        passwordInput = (EditText) findViewById(R.id.password);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_login_next;
    }

    @Override
    protected void resetToolbar() {
        // The toolbar's back action only finishes this screen and does nothing else.
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivityNext.this.finish();
            }
        });
        toolBarHelper.setTheme(3);
        toolBarHelper.setTitleTxt("用户登录");
    }
    private boolean ready = true;
    /**
     * Holds the result of the last silent validation done in onTextChanged, matching the black or
     * grey button color.
     */
    private boolean loginEnabled;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_phone:
                // The phone icon opens the same phone registration screen as the register link
                // below.
                startActivity(new Intent(this, RegisterPhoneActivity.class));
                ZhuGeUtils.addEvent("login_phone","","");
                break;
            case R.id.login_wechat:
                // The social platform's result returns through onActivityResult, which forwards it
                // to shareApi.
                LoginUtils.login(mContext,shareApi, SHARE_MEDIA.WEIXIN);
                ZhuGeUtils.addEvent("login_wechat","","");
                break;
            case R.id.login_sina:
                LoginUtils.login(mContext,shareApi, SHARE_MEDIA.SINA);
                ZhuGeUtils.addEvent("login_weibo","","");
                break;
            case R.id.login_qq:
                // Unlike WeChat and Weibo, the QQ path records no ZhuGe event.
                LoginUtils.login(mContext,shareApi, SHARE_MEDIA.QQ);
                break;
            //账号密码登陆
            case R.id.login:
               // The check stops at the first failing rule and shows its toast: empty phone, then
               // empty password, then length. For example, phone "138" with any password fails
               // only at the length rule.
               if(checkInput(3)){
                final String phoneNum = phoneNumInput.getText().toString();
                String password = passwordInput.getText().toString();

                 // The request runs on a new thread, and its callbacks are moved back to the main
                 // thread because they show toasts and start activities.
                 RetrofitHelper.getInstance().getTSService()
                        .loginUser(phoneNum,password)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<RspTsToken>() {

                            @Override
                            public void call(RspTsToken rspTsToken) {
                                onTokenReceived(rspTsToken);

                            }

                            private void onTokenReceived(RspTsToken rspTsToken) {
                                Log.i("oye", "RspTsToken status: "+rspTsToken.getStatus());
                                // A status of 0 is shown as a wrong account or password, and any
                                // other status is treated as a successful login.
                                if(rspTsToken.getStatus()==0){
                                    ToastUtil.showToast(mContext,"账号或密码错误");
                                }else {
                                    ToastUtil.showToast(mContext,"登陆成功,正在跳转页面中....");
                                    // The TS token fields are passed in the order this constructor
                                    // expects, with the fixed platform tag "thinkSns", a fixed
                                    // gender and a fixed date string.
                                    ThirdPartLoginEntity thirdPartLoginEntity=new ThirdPartLoginEntity(
                                            "thinkSns",
                                            rspTsToken.getOauth_token(),
                                            rspTsToken.getOauth_token_secret(),
                                            rspTsToken.getUid(),
                                            rspTsToken.getHeight(),
                                            rspTsToken.getWeight(),
                                            "male",
                                            rspTsToken.getCname(),
                                            rspTsToken.getHeadingImgUrl(),
                                            rspTsToken.getIntro(),
                                            "2016-09-05"
                                    );
                                    // Second step: the presenter exchanges the TS credentials for
                                    // the app's own access token, and nothing is stored unless
                                    // this call succeeds.
                                    PresenterFactory.getInstance().setParameters(thirdPartLoginEntity).getThirdPartPresenter(new ViewFactory<RspThirdPartEntity>() {
                                        @Override
                                        public void onSuccess(RspThirdPartEntity rsp) {
                                            // The token is saved first, then the earlier
                                            // LoginActivity is closed through its static exit, and
                                            // MainActivity starts before this screen finishes.
                                            AppPreference.getInstance().setToken(rsp.getAccessToken());
                                            LoginActivity.exit();
                                            startActivity(new Intent(LoginActivityNext.this, MainActivity.class));
                                            finish();
                                        }

                                        @Override
                                        public void onFailed(Throwable e) {
                                            // A failed exchange leaves AppPreference untouched and
                                            // the user stays on this screen.
                                            ToastUtil.showToast(mContext, "登录失败");
                                        }
                                    });
                                }
                            }
                        }, new Action1<Throwable>() {

                            @Override
                            public void call(Throwable throwable) {
                                onLoginError(throwable);
                            }

                            // Network or parse failures are logged and reported with a toast.
                            private void onLoginError(Throwable throwable) {
                                // Covers failures of the loginUser request itself, as opposed to a
                                // status of 0 in a response that did arrive.
                                Log.i("oye", "RspTsToken: "+throwable.getMessage());
                                ToastUtil.showToast(mContext, "登录失败");
                            }
                        });

            }

                break;

            case R.id.re_reg:
                startActivity(new Intent(this,RegisterPhoneActivity.class));
                break;
            case R.id.for_pwd:
                startActivity(new Intent(this,RegisterPhoneREPwdActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the social logins started in onClick would never complete.
        shareApi.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points to this instance, so destroying an older
        // instance does not wipe the reference to a newer one.
        if (activity == this) {
            activity = null;
        }
    }

    /**
     * Static and public, so it outlives the instance until onDestroy clears it; it is null before
     * initData runs.
     */
    public static Activity activity;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Type 4 falls into the silent branch of checkInput, so no toasts appear while typing. For
        // example, a 10-character phone gives grey 0xffa0a0a0, and 11 characters with a non-empty
        // password give black.
        if (checkInput(4)) {
            loginButton.setBackgroundColor(Color.BLACK);
            loginEnabled = true;
        } else {
            loginButton.setBackgroundColor(0xffa0a0a0);
            loginEnabled = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 检查输入的数据是否正确
     *
     * @param type 1 只验证手机号    2  只验证密码    3 验证手机号和密码    其他 静默验证手机号和密码
     * @return 输入正确时返回 true
     */
    private boolean checkInput(int type) {
        // Each failing rule returns this false value at once, and only an input that passes every
        // rule for the given type reaches the final true.
        boolean boo = false;

        //手机号
        String phone = phoneNumInput.getText().toString();
        //密码
        String pwd = passwordInput.getText().toString();

        // Types 1 and 2 each check a single field and ignore the other, so type 1 accepts an empty
        // password.
        if (type == 1) {
            // 检测手机号码
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(LoginActivityNext.this, "手机号不能为空");
                return boo;
            }
            // Only the length is checked, so any 11 characters pass, digits or not.
            if (phone.length() != 11) {
                ToastUtil.showToast(LoginActivityNext.this, "请正确输入手机号");
                return boo;
            }
        } else if (type == 2) {
            //检测密码

            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showToast(LoginActivityNext.this, "密码不能为空");
                return boo;
            }
        } else if (type == 3) {
            // 检测手机号码
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(LoginActivityNext.this, "手机号不能为空");
                return boo;
            }
            //检测密码

            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showToast(LoginActivityNext.this, "密码不能为空");
                return boo;
            }
            // In type 3 the length rule comes after the password rule, so an empty password is
            // reported before a wrong length.
            if (phone.length() != 11) {
                ToastUtil.showToast(LoginActivityNext.this, "请正确输入手机号");
                return boo;
            }

        } else {
            //手机号
            if (TextUtils.isEmpty(phone)) {
                // Silent branch, reached by any type other than 1 to 3, such as 4 from
                // onTextChanged: the same three rules as type 3 but without toasts.
                return boo;
            }
            //密码
            if (TextUtils.isEmpty(pwd)) {
                return boo;
            }

            if (phone.length() != 11) {
                return boo;
            }
        }
        // Reached only when no rule for the requested type returned early.
        return true;
    }

}
