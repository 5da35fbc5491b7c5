/*
 * Shows the user's collected song lists as rows under a fixed liked-songs header, and lets the
 * user open or delete each list. onGetFragmentView inflates the layout and points the header at
 * LoveSongActivity. ensureUi then calls init, which fetches the collection off the main thread and
 * appends one row per entry of type "list" into listContainer. Tapping a row opens
 * SongListDetailsActivity with that list's id. A long press asks for confirmation and then calls
 * deleteSongListById, which hides the row only when the server reports success.
 */
package com.jalravan.android.main_ui.my_songs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspCollectionEntity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.model.response.DeleteResult;
import common.retrofit.RetrofitManager;

import me.pjq.musicplayer.utils.PlayerUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddSongListFragment extends BaseFragment {
    View rootView;
    /**
     * Captured in onCreate and used for image loading, toasts and the header intent, so it is null
     * before onCreate runs.
     */
    Context context;
    /**
     * Rows built by init are appended here; it is set in onGetFragmentView, so init needs that
     * method to have run first.
     */
    LinearLayout listContainer;
    private ImageView likeIcon;
    private TextView likeTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        super.onResume();
        //use statistics
        ZhuGeUtils.addEvent("my_favorate_show", "", "");
    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.run_list_all, null);
        listContainer = (LinearLayout) rootView.findViewById(R.id.list);
        likeIcon= (ImageView) rootView.findViewById(R.id.imageView);
        likeTitle= (TextView) rootView.findViewById(R.id.textView3);
        //change title  to liked songs
        likeTitle.setText("喜欢的音乐");
        likeIcon.setImageResource(R.drawable.like_icon_red);
        rootView.findViewById(R.id.create_songs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to like songs details activity
                startActivity(new Intent(context,LoveSongActivity.class));
            }
        });
        return rootView;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitleBarVisibility(View.GONE);
        titlebarHelper.setTitle("收藏的歌单");
        titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Runs after the views are looked up, because init adds rows to listContainer.
        init();
    }

    @Override
    public void changeToFragment(String fragmentType) {

    }

    /**
     * Nothing is cleared before rows are appended, so each extra call of init adds a second copy
     * of every row.
     */
    public void init() {

        final LayoutInflater mInflater = getActivity().getLayoutInflater();
        // The request runs on a new thread, and results come back on the main thread because the
        // callback adds views to the layout.
        RetrofitHelper.getInstance().getService().getCollection().subscribeOn(Schedulers
                .newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RspCollectionEntity>>() {
                    @Override
                    public void call(final List<RspCollectionEntity> rspCollectionEntities) {
                        Log.i("oye", "call:AddSongListFragment= " + rspCollectionEntities);
                        // On a null or empty result it returns before the analytics event, so no
                        // count is sent.
                        if (rspCollectionEntities == null || rspCollectionEntities.size() == 0) {
                            return;
                        }
                        for (int i = 0; i < rspCollectionEntities.size(); i++) {
                            RspCollectionEntity item = rspCollectionEntities.get(i);
                            // Entries of any other type get no row, but they still count toward
                            // the total sent at the end.
                            if (item.getType().equals("list")) {
                                // Held as a final local so both the click and long-press listeners
                                // use this row's id.
                                final String song_list_id = item.getSongList().get_id();
                               final View itemView= mInflater.inflate(R.layout.childitem, null);
                                listContainer.addView(itemView);
                                TextView title = (TextView) itemView.findViewById(R.id.child_title);
                                TextView description = (TextView) itemView.findViewById(R.id.child_text);
                                ImageView image = (ImageView) itemView.findViewById(R.id.childImageView);
                                // A new BitmapUtils is made for every row to load that row's cover
                                // image.
                                BitmapUtils bitmapUtils =new BitmapUtils(context);
                                bitmapUtils.display(image, item.getSongList().getCoverImageUrl());
                                title.setText(item.getSongList().getName());
                                // Null when the tempo type is not one of the known codes, and then
                                // it is shown as an empty string.
                                final String tempoLabel = tempoTypeLabel(item.getSongList().getTempoType());
                                // Example: type "kuaipao", tempo 170 and duration 1830 seconds
                                // give "快跑   170bpm   30分钟", because 1830 / 60.0 = 30.5 is
                                // truncated by the int cast.
                                description.setText((tempoLabel == null ? "" : tempoLabel) +
                                        "   " + item.getSongList().getTempo()
                                        + "bpm   " + (int) (item.getSongList().getDuration() / 60.0) + "分钟");
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(getActivity(),SongListDetailsActivity.class);
                                        //use songlistid  to create songlistdetails activity
                                        intent.putExtra("songlistID",song_list_id);
                                        // The details screen gets an empty log id and a match rate
                                        // of 0, because this list was opened from the collection
                                        // rather than from a run.
                                        intent.putExtra("songListLogId","");
                                        intent.putExtra("matchRate",0);
                                        startActivity(intent);
                                    }
                                });
                                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        new SweetAlertDialog(getActivity(), 3)
                                                .setTitleText("确定删除吗？")
                                                .setCancelText("取消")
                                                .setConfirmText("确定")
                                                .showCancelButton(true)
                                                .setCancelClickListener(new SweetAlertDialog
                                                        .OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog
                                                                                sweetAlertDialog) {
                                                        sweetAlertDialog.cancel();
                                                    }
                                                })
                                                .setConfirmClickListener(new SweetAlertDialog
                                                        .OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog
                                                                                sweetAlertDialog) {
                                                        // The dialog closes right away, and the delete
                                                        // result arrives later through deleteSongListById.
                                                        deleteSongListById(song_list_id,itemView);
                                                        sweetAlertDialog.cancel();
                                                    }
                                                })
                                                .show();
                                        // Returning true consumes the long press, so the row's
                                        // click listener does not also open the details screen.
                                        return true;
                                    }
                                });
                            }

                        }
                        // The count is the size of the whole response, including entries that got
                        // no row.
                        ZhuGeUtils.addEvent("mine_my_favorited_songlist", "count", rspCollectionEntities.size());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged, so the user sees just the header and an empty
                        // list.
                        Log.i("oye", "Throwable: Throwable" + throwable.getMessage());
                    }
                });
    }

    /**
     * Maps a tempo type code to its display label. A null code falls back to "慢跑", and any
     * unrecognised code returns null.
     */
    final String tempoTypeLabel(String tempoType) {
        final String tempoString;
        if (tempoType != null) {
            switch (tempoType) {
                case "manpao":
                    tempoString = "慢跑";
                    break;
                case "qixing":
                    tempoString = "骑行";
                    break;
                case "kuaipao":
                    tempoString = "快跑";
                    break;
                case "kuaizou":
                    tempoString = "快走";
                    break;
                case "dengshanji":
                    tempoString = "登山机";
                    break;
                case "tuoyuanji":
                    tempoString = "椭圆机";
                    break;
                default:
                    tempoString = null;
            }
        } else {
            tempoString = "慢跑";
        }

        return tempoString;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any playback that is still running when this fragment is destroyed.
        if (PlayerUtils.isPlaying()) {
            PlayerUtils.stop(getApplicationContext());
        }
    }

    /**
     * Sends the delete request on a new thread and handles the reply on the main thread. On
     * success, the row is hidden with GONE rather than removed, so it stays a child of
     * listContainer until the view is rebuilt.
     */
    public void deleteSongListById(String id , final View itemview) {
        RetrofitManager.getInstance().getJalravanService().deleteSongListById(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeleteResult>() {
                    @Override
                    public void call(DeleteResult deleteResult) {
                        onDeleteResult(deleteResult);
                    }

                    public void onDeleteResult(DeleteResult data) {
                        // A null result shows no toast and leaves the row visible.
                        if (data != null) {
                            if (data.isDone()) {
                                Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                                itemview.setVisibility(View.GONE);
                            }else{
                                Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Network errors show the failure message, and the row stays
                        // visible.
                        Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                        ignoreError(e);
                    }

                    public void ignoreError(Throwable e) {
                    }
                });
    }
}
