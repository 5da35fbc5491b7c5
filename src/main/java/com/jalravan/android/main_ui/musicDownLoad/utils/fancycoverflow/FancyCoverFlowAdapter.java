/*
 * Forwards each getView call to getCoverFlowItem, passing the recycled view on as reusableView;
 * getCount, getItem and getItemId are still left for subclasses to write.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a FancyCoverFlow: subclasses make each item in getCoverFlowItem.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    /**
     * reusableView may be null when there is nothing to recycle; a subclass then builds a new
     * item.
     */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
