/*
 * Shows run history records in a RecyclerView and lets the user delete one with a long press. Each
 * row's holder formats its record by type: types 0 and 2 show a step count with an optional
 * comment and face image, and type 1 shows a distance in kilometres and a wear icon. After a
 * confirm dialog, the record is first deleted where it is stored: the local database for type 0,
 * nothing for type 1, and a remote call for any other type. It is then dropped from the shared
 * list the adapter displays, with a removal animation.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.RunHistoryEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.LogDbUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.MyUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;

import common.model.response.DeleteResult;
import common.retrofit.RetrofitManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RunlogAdapter extends BaseRecycerViewAdapter<RunHistoryEntity> {
    public RunlogAdapter(Context context, List<RunHistoryEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.run_list_item, parent, false));
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).bindData(position);
    }

    /**
     * Non-static so it can reach the adapter's list and context; the views are looked up once per
     * holder and reused for every record the holder is rebound to.
     */
    class Holder extends BaseHolder {
        private final ImageView biaoqing;
        private final TextView date;
        private final TextView stepCount;
        private final TextView comment;
        private final TextView stepTime;
        private final ImageView wearIcon;
        private final TextView more;
        /**
         * Keeps the label text as the layout defines it, so types 1 and 2 can restore it after a
         * recycled holder showed the type 0 label.
         */
        private final CharSequence defaultMore;

        public Holder(View itemView) {
            super(itemView);
            biaoqing = (ImageView) findViewById(R.id.biaoqing);
            date = (TextView) findViewById(R.id.date);
            stepCount = (TextView) findViewById(R.id.step_count);
            comment = (TextView) findViewById(R.id.runer_say);
            stepTime = (TextView) findViewById(R.id.step_time);
            wearIcon = (ImageView) findViewById(R.id.wear_icon);
            more = (TextView) findViewById(R.id.more);
            defaultMore = more.getText();
        }

        /**
         * Removes the entry at the holder's current adapter position and animates the row out;
         * anything that still needs list.get for that position must run before this.
         */
        public void removeItem() {
            int adapterPosition = getAdapterPosition();
            try {
                list.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void bindData(int position) {
            final RunHistoryEntity entity = list.get(position);
            date.setText(MyUtils.getLocalTimeFromUTC(entity.getDate()));
            // getRunTime is parsed as an int before formatting, so a non-numeric string makes
            // parseInt throw NumberFormatException.
            stepTime.setText(MyUtils.secToTime(Integer.parseInt(entity.getRunTime())));
            // Each branch sets every view it uses, because a recycled holder keeps the previous
            // record's state; a type other than 0, 1 or 2 leaves the views as they were last
            // bound.
            switch (entity.getType()) {
                case 0:
                    stepCount.setText(entity.getStepCount() + "步");
                    if (TextUtils.isEmpty(entity.getComment())) {
                        comment.setVisibility(View.GONE);
                    } else {
                        comment.setText(entity.getComment());
                        comment.setVisibility(View.VISIBLE);
                    }
                    // A faceId of 0 hides the image with INVISIBLE rather than GONE, so the row
                    // keeps that space.
                    if (entity.getFaceId() == 0) {
                        biaoqing.setVisibility(View.INVISIBLE);
                    } else {
                        biaoqing.setVisibility(View.VISIBLE);
                        biaoqing.setBackgroundResource(entity.getFaceId());
                    }
                    // Type 0 rows replace the layout's default label with a fixed not-synced text.
                    more.setText("未同步");
                    wearIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    //四舍五入
                    float dis = (Math.round(Integer.parseInt(entity.getStepCount()) / 1000f * 100)) / 100f;
                    stepCount.setText(dis + "公里");
                    comment.setVisibility(View.GONE);
                    biaoqing.setVisibility(View.INVISIBLE);
                    more.setText(defaultMore);
                    wearIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    stepCount.setText(entity.getStepCount() + "步");
                    if (TextUtils.isEmpty(entity.getComment())) {
                        comment.setVisibility(View.GONE);
                    } else {
                        comment.setText(entity.getComment());
                        comment.setVisibility(View.VISIBLE);
                    }
                    if (entity.getFaceId() == 0) {
                        biaoqing.setVisibility(View.INVISIBLE);
                    } else {
                        biaoqing.setVisibility(View.VISIBLE);
                        biaoqing.setBackgroundResource(entity.getFaceId());
                    }
                    more.setText(defaultMore);
                    wearIcon.setVisibility(View.GONE);
                    break;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Listeners are reinstalled on every bind, so the dialog acts on the holder's position
            // when confirm is pressed, not on the record it was first built for.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new SweetAlertDialog(context, 3)
                            .setTitleText("确定删除吗？")
                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.cancel();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The record is deleted at its source and the row is
                                    // removed before the dialog closes.
                                    int adapterPosition = getAdapterPosition();
                                    if (adapterPosition != RecyclerView.NO_POSITION) {
                                        // deleteRunlog reads the entity from the list, so it must
                                        // run before removeItem takes that entry out.
                                        deleteRunlog(adapterPosition);
                                    }
                                    removeItem();
                                    sweetAlertDialog.cancel();
                                }
                            }).show();
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }

        /**
         * Picks the delete target by record type. The remote request is asynchronous, so the row
         * is already gone from the list before its result arrives, and a failure only shows a
         * toast; the row stays removed. For type 1 only the row is removed.
         */
        private void deleteRunlog(int position) {
            RunHistoryEntity entity = list.get(position);
            //本地运动
            if (entity.getType() == 0) {
                // Local records are matched by their start time (getDate holds startedOn).
                LogDbUtils.newInstance().deleteRunLogByTime(entity.getDate());
            } else if (entity.getType() == 1) {
                //手环跑步删除不了
            } else {
                //运动列表中的
                RetrofitManager.getInstance().getJalravanService().
                        deleteByLogId(entity.getId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<DeleteResult>() {
                            @Override
                            public void call(DeleteResult result) {
                                // Success is reported only when the response is non-null and
                                // isDone() is true; any other response shows nothing.
                                if (result != null && result.isDone()) {
                                    ZhuGeUtils.addEvent("mine_run_record_delete", "", "");
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        });

            }


        }
    }
}
