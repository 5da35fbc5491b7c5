/*
 * Keeps a private ArrayList of items for a RecyclerView and hands holder creation and binding
 * straight to the abstract getCreateViewHolder and getBindViewHolder. getItemCount is the size of
 * that list.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over its own copy of the items; subclasses make and bind the holders.
 * Every insert goes through addAll(int, Collection), so a subclass that overrides it sees them all.
 */
public abstract class BaseRecycerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> list = new ArrayList<T>();

    public BaseRecycerViewAdapter(Context context, List<T> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list leaves the adapter empty; otherwise the items are copied, so the caller's
        // list can change without affecting it.
        if (list != null) {
            this.list.addAll(list);
        }
    }

    public abstract RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void getBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addAll(Collection<? extends T> collection) {
        // Inserting at the current size appends; with 4 items, for example, the new ones take
        // positions 4 onward.
        addAll(list.size(), collection);
    }

    public void addAll(int location, Collection<? extends T> collection) {
        // ArrayList.addAll throws IndexOutOfBoundsException for a location below 0 or above the
        // size, and the whole list is then reported changed rather than just the inserted range.
        list.addAll(location, collection);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }
}
