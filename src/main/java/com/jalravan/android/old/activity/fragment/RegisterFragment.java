/*
 * Shows a register button and a link to the user agreement. Registering sends only the channel id,
 * with a null name and password, to getRegister. The returned client id and secret are stored in
 * AppPreference as the login name and password, where LoginFragment reads them. The request runs
 * on a new thread with its result on the main thread, under a progress dialog. Success shows a
 * toast and closes the activity if it is still attached; failure only closes the dialog and shows
 * the error message.
 */
package com.jalravan.android.old.activity.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.jalravan.android.R;
import com.jalravan.android.old.activity.UserAgreementActivity;

import common.model.request.Register;
import common.model.response.RegisterResponse;
import common.retrofit.RetrofitManager;
import common.util.ToastUtil;

import me.pjq.musicplayer.sdknew.AppPreference;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registers this app as a client (POST /register); the client credentials are kept as the login
 * name and password that LoginFragment trades for a token.
 */
public class RegisterFragment extends BaseFragment {

    ProgressDialog progressDialog;
    private View view;

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        // Inflated without a parent; BaseFragment puts it into the frame under the title bar.
        view = inflater.inflate(R.layout.parkbox_register_layout, null);

        return view;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitle(getString(R.string.register));
        titlebarHelper.setBackVisible(View.VISIBLE);
        titlebarHelper.requestBlackTitle();
        titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.registerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        // Opens the agreement screen on top of this one; registering does not depend on visiting
        // it.
        view.findViewById(R.id.userAgreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserAgreementActivity.class));
            }
        });
    }

    private void register() {
        progressDialog = ProgressDialog.show(getActivity(), getString(R.string.register), getString(R.string.please_wait));
        // No name or password is sent; the client id and secret in the reply become them.
        RetrofitManager.getInstance().getJalravanService()
                .getRegister(new Register(null, null, getString(R.string.channel_id)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RegisterResponse>() {
                    @Override
                    public void call(RegisterResponse response) {
                        progressDialog.dismiss();
                        RegisterResponse.ClientCredentials credentials = response.getClientCredentials();
                        // Overwrites any stored login name and password, so the next sign-in uses
                        // the new client.
                        AppPreference.getInstance().setUserLoginName(credentials.getClientId());
                        AppPreference.getInstance().setUserPasswordMd5(credentials.getClientSecret());
                        // The credentials are stored before this check, so they are kept even if
                        // the user has already left the screen.
                        if (isFragmentStillAlive()) {
                            ToastUtil.showToast(getString(R.string.register_success));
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
