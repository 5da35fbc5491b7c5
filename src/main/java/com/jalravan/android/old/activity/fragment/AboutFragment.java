/*
 * Shows the about screen: a black title bar whose back button finishes the host activity, the
 * version text, and, in debug builds, a block of build details. onGetFragmentView inflates and
 * keeps the layout, and ensureUi configures the title bar and then calls init. init reads views
 * from that kept layout, so the view must exist before ensureUi runs.
 */
package com.jalravan.android.old.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalravan.android.AppApplication;
import com.jalravan.android.R;

import common.network.ApiPathResolver;

public class AboutFragment extends BaseFragment{

    TextView buildInfo;
    TextView aboutVersion;
    private View view;

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.parkbox_about_layout, null);

        return view;
    }

    @Override
    protected void ensureUi() {

        titlebarHelper.setTitle(getString(R.string.about_jikabao));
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
        buildInfo=(TextView)view.findViewById(R.id.buildInfo);
        aboutVersion=(TextView)view.findViewById(R.id.aboutVersion);


        // Fills the version number into the current_version format string from resources.
        String version=String.format(getString(R.string.current_version),"2.0.3");
        aboutVersion.setText(version);

        // Build details are appended line by line only when AppApplication reports a debug build;
        // otherwise the view is set to GONE, so it takes no space.
        if(AppApplication.isDebug()){
            buildInfo.append("2015/12/30 17:38:33\n");
            buildInfo.append("release\n");
            buildInfo.append("ppp\n");
            buildInfo.append("\n");
            buildInfo.append("2.0.3\n");
            buildInfo.append("40\n");
            buildInfo.append("yingyongbao\n");
            // The last line shows the API base address the resolver currently returns.
            buildInfo.append(ApiPathResolver.getInstance().getApiBase()+"\n");
            buildInfo.setVisibility(View.VISIBLE);
        }else{
            buildInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeToFragment(String fragmentName) {

    }
}
