/*
 * Shows a horizontally scrolling row of text tabs that follows a ViewPager. setViewPager builds
 * one TextView per title, registers pageListener on the pager and selects its current page. After
 * that, every page change, from a swipe or a tab click, reaches select, which recolours the tabs,
 * scrolls the picked one toward the middle and redraws the underline in onDraw. The
 * OnTabSelectListener hears only tab clicks, not swipes.
 */
package com.jalravan.android.main_ui.musicDownLoad.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.main_ui.musicDownLoad.utils.fancycoverflow.ViewUtil;

/**
 * A scrolling row of text tabs bound to a ViewPager, with a line under the current page's tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * The inner row of tab views; child i is the tab for page i.
     */
    private final LinearLayout strip;
    private final Paint indicator = new Paint();
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    /**
     * Index of the underlined tab; only select sets it and onDraw reads it.
     */
    private int current;
    /**
     * Kept in a field so the same object can be removed from the old pager before a new one is
     * bound.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator.setColor(Color.RED);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Tabs take the titles of the pager's adapter.
     */
    public void setViewPager(ViewPager vp) {
        // The pager's adapter must be set before this call; a null page title becomes an empty
        // string, so each page still gets a tab.
        int count = vp.getAdapter().getCount();
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            CharSequence title = vp.getAdapter().getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        setViewPager(vp, titles);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        // Unhooks the previous pager so its page changes stop moving these tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        strip.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(ViewUtil.Dp2Px(getContext(), 12), 0, ViewUtil.Dp2Px(getContext(), 12), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares with the pager's item rather than current, so a click on the page
                    // already shown counts as a reselect.
                    if (index == viewPager.getCurrentItem()) {
                        if (listener != null) {
                            listener.onTabReselect(index);
                        }
                    } else {
                        // The pager reports the new page to pageListener, which runs select; the
                        // listener is told after that.
                        viewPager.setCurrentItem(index);
                        if (listener != null) {
                            listener.onTabSelect(index);
                        }
                    }
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        vp.addOnPageChangeListener(pageListener);
        // Binding fires no page change, so the tab of the page already showing is styled and
        // underlined here.
        select(vp.getCurrentItem());
    }

    /**
     * Colours the tab at position red and the others dark grey, then scrolls so that tab is
     * centred. Example: in a 400 px wide view, a 100 px tab at left 500 gives a target of 500 -
     * (400 - 100) / 2 = 350. A position with no tab only updates current, so onDraw draws no
     * underline.
     */
    private void select(int position) {
        current = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(i == position ? Color.RED : Color.DKGRAY);
        }
        View tab = strip.getChildAt(position);
        if (tab != null) {
            // HorizontalScrollView clamps the target, so tabs near either end stop at the edge
            // instead of centring.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a 2 dp bar along the bottom, from the current tab's left edge to its right edge.
        View tab = strip.getChildAt(current);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - ViewUtil.Dp2Px(getContext(), 2), tab.getRight(), getHeight(), indicator);
        }
    }
}
