/*
 * Base for tab bars whose tabs split the width equally. A subclass builds each tab's content and
 * passes it to addTab, which wraps it with a hidden badge and a click handler. The badges list
 * also counts the tabs, so the indices used by updateTab, showMsg and hideMsg are positions in it.
 * setCurrentTab is the single path for a change: it records the index, restyles every tab through
 * updateTab and, once setFragments has run, shows the matching fragment.
 */
package com.jalravan.android.main_ui.musicDownLoad.widget.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalravan.android.main_ui.musicDownLoad.utils.UnreadMsgUtils;
import com.jalravan.android.main_ui.musicDownLoad.widget.MsgView;

import java.util.ArrayList;

/**
 * A row of equal tabs, each with a badge; picking a tab shows its fragment.
 */
abstract class TabStrip extends LinearLayout {
    private final ArrayList<MsgView> badges = new ArrayList<>();
    private OnTabSelectListener listener;
    private FragmentSwitcher switcher;
    private int currentTab;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds one tab holding content; its badge sits at the top right.
     */
    void addTab(View content) {
        // The index is fixed by the tab's position when it is added: with two tabs already in
        // place, the new tab is index 2.
        final int index = badges.size();
        FrameLayout tab = new FrameLayout(getContext());
        tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        MsgView badge = new MsgView(getContext());
        badge.setVisibility(View.GONE);
        tab.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the current tab reports a reselect and changes nothing.
                if (index == currentTab) {
                    if (listener != null) {
                        listener.onTabReselect(index);
                    }
                } else {
                    setCurrentTab(index);
                    if (listener != null) {
                        listener.onTabSelect(index);
                    }
                }
            }
        });
        badges.add(badge);
        // Width 0 with weight 1 splits the row equally, so each of three tabs takes a third.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    void setFragments(FragmentActivity activity, int containerId, ArrayList<Fragment> fragments) {
        // Fragment i is shown when tab i is picked, so the list is matched to tabs by index.
        switcher = new FragmentSwitcher(activity, containerId, fragments);
    }

    /**
     * Styles the content of tab index as picked or not.
     */
    abstract void updateTab(int index, boolean selected);

    void updateTabs() {
        for (int i = 0; i < badges.size(); i++) {
            updateTab(i, i == currentTab);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The index is not checked: one past the last tab leaves every tab styled as unpicked and,
     * with fragments set, every fragment hidden.
     */
    public void setCurrentTab(int index) {
        currentTab = index;
        updateTabs();
        // Before setFragments runs, a pick only restyles the tabs.
        if (switcher != null) {
            switcher.show(index);
        }
    }

    /**
     * num 0 shows a dot, more shows the number; a position without a tab is ignored.
     */
    public void showMsg(int position, int num) {
        // With three tabs, position 3 does nothing.
        if (position < badges.size()) {
            UnreadMsgUtils.show(badges.get(position), num);
        }
    }

    public void hideMsg(int position) {
        if (position < badges.size()) {
            badges.get(position).setVisibility(View.GONE);
        }
    }
}
