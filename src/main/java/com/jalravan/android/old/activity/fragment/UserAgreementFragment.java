/*
 * Shows the user agreement layout under a black title bar whose back button finishes the host
 * activity. onGetFragmentView inflates the layout and stores it in the view field. ensureUi then
 * sets the title text, makes back visible, applies the black scheme, binds the finishing back
 * listener and finally calls init.
 */
package com.jalravan.android.old.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.jalravan.android.R;

public class UserAgreementFragment extends BaseFragment {

    private View view;

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.parkbox_user_agreement_layout, null);

        return view;
    }

    @Override
    protected void ensureUi() {

        titlebarHelper.setTitle(getString(R.string.user_agreement));
        titlebarHelper.setBackVisible(View.VISIBLE);
        titlebarHelper.requestBlackTitle();

        titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        init();
    }

    private void init(){

    }

    @Override
    public void changeToFragment(String fragmentName) {

    }
}
