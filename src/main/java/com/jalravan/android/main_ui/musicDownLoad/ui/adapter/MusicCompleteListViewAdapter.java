/*
 * Fills ListView rows from DbSongListEntity records, showing each list's cover, name, total time,
 * song count and total size. getViewContainer reuses convertView when one is supplied and keeps a
 * ViewHolder in the row's tag, so views are looked up only on first inflation.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;

import common.db_help.DbSongListEntity;

import java.util.List;

public class MusicCompleteListViewAdapter extends BaseAdapter<DbSongListEntity> {
    public MusicCompleteListViewAdapter(List<DbSongListEntity> list, Context context) {
        super(list, context);
    }

    /**
     * Caches one row's child views. The bpm view is looked up here but is never given a value.
     */
    private static class ViewHolder {
        private final SimpleDraweeView icon;
        private final TextView title;
        private final TextView time;
        private final TextView count;
        private final TextView bpm;
        private final TextView totalSize;

        public ViewHolder(View view) {
            icon = (SimpleDraweeView) view.findViewById(R.id.music_down_complete_icon);
            title = (TextView) view.findViewById(R.id.music_down__complete_title);
            time = (TextView) view.findViewById(R.id.music_down__complete_time);
            count = (TextView) view.findViewById(R.id.music_down__complete_count);
            bpm = (TextView) view.findViewById(R.id.music_down__complete_bpm);
            totalSize = (TextView) view.findViewById(R.id.music_down_complete_totalsize);
        }
    }

    @Override
    protected View getViewContainer(int position, View convertView, ViewGroup parent) {
        // Only rows inflated here get a tag, so a recycled convertView always carries a
        // ViewHolder.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.lv_msc_complete_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder tag = (ViewHolder) convertView.getTag();
        DbSongListEntity entity = list.get(position);
        String listImg = entity.getListImg();
        // With no cover URL, no image request is made and the icon a recycled row showed is cleared.
        if (!TextUtils.isEmpty(listImg)) {
            // The cover is requested through HttpUtils.setSmallImage with the size arguments 100
            // and 100.
            HttpUtils.newInstance().setSmallImage(100, 100,listImg, tag.icon);
        } else {
            tag.icon.setController(null);
        }
        tag.title.setText(entity.getListName());
        tag.time.setText(entity.getSongTotalTime());
        // The count is wrapped in Chinese text, so 12 songs shows "共12首", and the size gets an "M"
        // suffix, so 35.2 shows "35.2M".
        tag.count.setText("共" + entity.getSongNum() + "首");
        tag.totalSize.setText(entity.getSongTotalSize()+ "M");
        return convertView;
    }
}
