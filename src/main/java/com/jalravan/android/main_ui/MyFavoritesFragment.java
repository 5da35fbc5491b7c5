/*
 * Builds rows from the static MySongListFragment.list, which MySongListFragment fills from the
 * server before it creates its tabs, so init relies on that list being loaded first. ensureUi
 * hides the title bar and calls init. init inflates one listview_item for each entry that matches,
 * and the liked flag decides which entries match. Tapping a row opens ShareSongListActivity for
 * that list's id. A confirmed long press removes the row at once and then asks the server to
 * delete the list through deleteSongListById, which reports the outcome in a toast.
 */
package com.jalravan.android.main_ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.R;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.model.response.DeleteResult;
import common.model.response.SongListTable;
import common.retrofit.RetrofitManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyFavoritesFragment extends BaseFragment {
    Context mContext;
    View view;
    /**
     * Holds the entry init is currently laying out and is overwritten on every loop pass, so the
     * row listeners read their own final locals instead of this field.
     */
    SongListTable songTable = null;
    // FavoritesFragment sets it to list the "favorite" entries instead.
    protected boolean liked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        // Inflated without a parent; init later looks up my_songlist inside this view, so it must
        // run after this method.
        view = inflater.inflate(R.layout.my_favorites_view, null);
        return view;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitleBarVisibility(View.GONE);
        titlebarHelper.setTitle("我的歌单");
        titlebarHelper.setBackVisible(View.VISIBLE);
        init();
    }

    @Override
    public void changeToFragment(String tag) {
    }

    public void init() {

        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.my_songlist);
        // The list is owned and replaced by MySongListFragment; an empty list adds no rows.
        ArrayList<SongListTable> list = MySongListFragment.list;
        for (int i = 0; i < list.size(); i++) {
            songTable = list.get(i);
            Log.e("========", "=======type====" + songTable.getType());
            String type = songTable.getType();
            // The loop stops at the first entry with no type, so no entry after it is shown, even
            // one that has a type.
            if (type == null) {
                break;
            }
            // With liked false, every entry whose type is anything but "favorite" is shown; with
            // liked true, only "favorite" entries are.
            if (type.equals("favorite") == liked) {
                View item = getActivity().getLayoutInflater().inflate(R.layout.listview_item, null);
                TextView num = (TextView) item.findViewById(R.id.title_num);
                TextView songName = (TextView) item.findViewById(R.id.title);
                TextView dis = (TextView) item.findViewById(R.id.title_dis);
                // Loads the cover image from its URL into this row's num view.
                BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
                bitmapUtils.display(num, songTable.getSongList().getCoverImageUrl());
                songName.setText(songTable.getSongList().getName());
                dis.setText("创建者/" + songTable.getSongList().getCreatedBy().getNickname());
                layout.addView(item);
                // Captured as a final local so each row's handlers keep their own id after
                // songTable moves on to later entries.
                final String listId = songTable.getSongList().get_id();
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ShareSongListActivity.class);
                        intent.putExtra("songListId", listId);
                        startActivity(intent);
                    }
                });
                item.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getActivity());
                        builder.setTitle("");
                        builder.setMessage("确定删除吗？");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The row is removed before the server answers, so it stays gone
                                // even when the delete reports failure.
                                layout.removeView(item);
                                deleteSongListById(listId);
                            }
                        });
                        builder.show();
                        // Returning true consumes the long press, so the row's click listener does
                        // not also open ShareSongListActivity.
                        return true;
                    }

                });
            }

        }
    }

    public void deleteSongListById(String Id) {
        // The request runs on a new thread and its result is delivered on the main thread, where
        // the toasts can be shown.
        RetrofitManager.getInstance().getJalravanService().deleteSongListById(Id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Action1<DeleteResult>() {
                            @Override
                            public void call(DeleteResult response) {
                                // A null response shows no toast; otherwise isDone picks the
                                // success or failure message.
                                if (response != null) {
                                    if (response.isDone()) {
                                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Any error from the request is passed to
                                // MusicPlayerMainActivity.systemErr and shows no toast here.
                                MusicPlayerMainActivity.systemErr(throwable);
                            }
                        }
                );
    }

}
