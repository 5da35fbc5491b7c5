/*
 * Binds radio entries into a list where position 0 is always an empty header row and the others
 * reuse the song row holder from SongsAdapter. Radio rows hide the BPM, graph and total time
 * views. Layout resource ids double as view types, so getCreateViewHolder inflates the type value
 * directly. Row clicks read the position stored in the view tag at bind time and report it to a
 * listener held in a static field.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;

import common.model.response.RadiosListEntity;

import java.util.List;

public class RadiosAdapter extends BaseRecycerViewAdapter<RadiosListEntity> {
    /**
     * Static, so calling setOnItemClickListener on any instance replaces the listener for every
     * RadiosAdapter, and it stays referenced after the adapter is gone.
     */
    private static  OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        RadiosAdapter.onItemClickListener = onItemClickListener;
    }
    public RadiosAdapter(Context context, List<RadiosListEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup viewgroup, int type) {
        // Any type other than the two produced by getItemViewType yields null.
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case R.layout.empty_head_layout:
                holder = new EmptyHolder(inflater.inflate(type, viewgroup, false));
                break;
            case R.layout.songs_item:
                holder=new MyViewHolder(inflater.inflate(type, viewgroup, false));
                break;
        }
        return holder;
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The entity is read even for position 0, so index 0 of the list belongs to the header and
        // is never displayed. Example: a list of 5 entries gives the header plus 4 radio rows for
        // indices 1 to 4.
        RadiosListEntity entity=list.get(position);
        if(holder instanceof EmptyHolder){

        }

        if(holder instanceof MyViewHolder){
            MyViewHolder newholder= (MyViewHolder) holder;
            // The tag carries the adapter position that onClick later reads; rebinding refreshes
            // it.
            newholder.container.setTag(position);
            newholder.bpmContainer.setVisibility(View.GONE);
            newholder.title.setText(entity.getName());
            newholder.itemView.setTag(position);
            HttpUtils.newInstance().setImage(200.0F, 100.0F, entity.getCoverImageUrl(), newholder.icon);
            // Concatenating with an empty string passes text; setText with a bare int would be
            // treated as a string resource id.
            newholder.listenerCount.setText(entity.getNumPlayed()+"");
            newholder.bpm.setVisibility(View.GONE);
            newholder.graph.setVisibility(View.GONE);
            newholder.totalTime.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? R.layout.empty_head_layout : R.layout.songs_item;
    }

    class  EmptyHolder extends  RecyclerView.ViewHolder{
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Its onClick expects the clicked view to carry an Integer tag holding the position.
     */
    class MyTopHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final ImageView radioImg;
        private final ImageView mask;

        public MyTopHolder(View itemView) {
            super(itemView);
            radioImg= (ImageView) itemView.findViewById(R.id.radios_icon);
            mask= (ImageView) itemView.findViewById(R.id.mask);
        }

        public void onClick(View v) {
            int position= (int) v.getTag();
            if(onItemClickListener!=null){
                onItemClickListener.onItemClicked(position);
            }
        }
    }

    class MyViewHolder extends SongsAdapter.MyViewHolder
            implements View.OnClickListener{
        private final ImageView mask;

        public MyViewHolder(View itemView) {
            super(itemView);
            mask= (ImageView) itemView.findViewById(R.id.mask);
            // The listener is attached once per holder, and the position comes from the
            // container's tag at click time, so recycling needs no re-registration.
            container.setOnClickListener(this);
        }


        /**
         * Updates the list before notifying so the data and the move animation agree. Equal
         * indices do nothing.
         */
        public void onMoveItem(int from,int to){
            if(from!=to){
                moveItem(from, to);
                notifyItemMoved(from, to);
            }
        }

        private void moveItem(int from, int to) {
            if (from != to) {
                // Example: moving from 2 to 4 removes the item at 2, shifting later items down,
                // then inserts it at 4, where it ends up.
                RadiosListEntity listEntity = list.remove(from);
                list.add(to, listEntity);
            }
        }

        @Override
        public void onClick(View v) {
          // A missing tag would fail on unboxing the null to int.
          int postion= (int) v.getTag();
            if(onItemClickListener!=null){
                onItemClickListener.onItemClicked(postion);
            }
        }
    }

    public  interface OnItemClickListener{
        void onItemClicked(int position);
    }
}
