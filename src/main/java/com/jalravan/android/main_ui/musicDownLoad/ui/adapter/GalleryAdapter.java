/*
 * Backs a cover-flow of songs where each card shows whether its song is a favorite and lets the
 * user toggle it. getCoverFlowItem inflates or reuses an item view with its MyHolder, fills in
 * cover, title and singer, and tags the favorite icon with the card's position. When the network
 * is up, it also fetches the whole favorites list to set the icon. A tap on the icon goes through
 * MyHolder, which reads that tag, fetches the list again and then deletes or saves the song. The
 * list and context are static, so holders reach them without an adapter reference, and each new
 * adapter replaces them for every holder.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.fancycoverflow.FancyCoverFlow;
import com.jalravan.android.main_ui.musicDownLoad.utils.fancycoverflow.FancyCoverFlowAdapter;
import com.jalravan.android.main_ui.musicDownLoad.utils.fancycoverflow.ViewUtil;
import com.jalravan.android.main_ui.tabhost_home.MainActivity;

import common.model.request.FavoritesSongs;
import common.model.response.FavoritesDeleteRes;
import common.model.response.FavoritesRps;
import common.model.response.FavoritesSongsReq;
import common.retrofit.RetrofitManager;
import common.util.StatUtils;

import java.util.ArrayList;
import java.util.List;

import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.utils.PlayerUtils;
import me.pjq.musicplayer.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * this is a adapter with which you extends FancyCoverFlowAdapter to show
 * the cover flow
 */
public class GalleryAdapter extends FancyCoverFlowAdapter {

    /**
     * Static so the static MyHolder can look up the tapped song; constructing another adapter
     * overwrites the list every existing holder reads.
     */
    private static List<MusicPlayerItem> list = null;
    private LayoutInflater inflater;
    /**
     * Also static, read by MyHolder for network checks, toasts and stats; it is the context given
     * to the latest constructor.
     */
    public static Context context;

    /**
     * Screen size in pixels, read once in the constructor and used only to size newly inflated
     * items.
     */
    private int width;
    private int height;

    public GalleryAdapter(List<MusicPlayerItem> list, Context courseContext) {
        GalleryAdapter.list = list;
        GalleryAdapter.context = courseContext;
        inflater = LayoutInflater.from(context);
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * getCount and getItem read the static list, so they follow whatever list the latest adapter
     * set; getItemId returns the position itself.
     */
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * @param i
     * @param view
     * @param viewGroup
     * @return this is a cover flow item view. you should set your view in here
     * weather to use a view holder or not is up to you.
     */


    public View getCoverFlowItem(final int i, View view, ViewGroup viewGroup) {

        MyHolder holder;

        // Sizes are applied only when a view is inflated; a reused view keeps them and only has
        // its content rebound below.
        if (view == null) {
            view = inflater.inflate(R.layout.gallery_item, viewGroup, false);
            holder = new MyHolder(view);
            // The container is three quarters of the screen width, so 810 pixels on a
            // 1080-pixel-wide screen; -2 is the WRAP_CONTENT value, so its height follows the
            // content.
            FancyCoverFlow.LayoutParams layoutParams = new FancyCoverFlow.LayoutParams(width * 3 / 4, -2);
            holder.container.setLayoutParams(layoutParams);
            // The cover is 250 dp wide and half the screen height minus 120 dp tall; on a
            // 1920-pixel-high screen where Dp2Px(120) gives 360, that is 960 - 360 = 600 pixels.
            holder.bgImage.setLayoutParams(new LinearLayout.LayoutParams(ViewUtil.Dp2Px(context,250), height/2 - ViewUtil.Dp2Px(context,120)));
            view.setTag(holder);
        }
        holder = (MyHolder) view.getTag();
        MusicPlayerItem item = list.get(i);
        holder.bgImage.setImageURI(Uri.parse(item.getMusicAlbumImg()));
        holder.title.setText(item.getName());
        holder.author.setText(item.getSinger());
        // With no network no request is made, and the icon keeps whatever state the reused view
        // last showed; otherwise each bind sends its own request for the full list.
        if(PlayerUtils.isNetworkAvailable(context)){
            isFravorite(item.getId(),holder.collection);
        }
        // Set after the request starts but before its reply, which is delivered later on the main
        // thread; the reply checks this tag against songId, and onClick reads it to find the song.
        holder.collection.setTag(i);
        return view;
    }

    /**
     * Fetches the user's whole favorites list off the main thread and handles the reply on the
     * main thread, where the icon can be changed; a failed request goes to MainActivity.systemErr
     * and leaves the icon unchanged.
     */
    private void isFravorite(final String songId,final ImageView musicCollection) {
        RetrofitManager.getInstance().getJalravanService().getFavoritesSong()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<FavoritesRps>>() {
                    @Override
                    public void call(ArrayList<FavoritesRps> favoritesRpsList) {
                        // A result for an item the icon no longer shows is ignored. Otherwise the
                        // icon ends as collection_already on a match, or as collection when
                        // nothing matches.
                        Object tag = musicCollection.getTag();
                        if (!(tag instanceof Integer) || (Integer) tag >= list.size()
                                || !TextUtils.equals(songId, list.get((Integer) tag).getId())) {
                            return;
                        }
                        boolean liked = false;
                        for (FavoritesRps rps : favoritesRpsList) {
                            if (rps.getSongId().equals(songId)) {
                                liked = true;
                                break;
                            }
                        }
                        musicCollection.setImageResource(liked ? R.drawable.collection_already : R.drawable.collection);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        MainActivity.systemErr(e);
                    }
                });
    }

    /**
     * Holds one card's views and handles taps on its favorite icon, which is the only view given
     * this listener.
     */
    public static class MyHolder implements View.OnClickListener {
        public View view;
        public final SimpleDraweeView bgImage;
        public final TextView title;
        public final TextView author;
        public final ImageView collection;
        public final LinearLayout container;

        public MyHolder(View view) {
            this.view = view;
            bgImage = (SimpleDraweeView) findViewById(R.id.play_music_img);
            title = (TextView) findViewById(R.id.music_title);
            author = (TextView) findViewById(R.id.music_anthor);
            collection = (ImageView) findViewById(R.id.music_collection_icon);
            container = (LinearLayout) findViewById(R.id.music_container);
            collection.setOnClickListener(this);
        }

        public View findViewById(int id) {
            return view.findViewById(id);
        }

        @Override
        public void onClick(View view) {
            // Unboxes the position set in getCoverFlowItem; with no network it only shows a
            // network-unavailable toast.
            int pos = (int) view.getTag();
            if (!PlayerUtils.isNetworkAvailable(context)) {
                ToastUtil.showToast(context, "网络不可用");
            } else {
                ZhuGeUtils.addEvent("songlist_favorite_song_clicked","","");
                collectionEvent(list.get(pos).getId());
            }
        }

        public void collectionEvent(String songId) {
            judegCollection(songId);
        }

        /**
         * Fetches the full favorites list to decide the toggle: a matching songId leads to
         * deleteFavorit, no match to saveFravoriteSong. An empty or null songId sends nothing, and
         * a failed fetch goes to MainActivity.systemErr with no toast.
         */
        public void judegCollection(final String songId) {
            if (!TextUtils.isEmpty(songId)) {
                RetrofitManager.getInstance().getJalravanService().getFavoritesSong()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ArrayList<FavoritesRps>>() {
                            @Override
                            public void call(ArrayList<FavoritesRps> favoritesRpsList) {
                                for (FavoritesRps rps : favoritesRpsList) {
                                    if (rps.getSongId().equals(songId)) {
                                        deleteFavorit(songId);
                                        return;
                                    }
                                }
                                saveFravoriteSong(songId);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                MainActivity.systemErr(e);
                            }
                        });
            }
        }

        /**
         * Sends the id wrapped in FavoritesSongs; a non-null reply records a stat event, marks
         * this holder's icon as favorited and shows a success toast.
         */
        public void saveFravoriteSong(final String songId) {
            FavoritesSongs favoritesSongs = new FavoritesSongs(songId);
            RetrofitManager.getInstance().getJalravanService().setFavoritesSong(
                    favoritesSongs)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<FavoritesSongsReq>() {
                        @Override
                        public void call(FavoritesSongsReq favoritesSongsReq) {
                            // The icon and toast change only on a non-null reply. Errors show
                            // a failure toast and leave the icon as it was.
                            if (favoritesSongsReq != null) {
                                StatUtils.onEvent(context,"click_collect_song");
                                collection.setImageResource(R.drawable.collection_already);
                                ToastUtil.showToast(context, "收藏成功");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            ToastUtil.showToast(context, "收藏失败");
                        }
                    });
        }

        /**
         * The icon returns to the plain image with a toast only when the reply is non-null and
         * isDone() is true; otherwise nothing visible changes, and a failed request shows a
         * failure toast.
         */
        public void deleteFavorit(final String songId) {
            RetrofitManager.getInstance().getJalravanService().deleteFavoriteById(songId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<FavoritesDeleteRes>() {
                        @Override
                        public void call(FavoritesDeleteRes res) {
                            if (res != null) {
                                if (res.isDone()) {
                                    collection.setImageResource(R.drawable.collection);
                                    ToastUtil.showToast(context, "取消收藏");
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            ToastUtil.showToast(context, "取消失败");
                        }
                    });
        }
    }
}
