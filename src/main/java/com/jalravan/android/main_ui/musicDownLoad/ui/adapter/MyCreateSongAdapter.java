/*
 * Shows the user's created song lists in a RecyclerView using a single row layout. Each row shows
 * the name, a summary of sport type, tempo and minutes, and a cover loaded through xUtils
 * BitmapUtils. A tap opens SongListDetailsActivity. A long press asks for confirmation in a
 * SweetAlertDialog. Confirming removes the row from the list at once, then sends a delete request
 * through the Retrofit service on a new thread and shows a toast on the main thread. The local
 * removal is not undone when the server reports failure or the request fails.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspMyCreateSongListEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;

import common.model.response.DeleteResult;
import common.retrofit.RetrofitManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyCreateSongAdapter extends BaseRecycerViewAdapter<RspMyCreateSongListEntity> {


    public MyCreateSongAdapter(Context context, List<RspMyCreateSongListEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every position uses the childitem layout.
        return new MyCreateHolder(inflater.inflate(R.layout.childitem, parent, false));
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyCreateHolder) holder).bindData(position);
    }

    /**
     * Binds one created song list and owns that row's click, long-press and delete actions.
     */
    class MyCreateHolder extends BaseHolder {
        private final TextView title;
        private final TextView tag;
        private final ImageView img;
        private final View container;

        public MyCreateHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.child_title);
            tag = (TextView) view.findViewById(R.id.child_text);
            img = (ImageView) view.findViewById(R.id.childImageView);
            container = findViewById(R.id.childlayout);
        }


        public void removeItem() {
            // The position is read at removal time instead of taking the bind-time position,
            // because earlier removals shift later rows.
            int position = getAdapterPosition();

            try {
                list.remove(position);
                // The row is removed from the backing list first so that the RecyclerView's count
                // already matches when it is notified.
                notifyItemRemoved(position);
            } catch (ArrayIndexOutOfBoundsException e) {

                // If the removal throws ArrayIndexOutOfBoundsException, notifyItemRemoved is
                // skipped, so neither the list nor the display changes.
                e.printStackTrace();

            }
        }

        @Override
        public void bindData(final int position) {
            final RspMyCreateSongListEntity entity = list.get(position);
            title.setText(entity.getName());
            // The duration is divided by 60 and truncated. For example, type "kuaipao", tempo 160
            // and duration 1950 give 1950 / 60.0 = 32.5, then 32, so the line reads "快跑   160bpm
            // 32分钟".
            tag.setText(formatSportType(entity.getTempoType()) + "   " + entity.getTempo() + "bpm   " + (int) (entity.getDuration() / 60.0) + "分钟");

            // A new BitmapUtils is created on every bind to display the cover URL into img.
            final BitmapUtils utils = new BitmapUtils(context);
            utils.display(img, entity.getCoverImageUrl());

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, SongListDetailsActivity.class);

                    // The extras match MainFragmentAdapter's: this list's _id, an empty log id and
                    // a match rate of 0.
                    intent.putExtra("songlistID", entity.get_id());
                    intent.putExtra("songListLogId", "");
                    intent.putExtra("matchRate", 0);
                    context.startActivity(intent);
                }
            });

            // Long press asks for confirmation before deleting the song list
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    new SweetAlertDialog(context, 3)
                            .setTitleText("确定删除吗？")
                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The row is removed before the request and without waiting
                                    // for it. The captured entity still supplies the id after the
                                    // row is gone.
                                    removeItem();
                                    deleteCreatSongListById(entity.get_id());
                                    sDialog.cancel();
                                }
                            })
                            .show();
                    return true;
                }
            });
        }

        /**
         * The request subscribes on a new thread and is observed on the Android main thread, so
         * the toasts run on the UI thread.
         */
        public void deleteCreatSongListById(String id) {
            RetrofitManager.getInstance()
                    .getJalravanService()
                    .deleteListById(id)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<DeleteResult>() {
                        @Override
                        public void call(DeleteResult deleteResult) {
                            // A null result shows no toast. A non-null result shows success or
                            // failure according to isDone.
                            if (deleteResult != null) {
                                if (deleteResult.isDone()) {
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {


                        // Errors show a failure message, and the row stays removed from the list.
                        @Override
                        public void call(Throwable throwable) {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        /**
         * A null sport type gives "慢跑". A non-null value outside the six cases below gives an
         * empty name.
         */
        private String formatSportType(String sportType) {
            String sportTypeInChin = "慢跑";
            if (sportType != null) {
                sportTypeInChin = "";
                switch(sportType) {
                    case "manpao":
                        sportTypeInChin = "慢跑";
                        break;
                    case "kuaizou":
                        sportTypeInChin = "快走";

                        break;
                    case "kuaipao":
                        sportTypeInChin = "快跑";
                        break;
                    case "tuoyuanji":
                        sportTypeInChin = "椭圆机";

                        break;
                    case "dengshanji":
                        sportTypeInChin = "登山机";

                        break;
                    case "qixing":
                        sportTypeInChin = "骑行";

                        break;

                }
            }
            return sportTypeInChin;
        }
    }

}
