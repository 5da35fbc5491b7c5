/*
 * Shows the sign-in form, filled from the stored login name and password, and on the button sends
 * them with the channel id to getToken. The request runs on a new thread with its result on the
 * main thread, and a progress dialog covers the wait. On success the entered name, password and
 * access token are stored in AppPreference, and the activity closes if the fragment is still
 * attached. On error the dialog closes and the message appears as a toast; nothing is stored.
 */
package com.jalravan.android.old.activity.fragment;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jalravan.android.R;

import common.model.request.Register;
import common.model.response.Token;
import common.retrofit.RetrofitManager;
import common.util.ToastUtil;
import common.util.UIUtils;

import me.pjq.musicplayer.sdknew.AppPreference;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Signs in with the client credentials from RegisterFragment (POST /token) and keeps the token
 * that every later request sends.
 */
public class LoginFragment extends BaseFragment {

    private EditText loginNameEditText;
    private EditText passwordEditText;
    ProgressDialog progressDialog;
    private View view;

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        // Inflated without a parent because BaseFragment adds it to its own container with
        // full-size params.
        view = inflater.inflate(R.layout.parkbox_login_layout, null);

        return view;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitle(getString(R.string.login));
        titlebarHelper.setBackVisible(View.VISIBLE);
        titlebarHelper.requestBlackTitle();
        titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        loginNameEditText = (EditText) view.findViewById(R.id.loginNameEditText);
        passwordEditText = (EditText) view.findViewById(R.id.passwordEditText);
        // Both fields are pre-filled, so a user who has just registered can sign in with one tap.
        loginNameEditText.setText(AppPreference.getInstance().getUserLoginName());
        passwordEditText.setText(AppPreference.getInstance().getUserPasswordMd5());
        view.findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the progress dialog appears.
                UIUtils.hideKeyboard(passwordEditText, getApplicationContext());
                login();
            }
        });
    }

    private void login() {
        // Read once before the request, so the values stored on success are the ones that were
        // sent even if the fields change during the wait.
        final String loginName = loginNameEditText.getText().toString();
        final String password = passwordEditText.getText().toString();
        progressDialog = ProgressDialog.show(getActivity(), getString(R.string.login), getString(R.string.please_wait));
        RetrofitManager.getInstance().getJalravanService()
                .getToken(new Register(loginName, password, getString(R.string.channel_id)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Token>() {
                    @Override
                    public void call(Token token) {
                        // Either callback dismisses the dialog first, so it closes whichever way
                        // the request ends.
                        progressDialog.dismiss();
                        AppPreference.getInstance().setUserLoginName(loginName);
                        AppPreference.getInstance().setUserPasswordMd5(password);
                        AppPreference.getInstance().setToken(token.getAccessToken());
                        // The values are stored even when the fragment is gone; only the toast and
                        // finish need an attached activity.
                        if (isFragmentStillAlive()) {
                            ToastUtil.showToast(getString(R.string.login_success));
                            getActivity().finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressDialog.dismiss();
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * Left empty, so a request to switch fragments has no effect here.
     */
    @Override
    public void changeToFragment(String fragmentName) {
    }
}
