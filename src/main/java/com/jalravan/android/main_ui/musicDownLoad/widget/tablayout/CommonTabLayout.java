/*
 * setTabData rebuilds the tabs from scratch, filling entities and icons side by side so that index
 * i in each belongs to tab i. It then hands the fragments to TabStrip and selects tab 0.
 * updateTab, declared by TabStrip, sets the icon of the tab at an index to its selected or
 * unselected image.
 */
package com.jalravan.android.main_ui.musicDownLoad.widget.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Bottom tabs, each an icon over a title; the picked tab shows its selected icon.
 */
public class CommonTabLayout extends TabStrip {
    private final ArrayList<CustomTabEntity> entities = new ArrayList<>();
    private final ArrayList<ImageView> icons = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity activity, int containerId, ArrayList<Fragment> fragments) {
        // Clearing first keeps repeated calls from piling up old tabs.
        removeAllViews();
        entities.clear();
        icons.clear();
        for (CustomTabEntity entity : tabEntities) {
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            content.addView(icon);
            TextView title = new TextView(getContext());
            title.setText(entity.getTabTitle());
            // An empty title is hidden, so the tab shows its icon alone.
            title.setVisibility(TextUtils.isEmpty(entity.getTabTitle()) ? View.GONE : View.VISIBLE);
            content.addView(title);
            // Added in step with icons; updateTab relies on both lists sharing the same index.
            entities.add(entity);
            icons.add(icon);
            addTab(content);
        }
        setFragments(activity, containerId, fragments);
        // This runs after setFragments, so the fragments are in place when the first tab is
        // picked.
        setCurrentTab(0);
    }

    @Override
    void updateTab(int index, boolean selected) {
        CustomTabEntity entity = entities.get(index);
        // index must fall within the tabs made by the last setTabData call.
        icons.get(index).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
    }
}
