/*
 * Shows one user's trends: the title bar gets a fixed title and a back button that finishes the
 * host activity. A TrendsFragment built from the activity intent's "userId" extra then fills the
 * R.id.list container.
 */
package com.jalravan.android.main_ui.my_account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.TrendsFragment;
import com.jalravan.android.old.activity.fragment.BaseFragment;

public class DongTaiFragment extends BaseFragment {

    Context hostContext;
    View rootView;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostContext = this.getActivity();
    }

    @Override
    public void changeToFragment(String aIndex) {

    }

    @Override
    protected View onGetFragmentView(LayoutInflater aInflater) {
        // Inflated with no parent, so the layout root's own layout_ attributes are not applied
        // here; the view is also kept in rootView.
        rootView = aInflater.inflate(R.layout.dongtai_fragment, null);
        return rootView;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitle("用户信息");
        titlebarHelper.setBackVisible(View.VISIBLE);
        titlebarHelper.setRightTextVisible(View.INVISIBLE);
        titlebarHelper.requestBlackTitle();
        titlebarHelper.setBackOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                }
        );
        // Show the trends of the user passed in the activity's intent
        Intent intent =  getActivity().getIntent();
        // The 2 is handed to TrendsFragment.newInstance unchanged; a missing "userId" extra gives
        // null here.
        TrendsFragment trendsFragment = TrendsFragment.newInstance(2, intent.getStringExtra("userId"));
        FragmentManager fragmentManager =getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace drops any fragment already in R.id.list, so running this again leaves one
        // TrendsFragment rather than a stack of them.
        ft.replace(R.id.list, trendsFragment) ;
        ft.commit();

    }
}
