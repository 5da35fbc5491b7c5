/*
 * Toggles whether a song is in the user's favorites and updates its icon to match. judegCollection
 * fetches the favorites list and, depending on whether the song id is in it, sends either the
 * delete or the save request. Each request runs on a new thread and delivers its result on the
 * main thread, where the icon and toasts are set. The type argument chooses between the like icons
 * and the collection icons.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.BodyFavoriteSong;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspDeleteFavoriteSong;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspFavoriteList;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspFavoriteSong;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;

import java.util.List;

import common.util.StatUtils;

import me.pjq.musicplayer.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class  CollectionUtils {
    /**
     * LIKE picks the like drawables, and any other value, COLLECTION included, picks the
     * collection drawables.
     */
    public static final int  COLLECTION = 0;
    public static final  int  LIKE = 1;
    /**
     * This is static and shared by all calls. The three-argument save and delete methods read it
     * when they are called, so the type from the latest judegCollection call decides their icons.
     */
    static int  typeone;
    public static void judegCollection(final Context context, final String songId, final ImageView like , final int type) {
        // A null or empty song id does nothing: no request is sent, no toast is shown, and typeone
        // keeps its old value.
        if (! TextUtils.isEmpty(songId)) {
            typeone = type;
            RetrofitHelper.getInstance().getService().getFavoritesList()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<RspFavoriteList>>() {
                        @Override
                        public void call(List<RspFavoriteList> rspFavoriteLists) {
                            boolean isContains = false;
                            for (RspFavoriteList temp :
                                    rspFavoriteLists) {
                                // Ids are compared with equals, so a match needs exactly the same
                                // string. An empty list means the song gets saved.
                                if (temp.getSongId().equals(songId)) {
                                    isContains = true;
                                    break;
                                }
                            }
                            if (isContains) {
                                deleteFavorit(songId, context, like, type);
                            }else {
                                saveFravoriteSong(songId,context, like, type);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failure to load the list shows the same message as a failed save,
                            // and the icon is left alone.
                            ToastUtil.showToast(context, "收藏失败");
                        }
                    });
        }
    }
    static void saveFravoriteSong(final String songId, final Context context, final ImageView like) {
        saveFravoriteSong(songId, context, like, typeone);
    }

    /**
     * The request body is built from the song id alone; type only matters once the response
     * arrives.
     */
    private static void saveFravoriteSong(final String songId, final Context context, final ImageView like, final int type) {
        BodyFavoriteSong bodyFavoriteSong = new BodyFavoriteSong(songId);
        RetrofitHelper.getInstance().getService().setFavoritesSong(bodyFavoriteSong)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RspFavoriteSong>() {
                    @Override
                    public void call(RspFavoriteSong rspFavoriteSong) {
                        // The icon turns on only when the server reports that the favorite was
                        // created. Any other response shows the failure toast and leaves the icon
                        // as it was.
                        if (rspFavoriteSong.isCreated()) {
                            StatUtils.onEvent(context,"click_collect_song");
                            if(type ==LIKE){
                                like.setImageResource(R.drawable.like_on);
                            }else{
                                like.setImageResource(R.drawable.collection_already);
                            }
                            ToastUtil.showToast(context, "收藏成功");
                        } else {
                            ToastUtil.showToast(context, "收藏失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showToast(context, "收藏失败");
                    }
                });
    }
     static void deleteFavorit(String songId, final Context context, final ImageView like) {
         deleteFavorit(songId, context, like, typeone);
     }

     private static void deleteFavorit(String songId, final Context context, final ImageView like, final int type) {
                        RetrofitHelper.getInstance().getService().deleteFavoriteById(songId)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<RspDeleteFavoriteSong>() {
                                    @Override
                                    public void call(RspDeleteFavoriteSong rspDeleteFavoriteSong) {
                                        // The icon turns off only when the server reports the
                                        // delete as done. Otherwise nothing changes and no message
                                        // is shown, unlike a save that is not created.
                                        if (rspDeleteFavoriteSong.isDone()) {
                                            if(type == LIKE){
                                                like.setImageResource(R.drawable.like_off);
                                            }else{
                                                like.setImageResource(R.drawable.collection);
                                            }
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // Only a request error reaches this message.
                                        ToastUtil.showToast(context, "取消失败");
                                    }
                                });

    }
}
