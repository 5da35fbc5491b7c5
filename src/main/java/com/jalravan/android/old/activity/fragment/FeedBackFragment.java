/*
 * Lets the user type feedback and send it from the right-hand text on the title bar. A click on
 * send hides the keyboard and calls sendFeedback. sendFeedback rejects empty input with a toast;
 * otherwise it shows a progress dialog and makes a Retrofit request on a new thread, with the
 * result delivered on the main thread. Both outcomes dismiss the dialog. A success response
 * finishes the activity and shows a toast, and a failure response shows a generic toast. An error
 * shows its message and is passed to MusicPlayerMainActivity.systemErr.
 */
package com.jalravan.android.old.activity.fragment;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.MusicPlayerMainActivity;

import common.model.response.BaseResponse;
import common.retrofit.RetrofitManager;
import common.util.ToastUtil;
import common.util.UIUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeedBackFragment extends BaseFragment {

    private EditText feedbackInputEditText;
    private Button sendButton;
    /**
     * The dialog shown while a request runs; it is null when none is showing, and hideProgress
     * relies on that.
     */
    ProgressDialog progressDialog;
    private View view;

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.parkbox_feedback_layout, null);

        return view;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitle(getString(R.string.feedback_text));
        titlebarHelper.setBackVisible(View.VISIBLE);
        titlebarHelper.setRightTextVisible(View.VISIBLE);
        titlebarHelper.setRightText(getString(R.string.feedback_send));

        titlebarHelper.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.hideKeyboard(feedbackInputEditText,getApplicationContext());
                sendFeedback();
            }
        });

        titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        init();
    }

    private void init(){

        // Only the input field is looked up here, because the send action is bound on the title
        // bar in ensureUi.
        feedbackInputEditText = (EditText)view.findViewById(R.id.feedbackInputEditText);
    }

    /**
     * Runs on the main thread after a response. The isFragmentStillAlive check keeps it from
     * calling getActivity or getString on a fragment that is no longer alive.
     */
    private void onFinishGetData(boolean success, BaseResponse error){
        if(isFragmentStillAlive()) {
            if (success) {
                getActivity().finish();
                ToastUtil.showToast(getString(R.string.feedback_send_success));
            } else {
                ToastUtil.showToast(getString(R.string.cmmon_fail));
            }
        }
    }

    private void hideProgress(){
        if(progressDialog!=null){
            progressDialog.dismiss();
            // Clearing the field turns a second call into a no-op.
            progressDialog=null;
        }
    }

    private void showProgressDialog(String message){
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(message);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
    }

    private void sendFeedback(){
        final String valueStr=feedbackInputEditText.getText().toString();
        // TextUtils.isEmpty treats null and "" as empty, but whitespace-only text such as "  "
        // passes and starts a request.
        if(!TextUtils.isEmpty(valueStr)){
            showProgressDialog(getString(R.string.feedback_sending));
            // subscribeOn runs the call on a fresh thread, and observeOn delivers both callbacks
            // on the main thread, which the dialog and the toasts need.
            RetrofitManager.getInstance().getJalravanService().test()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse>() {
                        @Override
                        public void call(BaseResponse baseResponse) {
                            hideProgress();
                            onFinishGetData(baseResponse.isOK(), baseResponse);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The error path also dismisses the dialog before showing the toast,
                            // as the success path does, so the dialog does not outlive the
                            // request.
                            hideProgress();
                            ToastUtil.showToast(throwable.getMessage());
                            MusicPlayerMainActivity.systemErr(throwable);
                        }
                    });
        }else{
            ToastUtil.showToast(getApplicationContext(),getString(R.string.feedback_input_is_empty));
        }
    }

    @Override
    public void changeToFragment(String fragmentName) {
    }
}
