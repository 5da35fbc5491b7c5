package com.jalravan.android.main_ui.chooseView;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted method is called when the scrolling starting. 刚开始滚动
 * The onScrollingFinished method is called when the scrolling ends. 停止滚动
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
