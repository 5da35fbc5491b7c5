/*
 * Feeds a RecyclerView with friend activity entries, picking one of three row layouts from each
 * entry's type string. getItemViewType turns the type into a layout resource id.
 * getCreateViewHolder inflates that id into the matching holder, and getBindViewHolder hands the
 * entity at that position to the holder. The list and the inflater come from the base adapter and
 * are shared by all three steps.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseFriendHolder;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.TrendsHolder;

import java.util.List;

public class TrendsAdapter extends BaseRecycerViewAdapter<FriendTrendsEntity> {

    /**
     * The list is kept by the base adapter, and every method here reads it by position.
     */
    public TrendsAdapter(Context context, List<FriendTrendsEntity> list) {
        super(context, list);

    }


    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // viewType is already a layout id, so each case can pass it straight to the inflater.
        switch (viewType) {
            case R.layout.friend_trends_item_record:
                // The holders are inner classes, so each is created through the instance that
                // TrendsHolder.newInstance(context) returns.
                holder = TrendsHolder.newInstance(context).new RecordHolder(inflater.inflate(viewType, parent, false), 1);
                break;
            case R.layout.friend_trends_item_people:
                holder = TrendsHolder.newInstance(context).new PeopleHolder(inflater.inflate(viewType, parent, false), 1);
                break;
            case R.layout.friend_trends_item_song:
                holder = TrendsHolder.newInstance(context).new SongHolder(inflater.inflate(viewType, parent, false), 1);
                break;
            default:
                // Type 0, which comes from an unknown type string, gets a bare empty View so the
                // position still has a holder.
                holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
                break;
        }

        return holder;
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Only holders that extend BaseFriendHolder are bound; the empty row for unknown types is not.
        FriendTrendsEntity entity = list.get(position);

        if (viewHolder instanceof BaseFriendHolder) {
            ((BaseFriendHolder) viewHolder).bindData(entity);
        }
    }

    /**
     * The layout id is returned as the view type, so getCreateViewHolder can inflate viewType
     * directly. "create-song-list", "share-song-list" and "favorite" share the song layout. Any
     * other type string returns 0, which gets an empty row there.
     */
    @Override
    public int getItemViewType(int position) {
        int resTag = 0;
        switch (list.get(position).getType()) {
            case "run-log":
                resTag = R.layout.friend_trends_item_record;
                break;
            case "follow":
                resTag = R.layout.friend_trends_item_people;
                break;
            case "create-song-list":
                resTag = R.layout.friend_trends_item_song;
                break;
            case "share-song-list":
                resTag = R.layout.friend_trends_item_song;
                break;
            case "favorite":
                resTag = R.layout.friend_trends_item_song;
                break;
        }
        return resTag;
    }
}
