/*
 * Builds a segmented control of text tabs on top of TabStrip. setTabData makes one TextView per
 * title, passes each to addTab, links the fragments to the container and picks tab 0. TabStrip
 * calls back into updateTab for each tab, which swaps the text and fill colours so the picked
 * segment is white with black text.
 */
package com.jalravan.android.main_ui.musicDownLoad.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.jalravan.android.main_ui.musicDownLoad.utils.fancycoverflow.ViewUtil;

import java.util.ArrayList;

/**
 * Text tabs side by side in one outlined bar; the picked one is filled.
 */
public class SegmentTabLayout extends TabStrip {
    private static final int COLOR = Color.WHITE;
    /**
     * TextViews in tab order, so updateTab can find one by the index TabStrip passes.
     */
    private final ArrayList<TextView> titles = new ArrayList<>();

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 1 dp white outline with 4 dp corners frames the whole bar; unpicked segments stay
        // transparent so only the frame shows around them.
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(ViewUtil.Dp2Px(getContext(), 1), COLOR);
        frame.setCornerRadius(ViewUtil.Dp2Px(getContext(), 4));
        setBackgroundDrawable(frame);
    }

    public void setTabData(String[] tabTitles, FragmentActivity activity, int containerId, ArrayList<Fragment> fragments) {
        removeAllViews();
        // Cleared with the views so index i in titles matches the i-th new tab when data is set
        // again.
        titles.clear();
        for (String title : tabTitles) {
            TextView text = new TextView(getContext());
            text.setText(title);
            text.setGravity(Gravity.CENTER);
            text.setPadding(ViewUtil.Dp2Px(getContext(), 12), ViewUtil.Dp2Px(getContext(), 4),
                    ViewUtil.Dp2Px(getContext(), 12), ViewUtil.Dp2Px(getContext(), 4));
            titles.add(text);
            addTab(text);
        }
        setFragments(activity, containerId, fragments);
        // Styles every segment for tab 0 and shows fragment 0 through the switcher.
        setCurrentTab(0);
    }

    @Override
    void updateTab(int index, boolean selected) {
        TextView text = titles.get(index);
        text.setTextColor(selected ? Color.BLACK : COLOR);
        text.setBackgroundColor(selected ? COLOR : Color.TRANSPARENT);
    }
}
