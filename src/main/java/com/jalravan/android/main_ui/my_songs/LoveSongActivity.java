/*
 * Fetches the user's liked songs once, when initData runs, and appends one row per song to a
 * LinearLayout. The request runs on a new thread and its result arrives on the main thread, so the
 * rows are built in the callback. Each row is inflated from childitem and filled with the name,
 * the artist and a cover loaded from its address. A failed request logs the message and shows a
 * short toast, with no retry.
 */
package com.jalravan.android.main_ui.my_songs;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspMyLoveSongs;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.BaseActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The songs the user liked, one row each with name, singer and cover.
 */
public class LoveSongActivity extends BaseActivity {
    /**
     * Rows are added here directly, with no adapter, so all songs are built at once.
     */
    LinearLayout listContainer;

    @Override
    protected int getContentId() {
        return R.layout.activity_love_song;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setTitleTxt("喜欢的音乐");
        toolBarHelper.setFinish(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        listContainer = (LinearLayout) findViewById(R.id.list);
    }

    @Override
    protected void initData() {
        // Delivering on the main thread is what lets the success callback create and add views.
        RetrofitHelper.getInstance().getService().getMyLoveSons()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RspMyLoveSongs>>() {
                    @Override
                    public void call(List<RspMyLoveSongs> songs) {
                        for (RspMyLoveSongs song : songs) {
                            // Passing listContainer with false gives the row its layout params
                            // without attaching it; addView attaches it below.
                            View itemView = getLayoutInflater().inflate(R.layout.childitem, listContainer, false);
                            ((TextView) itemView.findViewById(R.id.child_title)).setText(song.getName());
                            ((TextView) itemView.findViewById(R.id.child_text)).setText(song.getArtistName());
                            // A new BitmapUtils is made for each row to load that song's cover
                            // into its image view.
                            new BitmapUtils(LoveSongActivity.this).display(itemView.findViewById(R.id.childImageView), song.getCoverImageUrl());
                            listContainer.addView(itemView);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("oye", "Throwable: " + throwable.getMessage());
                        Toast.makeText(LoveSongActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
