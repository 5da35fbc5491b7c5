/*
 * Lets the user name a song list built from the cart, save it, and then go to the saved list's
 * details. resetToolbar reads song_list_id before initData runs, so isCreate is known when the
 * title, click listener and fragment are chosen. In create mode the save button works at once. In
 * edit mode it is wired only after getSongListById returns, because the edit body reuses the
 * loaded list's tempo, description, cover and tempo type. Both saves go through PresenterFactory
 * and end in openSongList.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jalravan.android.AppApplication;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.EditSongListInfoFragment;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.entity.CreateSongListEntity;
import com.jalravan.android.main_ui.musicDownLoad.presenter.PresenterFactory;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;
import com.jalravan.android.main_ui.musicDownLoad.view.ViewFactory;

import common.model.request.EditSongListEntity;
import common.model.response.DiySongRes;
import common.model.response.RecommendMusicNew;
import common.util.ToastUtil;

import java.util.List;

import me.pjq.musicplayer.sdknew.AppPreference;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Names and saves the song list made of the songs in the cart: a new list when the preference
 * song_list_id is "NULL", else the list with that id. Then the list's details open and the
 * picking screens close. Opened from a list's info (isCreateSongList false), it hosts
 * EditSongListInfoFragment instead.
 */
public class EditSongListInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEdit;
    private Button saveButton;
    private String songListId;
    /**
     * The list being edited, once loaded; saving an edit waits for it.
     */
    private RecommendMusicNew songList;

    @Override
    protected int getContentId() {
        return R.layout.activity_edit_song_list_info;
    }

    @Override
    protected void resetToolbar() {
        // Read here rather than in initData because BaseActivity calls resetToolbar first and the
        // title already depends on it; a missing preference counts as create.
        songListId = AppPreference.getInstance().getString("song_list_id", "NULL");
        toolBarHelper.setTheme(3);
        toolBarHelper.setTitleTxt(isCreate() ? "创建歌单" : "编辑歌单");
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private boolean isCreate() {
        return "NULL".equals(songListId);
    }

    @Override
    protected void initView() {
        super.initView();
        nameEdit = (EditText) findViewById(R.id.song_list_name);
        saveButton = (Button) findViewById(R.id.save_song_list);
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to true, so only an explicit false switches to the fragment.
        if (!getIntent().getBooleanExtra("isCreateSongList", true)) {
            // the author's edit from the list's info: cover, name and songs in its fragment
            ((ViewGroup) findViewById(android.R.id.content)).removeAllViews();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new EditSongListInfoFragment()).commit();
            return;
        }
        if (isCreate()) {
            // A new list needs nothing loaded, so saving is possible right away.
            saveButton.setOnClickListener(this);
            return;
        }
        // Fetched off the main thread and handled on it, since the success callback touches views.
        RetrofitHelper.getInstance().getService().getSongListById(songListId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RecommendMusicNew>() {
                    @Override
                    public void call(RecommendMusicNew recommendMusicNew) {
                        songList = recommendMusicNew;
                        nameEdit.setText(songList.getName());
                        // Wired only now because the edit branch of onClick reads songList; a
                        // click before the load finishes does nothing.
                        saveButton.setOnClickListener(EditSongListInfoActivity.this);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // After a failed load the button stays unwired, so the list can't be saved
                        // from this screen.
                        ToastUtil.showToast("歌单加载失败");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a name made only of spaces counts as empty and is refused.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入歌单名称");
            return;
        }
        // Both create and edit send the cart's current song ids as the list's songs.
        List<String> songs = ShopCarHelper.newInstance().getSongIds();
        // One callback serves both branches; every success leads to openSongList with the server's
        // answer.
        ViewFactory<DiySongRes> saved = new ViewFactory<DiySongRes>() {
            @Override
            public void onSuccess(DiySongRes diySongRes) {
                openSongList(diySongRes);
            }

            @Override
            public void onFailed(Throwable throwable) {
                ToastUtil.showToast("保存失败");
            }
        };
        if (isCreate()) {
            // The arrays are sized to their lists; the tags come from the app-wide
            // AppApplication.tag list, and the last argument is 1.
            PresenterFactory.getInstance().setParameters(new CreateSongListEntity(name,
                    songs.toArray(new String[songs.size()]),
                    AppApplication.tag.toArray(new String[AppApplication.tag.size()]), 1))
                    .getCreateSongListPresenter(saved);
        } else {
            // Only the name and songs come from this screen; tempo, description, cover and tempo
            // type are copied from the loaded list, and the third argument is null.
            PresenterFactory.getInstance().setParameters(new EditSongListEntity(songListId, songList.getTempo(),
                    null, name, songList.getDescription(), songList.getCoverImageUrl(), songs,
                    songList.getTempoType()))
                    .getEditSongListPresenter(saved);
        }
    }

    final void openSongList(DiySongRes diySongRes) {
        // The cart and tags are cleared only after a successful save, so a failed save keeps the
        // user's picks.
        ShopCarHelper.newInstance().deleteAllSongFromCar();
        AppApplication.tag.clear();
        // Each picking screen is reached through its static handle and finished only if that
        // handle is set, so this works whichever of them are open.
        if (ChoseSongActivity.activity != null) {
            ChoseSongActivity.activity.finish();
        }
        if (ShopCarActivity.activity != null) {
            ShopCarActivity.activity.finish();
        }
        Intent intent = new Intent(mContext, SongListDetailsActivity.class);
        // The details screen opens by the id the server returned, with an empty log id and a match
        // rate of 0.
        intent.putExtra("songlistID", diySongRes.get_id());
        intent.putExtra("songListLogId", "");
        intent.putExtra("matchRate", 0);
        startActivity(intent);
        // This screen finishes as well, so going back from the details does not return to the
        // form.
        finish();
    }
}
