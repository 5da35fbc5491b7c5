/*
 * Binds locally stored song lists to RecyclerView rows, showing each list's cover image, name,
 * total time, song count, size and sync status. The sync status comes from one shared preference
 * entry, so at most one row shows a stored status while every other row shows the not-synced text.
 * Row clicks go to an optional listener along with the row's status view, so the caller can update
 * that text directly.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;

import common.db_help.DbSongListEntity;

import java.util.List;

import me.pjq.musicplayer.sdknew.AppPreference;

public class WearLocalSongsAdapter extends BaseRecycerViewAdapter<DbSongListEntity> {
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked row's position together with that row's status TextView, so the handler
     * can rewrite the status in place.
     */
    public interface OnItemClickListener {
        void onItemClicked(int position, TextView synchStatus);
    }


    public WearLocalSongsAdapter(Context context, List<DbSongListEntity> musicList) {
        super(context, musicList);
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.synch_local_music_item, parent, false));
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindData(list.get(position), position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView icon;
        private final TextView title, time, count, bpm, totalSize;
        final TextView synchStatus;

        public ViewHolder(View view) {
            super(view);
            icon = (SimpleDraweeView) view.findViewById(R.id.music_down_complete_icon);
            title = (TextView) view.findViewById(R.id.music_down__complete_title);
            time = (TextView) view.findViewById(R.id.music_down__complete_time);         //总时长
            count = (TextView) view.findViewById(R.id.music_down__complete_count);
            bpm = (TextView) view.findViewById(R.id.music_down__complete_bpm);
            totalSize = (TextView) view.findViewById(R.id.music_down_complete_totalsize);
            synchStatus = (TextView) view.findViewById(R.id.synch_status);
        }

        public void bindData(final DbSongListEntity entity, final int position) {
            String url = entity.getListImg();
            // An empty image URL clears the drawee's controller, so a recycled row does not keep
            // the previous list's picture.
            if (!TextUtils.isEmpty(url)) {
                icon.setImageURI(Uri.parse(url));
                HttpUtils.newInstance().setSmallImage(100, 100, url, icon);
            } else {
                icon.setController(null);
            }
            // The preference holds one entry in the form status:id, or the default NULL when it is
            // absent. Only the row whose id equals the part after the colon shows the stored
            // status: for "Done:42", the row with id 42 shows "Done" and every other row shows the
            // not-synced text.
            String s = AppPreference.getInstance().getString("synch_music", "NULL");
            if (s.equals("NULL")) {
                synchStatus.setText("未同步");
            } else {
                String[] split = s.split(":");
                if (split[1].equals(WearLocalSongsAdapter.this.list.get(position).getId())) {
                    synchStatus.setText(split[0]);
                } else {
                    synchStatus.setText("未同步");
                }
            }
            // The listener field is read at click time, so a listener set after binding still gets
            // clicks. The position passed is the one captured when this row was bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClicked(position, synchStatus);
                    }

                }
            });
            title.setText(entity.getListName());
            time.setText(entity.getSongTotalTime());
            // Count and size get unit suffixes appended, with the size shown in M.
            count.setText(entity.getSongNum() + "首");
            totalSize.setText(entity.getSongTotalSize() + "M");
        }
    }
}
