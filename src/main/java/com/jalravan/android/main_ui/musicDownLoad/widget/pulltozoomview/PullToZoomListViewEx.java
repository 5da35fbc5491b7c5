/*
 * Builds its own ListView and a header FrameLayout holding the zoom view with the header view
 * stacked on top, and adds that header as the list's first row. dispatchTouchEvent catches
 * downward drags while the list is at the top and grows the header by half the drag. On release it
 * animates the header back to headerHeight. onScroll moves the zoom view for parallax. Zooming
 * stays off until setHeaderLayoutParams gives headerHeight a positive pixel value.
 */
package com.jalravan.android.main_ui.musicDownLoad.widget.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalravan.android.R;

/**
 * A ListView whose first row is a header: the layout of attribute headerView over the layout of
 * attribute zoomView. Pulling down at the top stretches the header (the zoom view grows with it)
 * and it springs back on release; with parallax the zoom view moves at half speed as the list
 * scrolls.
 */
public class PullToZoomListViewEx extends FrameLayout implements AbsListView.OnScrollListener {
    private final ListView listView;
    private final FrameLayout header;
    private View zoomView;
    /**
     * This is the header's resting height, and it stays 0 until setHeaderLayoutParams sets it.
     */
    private int headerHeight;
    private boolean parallax = true;
    private boolean zoomEnabled = true;
    /**
     * -1 means no drag start is recorded.
     */
    private float lastY = -1;

    public PullToZoomListViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        header = new FrameLayout(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomListViewEx);
        LayoutInflater inflater = LayoutInflater.from(context);
        int zoomId = a.getResourceId(R.styleable.PullToZoomListViewEx_zoomView, 0);
        if (zoomId != 0) {
            zoomView = inflater.inflate(zoomId, header, false);
            // The zoom view is added first, so the header view added next draws over it.
            header.addView(zoomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        int headerId = a.getResourceId(R.styleable.PullToZoomListViewEx_headerView, 0);
        if (headerId != 0) {
            header.addView(inflater.inflate(headerId, header, false));
        }
        a.recycle();
        // The header is added in the constructor, so it is already in place before any call to
        // setAdapter, which older ListView versions require.
        listView.addHeaderView(header);
        listView.setOnScrollListener(this);
    }

    public View getZoomView() {
        return zoomView;
    }

    public ListView getPullRootView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setHeaderLayoutParams(AbsListView.LayoutParams layoutParams) {
        header.setLayoutParams(layoutParams);
        // WRAP_CONTENT or MATCH_PARENT are negative constants, so passing one leaves zooming off.
        headerHeight = layoutParams.height;
    }

    public void setParallax(boolean parallax) {
        this.parallax = parallax;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    private boolean atTop() {
        // The list counts as at the top when the header row is showing and has not scrolled up at
        // all.
        return listView.getFirstVisiblePosition() == 0 && header.getTop() >= 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (zoomEnabled && headerHeight > 0) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag counts only if it started with the list at the top.
                    lastY = atTop() ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If the list reaches the top partway through a gesture, the current point
                    // becomes the start of the pull.
                    if (lastY < 0 && atTop()) {
                        lastY = ev.getY();
                    }
                    float pull = ev.getY() - lastY;
                    if (lastY >= 0 && pull > 0 && atTop()) {
                        // The height is the rest height plus half the total pull, not added up per
                        // event: rest 300 and a 120px pull give 360. Returning true keeps the
                        // event from the list so it does not scroll.
                        setHeaderHeight(headerHeight + (int) (pull / 2));
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastY = -1;
                    // The spring-back runs only when the header has been stretched past its rest
                    // height.
                    if (header.getHeight() > headerHeight) {
                        ValueAnimator back = ValueAnimator.ofInt(header.getHeight(), headerHeight);
                        back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setHeaderHeight((Integer) animation.getAnimatedValue());
                            }
                        });
                        back.setDuration(200).start();
                    }
                    break;
            }
        }
        // Any event not consumed above reaches the list as usual.
        return super.dispatchTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        // This cast holds once setHeaderLayoutParams has given the header AbsListView params,
        // which the headerHeight > 0 check above requires.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (parallax && zoomView != null && firstVisibleItem == 0) {
            // While the list scrolls up, header.getTop() goes negative; shifting the zoom view
            // down by half that, so top -100 gives 50, makes it appear to move at half speed.
            zoomView.setTranslationY(-header.getTop() / 2f);
        }
    }
}
