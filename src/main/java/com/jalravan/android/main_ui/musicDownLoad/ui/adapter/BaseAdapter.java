/*
 * Backs a ListView with a private ArrayList of items. getView asks the subclass for a row through
 * getViewContainer, then attaches a tap handler and a long-press handler that report the row's
 * position to whichever listeners are set when the touch happens. addAll and clear change the list
 * and call notifyDataSetChanged so the ListView redraws.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ListView adapter over its own copy of the items; subclasses make the row views in
 * getViewContainer, and a tap or long press on a row goes to the listeners with its position.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Filled only by copying, so later changes to the caller's list do not reach the adapter; a
     * null list leaves it empty.
     */
    protected List<T> list = new ArrayList<T>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private boolean longClickShake;

    public BaseAdapter(List<T> list, Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (list != null) {
            this.list.addAll(list);
        }
    }

    protected abstract View getViewContainer(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The handlers are set again on every call, so a recycled row view reports its current
        // position, not the one it was first built for.
        View view = getViewContainer(position, convertView, parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a listener set after the rows are shown still gets the
                // taps.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickShake) {
                    // Slides the row 10 pixels right and back, and CycleInterpolator(3) repeats
                    // that three times within the 300 ms.
                    TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
                    shake.setDuration(300);
                    shake.setInterpolator(new CycleInterpolator(3));
                    v.startAnimation(shake);
                }
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so the tap handler does not also fire.
                return true;
            }
        });
        return view;
    }

    public void addAll(Collection<? extends T> collection) {
        list.addAll(collection);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * A long-pressed row shakes before the long-press listener runs.
     */
    public void setLongClickShake(boolean longClickShake) {
        this.longClickShake = longClickShake;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
