/*
 * Shows a song list's cover, name, activity type with bpm and description, taken from the
 * RecommendMusicNew that the activity's intent carries as songListMsg. ensureUi sets up the title
 * bar, showing the edit icon only when SongListDetailsFragment.songs reports authorship, then
 * calls init to fill the views. The edit action refuses lists whose id appears among downloaded
 * song lists. Otherwise it hands the list to EditSongListInfoActivity and closes this screen and
 * the details screen. Entering and leaving the screen are logged through L on resume and stop.
 */
package com.jalravan.android.main_ui.SongListDetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.EditSongListInfoActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.jalravan.android.old.activity.fragment.BaseFragment;
import com.squareup.picasso.Picasso;

import common.db_help.DbSongListEntity;
import common.db_help.InstensApi;
import common.model.response.RecommendMusicNew;
import common.util.ToastUtil;

import java.util.List;

import me.pjq.musicplayer.sdknew.AppPreference;

public class SongListInfoFragment extends BaseFragment {

    View rootView;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for Picasso, InstensApi and the edit Intent in init.
        context = getActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
        L.sendLogToServer("Exit", this.getClass().getSimpleName());
    }


    @Override
    public void onResume() {
        super.onResume();
        L.sendLogToServer("Enter", this.getClass().getSimpleName());
    }

    @Override
    public void changeToFragment(String name) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        // Inflated without a parent; the view is kept so init can find its children.
        rootView = inflater.inflate(R.layout.song_list_info, null);
        return rootView;
    }

    @Override
    protected void ensureUi() {

        titlebarHelper.setTitleBarVisibility(View.VISIBLE);
        titlebarHelper.setTitle("歌单信息");
        titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getActivity().finish();
            }
        });
        // Only the author sees the edit icon; others get an invisible right title bar item.
        if(SongListDetailsFragment.songs.isAuthor()){
            titlebarHelper.setRightTextIcon(R.drawable.icon_info_edit);
        }else{
            titlebarHelper.setRightTextVisible(View.INVISIBLE);
        }
        
        init();
    }


    public void init() {
        // The intent must carry songListMsg; the cover, name, tempo and description below all read
        // from it.
        final RecommendMusicNew songListMsg = (RecommendMusicNew) getActivity().getIntent().getSerializableExtra("songListMsg");
        ImageView img_hand = (ImageView) rootView.findViewById(R.id.img_hand);
        // The cover is centre-cropped to 300 by 300 px.
        Picasso.with(context).load(songListMsg.getCoverImageUrl()).centerCrop().resize(300, 300).into(img_hand);
        TextView titleTV = (TextView) rootView.findViewById(R.id.title);
        TextView spend_dis = (TextView) rootView.findViewById(R.id.spend_dis);
        TextView discription = (TextView) rootView.findViewById(R.id.discription);
        titleTV.setText(songListMsg.getName());
        // The two arrays pair by index: the stored tempo type is matched in tempoTypes and the
        // entry at the same index in tempos is shown. If none matches, spend_dis keeps its layout
        // text.
        String[] tempos = {"健走", "慢跑", "快跑", "骑行", "椭圆机", "登山机"};
        String[] tempoTypes = {"kuaizou", "manpao", "kuaipao", "qixing", "tuoyuanji", "dengshanji"};
        for (int i = 0; i < tempos.length; i++) {
            if (tempoTypes[i].equals(songListMsg.getTempoType())) {
                spend_dis.setText(tempos[i] + " \t" + songListMsg.getTempo() + "bpm");
                break;
            }
        }
        String pace = songListMsg.getDescription();
        // The description is shown only if something other than spaces remains once spaces are
        // removed.
        if (!TextUtils.isEmpty(pace.replaceAll(" ", ""))) {
            discription.setText(pace);
        }


        titlebarHelper.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuGeUtils.addEvent("songlist_edit_click","","");
                List<DbSongListEntity> hasDownloadedSongList = InstensApi.getApi(context).getHasDownloadedSongList();
                // The check compares each downloaded entity's id with the id of
                // SongListDetailsFragment.songs, not with songListMsg.
                if(InstensApi.getApi(context).getHasDownloadedSongList()!=null){
                    for(int i=0;i<hasDownloadedSongList.size();i++){
                        if(hasDownloadedSongList.get(i).getId().equals(SongListDetailsFragment.songs.get_id())){
                            ToastUtil.showToast("歌单已缓存，请删除缓存后进行编辑");
                            return;
                        }
                    }
                }
                ZhuGeUtils.addEvent("edit_songlist_clicked","","");
                Intent intent = new Intent(context, EditSongListInfoActivity.class);
                intent.putExtra("isCreateSongList",false);
                intent.putExtra("songListMsg", songListMsg);
                // The edit screen receives the list as the extra, its id through AppPreference and
                // the songs through ShopCarHelper.
                AppPreference.getInstance().setString("song_list_id",songListMsg.get_id());
                ShopCarHelper.newInstance().updatSongsFromSongList(songListMsg.getSongs());
                startActivity(intent);
                // Both this screen and the details screen are finished after the editor starts.
                getActivity().finish();
                SongListDetailsFragment.activity.finish();
            }
        });
    }


}
