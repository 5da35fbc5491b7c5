/*
 * Builds the settings screen from a layout and wires its title bar and three rows: the back arrow
 * finishes the host activity, feedback and user agreement each start their own activity, and about
 * swaps this fragment for an AboutFragment in the window's content area. ensureUi reads the view
 * that onGetFragmentView stored, so the layout must be inflated before ensureUi runs.
 */
package com.jalravan.android.old.activity.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.jalravan.android.R;
import com.jalravan.android.old.activity.FeedBackActivity;
import com.jalravan.android.old.activity.UserAgreementActivity;

/**
 * Settings list: feedback, user agreement and about.
 */
public class SettingFragment extends BaseFragment {

    /**
     * Root of the inflated layout, kept so that ensureUi can look up the three rows by id.
     */
    private View view;

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.parkbox_setting_layout, null);

        return view;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitle(getString(R.string.setting));
        titlebarHelper.setBackVisible(View.VISIBLE);
        titlebarHelper.requestBlackTitle();
        titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.settingFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
            }
        });
        view.findViewById(R.id.settingUserAgreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserAgreementActivity.class));
            }
        });
        view.findViewById(R.id.settingAbout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The simple class name becomes the tag of the AboutFragment transaction below.
                changeToFragment(AboutFragment.class.getSimpleName());
            }
        });
    }

    /**
     * Shows AboutFragment in place of this list; its back finishes the host activity.
     */
    @Override
    public void changeToFragment(String fragmentName) {
        // There is no addToBackStack call, so this transaction cannot be popped to bring the
        // settings list back.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new AboutFragment(), fragmentName)
                .commit();
    }
}
