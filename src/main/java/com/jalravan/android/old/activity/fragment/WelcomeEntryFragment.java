/*
 * Hides the title bar and wires the login and register buttons of its layout to one helper, enter.
 * enter first starts the chosen activity and then posts a close event on the bus, so the new
 * activity is already launching when the event goes out.
 */
package com.jalravan.android.old.activity.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.jalravan.android.R;
import com.jalravan.android.old.activity.LoginActivity;
import com.jalravan.android.old.activity.RegisterActivity;

import common.util.BusUtil;

/**
 * Entry to sign-in and registration; opening either one closes the welcome screen through the
 * bus.
 */
public class WelcomeEntryFragment extends BaseFragment {

    /**
     * Root of the inflated layout; ensureUi finds both buttons in it.
     */
    private View view;

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.parkbox_welcome_entry_layout, null);

        return view;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitleBarVisibility(View.GONE);
        view.findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter(LoginActivity.class);
            }
        });
        view.findViewById(R.id.registerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter(RegisterActivity.class);
            }
        });
    }

    /**
     * Takes any activity class; both buttons share this path, so another entry would call it the
     * same way and also post the close event.
     */
    private void enter(Class<?> activity) {
        startActivity(new Intent(getActivity(), activity));
        BusUtil.getInstance().getBus().post(new BusUtil.SubscribeCloseWelcomeEntryActivity());
    }

    /**
     * Left empty: this screen opens activities rather than swapping fragments.
     */
    @Override
    public void changeToFragment(String fragmentName) {
    }
}
