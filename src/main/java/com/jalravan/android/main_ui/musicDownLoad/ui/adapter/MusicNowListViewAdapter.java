/*
 * Fills ListView rows for DbSongListEntity records with a cover, name, song count and total time,
 * plus a download icon and a progress bar. The adapter keeps no download state of its own. On each
 * row bind it passes the row's ProgressBar, icon and song list id to
 * OnProgressBarProgressListener. Taps on the icon go to OnDownLoadIconClickListener. Both
 * listeners are optional, and a row bound before a listener is set is not reported again until it
 * is rebound.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;

import common.db_help.DbSongListEntity;

import java.util.List;

public class MusicNowListViewAdapter extends BaseAdapter<DbSongListEntity> {

    /**
     * Stays null until setOnDownLoadIconClickListener is called. Icon taps are ignored while it is
     * null.
     */
    OnDownLoadIconClickListener onDownLoadIconClickListener;

    public void setOnDownLoadIconClickListener(OnDownLoadIconClickListener onDownLoadIconClickListener) {
        this.onDownLoadIconClickListener = onDownLoadIconClickListener;
    }

    /**
     * Receives each row as it is bound. While it is null, progress bars are left untouched.
     */
    private OnProgressBarProgressListener onProgressBarProgressListener;
    public interface OnDownLoadIconClickListener {
        /**
         * The tapped ImageView is passed along so the receiver can change its image directly.
         */
        void onDownLoadIconClick(ImageView clickView, String songListID);
    }

    public void setOnProgressBarProgressListener(OnProgressBarProgressListener onProgressBarProgressListener) {
        this.onProgressBarProgressListener = onProgressBarProgressListener;
    }

    public interface OnProgressBarProgressListener {
        /**
         * Rows are recycled, so the same ProgressBar and ImageView can later arrive again with a
         * different songListID.
         */
        void onProgressBarUpdateProgress(ProgressBar bar, ImageView imageView, String songListID);
    }

    public MusicNowListViewAdapter(List<DbSongListEntity> list, Context context) {
        super(list, context);
    }

    static class ViewHolder {
        private final SimpleDraweeView icon;
        private final TextView title;
        private final TextView time;
        private final TextView count;
        private final TextView bpm;
        final ImageView downLoadIcon;
        private final ProgressBar progress;
        public ViewHolder(View view) {
            icon = (SimpleDraweeView) view.findViewById(R.id.music_down_complete_icon);
            title = (TextView) view.findViewById(R.id.music_down__complete_title);
            time = (TextView) view.findViewById(R.id.music_down__complete_time);
            count = (TextView) view.findViewById(R.id.music_down__complete_count);
            bpm = (TextView) view.findViewById(R.id.music_down__complete_bpm);
            downLoadIcon = (ImageView) view.findViewById(R.id.music_down_complete_down);
            progress = (ProgressBar) view.findViewById(R.id.download_progress);
        }
    }

    @Override
    protected View getViewContainer(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.lv_mus_now_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        final ViewHolder tag = (ViewHolder) convertView.getTag();
        final DbSongListEntity entity = list.get(position);
        String listImg = entity.getListImg();
        if (!TextUtils.isEmpty(listImg)) {
            HttpUtils.newInstance().setImage(100.0F, 100.0F,
                    listImg, tag.icon);
        } else {
            // Clears the cover when the entity has no image URL, so a reused row does not keep the
            // previous list's picture.
            tag.icon.setImageURI((Uri) null);
        }
        tag.title.setText(entity.getListName());
        // Appending "" turns the count into a String, so it is not taken as a string resource id.
        tag.count.setText(entity.getSongNum() + "");
        tag.time.setText(entity.getSongTotalTime());

        // The listener is replaced on every bind, so a tap reports the id of the entity now shown,
        // not the one the row held when it was inflated.
        tag.downLoadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDownLoadIconClickListener != null) {
                    onDownLoadIconClickListener.onDownLoadIconClick(tag.downLoadIcon, entity.getId());
                }
            }
        });

        // Runs after the row's text and listeners are set, so the progress listener sees a fully
        // bound row.
        setProgressBar(tag.progress, tag.downLoadIcon, entity.getId());

        return convertView;
    }

    /**
     * Null-guarded forwarder, so binding works whether or not a progress listener is registered.
     */
    private void setProgressBar(ProgressBar bar, ImageView view, String id) {
        if (onProgressBarProgressListener != null) {
            onProgressBarProgressListener.onProgressBarUpdateProgress(bar, view, id);
        }
    }


}
