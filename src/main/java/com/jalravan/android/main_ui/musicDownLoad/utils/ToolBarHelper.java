package com.jalravan.android.main_ui.musicDownLoad.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.widget.tablayout.SegmentTabLayout;

/**
 * The tool bar over a screen of the newer generation (layout md_tool_bar) and the screen's
 * content under it. Themes: 1 back, title and right icon on a clear bar; 2 title only; 3 back and
 * title; 4 back and segment tabs; 5 back, title that opens a chooser, right icon; 6 segment tabs
 * only.
 */
public class ToolBarHelper {
    private final RelativeLayout contentView;
    private final View content;
    private final View toolBar;
    private final ImageView back;
    private final TextView title;
    private final ImageView right;
    private final SegmentTabLayout tab;

    public ToolBarHelper(Context context, View content) {
        // the bar is added last so that, on the clear theme, it lies over the content
        contentView = new RelativeLayout(context);
        this.content = content;
        contentView.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        toolBar = LayoutInflater.from(context).inflate(R.layout.md_tool_bar, contentView, false);
        contentView.addView(toolBar);
        back = (ImageView) toolBar.findViewById(R.id.md_toolbar_back);
        title = (TextView) toolBar.findViewById(R.id.md_toolbar_title);
        right = (ImageView) toolBar.findViewById(R.id.md_toolbar_right);
        tab = (SegmentTabLayout) toolBar.findViewById(R.id.md_toolbar_tab);
        setTheme(3);
    }

    /**
     * The tool bar with the content under it.
     */
    public View getContentView() {
        return contentView;
    }

    public void setTheme(int theme) {
        back.setVisibility(theme == 2 || theme == 6 ? View.GONE : View.VISIBLE);
        title.setVisibility(theme == 4 || theme == 6 ? View.GONE : View.VISIBLE);
        tab.setVisibility(theme == 4 || theme == 6 ? View.VISIBLE : View.GONE);
        right.setVisibility(theme == 1 || theme == 5 ? View.VISIBLE : View.GONE);
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, theme == 5 ? R.drawable.md_toolbar_arrow : 0, 0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
        if (theme == 1) {
            toolBar.setBackgroundColor(Color.TRANSPARENT);
            lp.addRule(RelativeLayout.BELOW, 0);
        } else {
            toolBar.setBackgroundResource(R.color.md_toolbar_bg);
            lp.addRule(RelativeLayout.BELOW, R.id.md_toolbar_layout);
        }
        content.setLayoutParams(lp);
    }

    public void setTitleTxt(String text) {
        title.setText(text);
    }

    public void setFinish(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setRightIcon(int resId) {
        right.setImageResource(resId);
        right.setVisibility(View.VISIBLE);
    }

    public void setRightEvent(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    public void setTitleEvent(View.OnClickListener listener) {
        title.setOnClickListener(listener);
    }

    public void setToolBarLayoutVisibility(int visibility) {
        toolBar.setVisibility(visibility);
    }

    public SegmentTabLayout getTab() {
        return tab;
    }
}
