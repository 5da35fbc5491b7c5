package com.jalravan.android.main_ui.my_songs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import common.model.response.MyCreatSongListEntity;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Success handler for the created-list request; builds one row per list.
 */
class CreatSongListFragment$3 implements Action1 {
    final CreatSongListFragment fragment;
    final LayoutInflater inflater;

    CreatSongListFragment$3(CreatSongListFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public void call(Object o) {
        addSongListItems((ArrayList<MyCreatSongListEntity>) o);
    }

    public void addSongListItems(ArrayList<MyCreatSongListEntity> songListItems){
        // A null or empty list adds no rows and logs no event.
        if(songListItems != null && songListItems.size()!=0) {
            ZhuGeUtils.addEvent("mine_my_favorited_songlist","count",songListItems.size());
            for(int i = 0; i < songListItems.size(); i++){
                MyCreatSongListEntity songListEntity = songListItems.get(i);
                String[] tags = songListEntity.getTags();
                StringBuffer tag = new StringBuffer();
                for(int j = 0;j < tags.length; j++){
                    tag.append(tags[j] + " \n\n ");
                }
                final String songListId = songListEntity.get_id();
                View childItemView = inflater.inflate(R.layout.childitem, null);
                // The row is attached before its fields are filled.
                fragment.songListContainer.addView(childItemView);

                final TextView titleText = (TextView) childItemView.findViewById(R.id.child_title);
                TextView contentText = (TextView) childItemView.findViewById(R.id.child_text);
                ImageView coverImage = (ImageView) childItemView.findViewById(R.id.childImageView);
                titleText.setText(songListEntity.getName());
                // Duration is read as seconds and truncated to whole minutes. For example, type
                // "kuaipao", tempo 160 and duration 359 give 快跑   160bpm   5分钟.
                String contentString = fragment.getTempoTypeName(songListEntity.getTempoType())  + "   " + songListEntity.getTempo()+"bpm   " + ((int)(songListEntity.getDuration()/60.0))+"分钟";
                contentText.setText(contentString);
                BitmapUtils bitmapUtils = new BitmapUtils(fragment.context);
                bitmapUtils.display(coverImage,songListEntity.getCoverImageUrl());
                childItemView.setOnClickListener(new CreatSongListFragment$3$1(this, songListId));
                // The row view itself is passed on, so a successful delete hides exactly this row.
                childItemView.setOnLongClickListener(new CreatSongListFragment$3$2(this, songListId, childItemView));
            }
        }
    }
}
