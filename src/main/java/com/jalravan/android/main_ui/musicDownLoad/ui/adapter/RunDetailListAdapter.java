/*
 * Lists songs for a run-detail screen in a ListView and lets the user play a row or toggle it as a
 * favorite on the server. getView fills each recycled row through a MyHolder stored in the view's
 * tag. When the network is up, it also fetches the whole favorites list to set that row's like
 * icon. MyHolder handles clicks. A tap on the song area goes to the one static
 * OnItemClickedListener. A tap on the like icon fetches favorites again, then either deletes or
 * saves the song. Rows are addressed by position, which getView writes into the tags of the like
 * and play views and the click and favorite callbacks read back.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongEntity;
import com.jalravan.android.main_ui.tabhost_home.MainActivity;

import common.model.request.FavoritesSongs;
import common.model.response.FavoritesDeleteRes;
import common.model.response.FavoritesRps;
import common.model.response.FavoritesSongsReq;
import common.retrofit.RetrofitManager;
import common.util.StatUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.pjq.musicplayer.utils.PlayerUtils;
import me.pjq.musicplayer.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @Title: RunDetailListAdapter
 * @Description:  运动详情列表adapter
 */
public class RunDetailListAdapter extends BaseAdapter {

    /**
     * Static, so one listener is shared by every adapter instance, and setting it through any of
     * them replaces it for all. While it is null, taps on a row's song area do nothing.
     */
    public static OnItemClickedListener onItemClickedListener;
    private LayoutInflater inflater;
    /**
     * Backing data; a row's position is its index here. It changes only through addAll and clear,
     * which both call notifyDataSetChanged.
     */
    private List<SongEntity> list = new ArrayList<SongEntity>();
    /**
     * -1 highlights no row because positions start at 0. setSelectItem does not call
     * notifyDataSetChanged, so a new value shows only when rows are next redrawn.
     */
    private int selectItem = -1;

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    Context context;

    public RunDetailListAdapter(Context ap) {
        addAll(list);
        context = ap;
        inflater = LayoutInflater.from(context);
    }

    public static void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        RunDetailListAdapter.onItemClickedListener = onItemClickedListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an item's id changes when rows are inserted before it.
        return i;
    }

    public void addAll(Collection<? extends SongEntity> collection) {
        addAll(list.size(), collection);
    }


    /**
     * location must lie between 0 and the current size or List.addAll throws
     * IndexOutOfBoundsException. The one-argument overload passes size, so it appends.
     */
    public void addAll(int location, Collection<? extends SongEntity> collection) {
        list.addAll(location, collection);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int postion, View converview, ViewGroup viewGroup) {
        // A view is inflated and given a holder only the first time; a recycled view reuses the
        // holder kept in its tag.
        if (converview == null) {
            converview = inflater.inflate(R.layout.run_detail_list_item, viewGroup, false);
            MyHolder holder = new MyHolder(converview);
            converview.setTag(holder);
        }

        SongEntity songEntity = list.get(postion);
        MyHolder holder = (MyHolder) converview.getTag();
        // The position tags tell the shared click handler which list entry was tapped. isFravorite
        // also uses the like tag to tell whether the view still shows this song.
        holder.like.setTag(postion);
        holder.play.setTag(postion);
        holder.songArtist.setText(songEntity.getArtistName());
        holder.songName.setText(songEntity.getName());
        // Concatenating with "" turns the rate into text before it is shown.
        holder.matchRate.setText(songEntity.getMatchRate() + "");

        ImageView like = holder.like;
        // Offline, no query is made and the icon keeps whatever image the recycled view last had.
        if (PlayerUtils.isNetworkAvailable(context)) {
            isFravorite(songEntity.getSongId(), like);
        }
        // The selected row shows the play drawable and no number. Other rows show their 0-based
        // position, so the third row reads "2".
        if (selectItem == postion) {
            holder.index.setBackgroundResource(R.drawable.run_detail_play);
            holder.index.setText("");
        } else {
            holder.index.setBackgroundResource(android.R.color.transparent);
            holder.index.setText(postion + "");
        }
        return converview;

    }

    /**
     * Caches the row's views and serves as the click listener for both the song area and the like
     * icon.
     */
    class MyHolder implements View.OnClickListener {

        final ImageView like;
        private final TextView index;
        private final TextView songName;
        private final TextView songArtist;
        private final LinearLayout play;
        private final TextView matchRate;

        public MyHolder(View itemView) {
            index = (TextView) itemView.findViewById(R.id.title_num);
            songName = (TextView) itemView.findViewById(R.id.title);
            songArtist = (TextView) itemView.findViewById(R.id.title_artist);
            play = (LinearLayout) itemView.findViewById(R.id.content_song);
            like = (ImageView) itemView.findViewById(R.id.run_detail_like);
            matchRate = (TextView) itemView.findViewById(R.id.run_detail_matchrate);
            play.setOnClickListener(this);
            like.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tag is the Integer position written in getView; the cast unboxes it.
            int currPosition = (int) view.getTag();
            switch (view.getId()) {
                case R.id.run_detail_like:
                    String songId = list.get(currPosition).getSongId();
                    collectionEvent(songId);
                    break;
                case R.id.content_song:
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onItemClick(list.get(currPosition), currPosition);
                    }
                    break;
            }
        }

        public void collectionEvent(String songId) {
            judegCollection(songId);
        }

        /**
         * Toggles the favorite: it downloads the whole favorites list, deletes songId if the list
         * has it and saves it if not. An empty or null songId does nothing, and a failed fetch
         * goes to MainActivity.systemErr.
         */
        public void judegCollection(final String songId) {
            if (!TextUtils.isEmpty(songId)) {
                RetrofitManager.getInstance().getJalravanService()
                        .getFavoritesSong().subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<FavoritesRps>>() {
                    @Override
                    public void call(ArrayList<FavoritesRps> favoritesRpses) {
                        for (FavoritesRps rps : favoritesRpses) {
                            // Returning at the first match means a duplicate entry still causes
                            // only one delete and no save.
                            if (rps.getSongId().equals(songId)) {
                                //取消收藏
                                deleteFavorit(songId);
                                return;
                            }

                        }
                        //设置收藏
                        saveFravoriteSong(songId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MainActivity.systemErr(throwable);
                    }
                });
            }
        }

        /**
         * Sends a FavoritesSongs wrapping songId. On success it records the "click_collect_song"
         * statistic and switches this holder's icon to the collected image.
         */
        public void saveFravoriteSong(String songId) {
            FavoritesSongs songs = new FavoritesSongs(songId);
            RetrofitManager.getInstance().getJalravanService()
                    .setFavoritesSong(songs).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<FavoritesSongsReq>() {
                        @Override
                        public void call(FavoritesSongsReq favoritesSongsReq) {
                            // Only a non-null response switches the icon and shows the toast;
                            // errors show a failure toast and leave the icon as it was.
                            if (favoritesSongsReq != null) {
                                StatUtils.onEvent(context, "click_collect_song");
                                like.setImageResource(R.drawable.collection_already);
                                ToastUtil.showToast(context, "收藏成功");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtil.showToast(context, "收藏失败");
                        }
                    });
        }

        /**
         * The icon is reset and the toast shown only when the response is non-null and reports
         * isDone. Any other response changes nothing on screen.
         */
        public void deleteFavorit(String songId) {
            RetrofitManager.getInstance().getJalravanService()
                    .deleteFavoriteById(songId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<FavoritesDeleteRes>() {
                        @Override
                        public void call(FavoritesDeleteRes favoritesDeleteRes) {
                            if (favoritesDeleteRes != null && favoritesDeleteRes.isDone()) {
                                like.setImageResource(R.drawable.collection);
                                ToastUtil.showToast(context, "取消收藏");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtil.showToast(context, "取消失败");
                        }
                    });
        }
    }

    /**
     * Receives the tapped entity together with its position in the adapter's list.
     */
    public interface OnItemClickedListener {
        void onItemClick(SongEntity item, int position);
    }

    /**
     * 写方法判断是否已经收藏过了 加入收藏
     *
     * @param songId
     * @param like
     */
    private void isFravorite(final String songId, final ImageView like) {
        // Runs on each getView call; the result arrives later on the main thread and sets the icon
        // only if the ImageView still shows the row for songId.
        RetrofitManager.getInstance().getJalravanService().getFavoritesSong()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<FavoritesRps>>() {
                    @Override
                    public void call(ArrayList<FavoritesRps> favoritesRpses) {
                        // A result for a row the ImageView no longer shows is ignored. Otherwise
                        // the icon is set on if the list holds songId, and off if not.
                        Object tag = like.getTag();
                        // Example: the request was started while the view showed position 3, but
                        // the view was recycled and now shows position 10. The tag now reads 10,
                        // list.get(10) has a different song id, and the result is dropped. The
                        // size check covers a list that clear() has shrunk in the meantime.
                        if (!(tag instanceof Integer) || (Integer) tag >= list.size()
                                || !TextUtils.equals(songId, list.get((Integer) tag).getSongId())) {
                            return;
                        }
                        boolean liked = false;
                        for (FavoritesRps rps : favoritesRpses) {
                            //收藏成功，收藏列表已有歌曲ID，定义图标为收藏 否则为默认图标
                            if (rps.getSongId().equals(songId)) {
                                liked = true;
                                break;
                            }
                        }
                        like.setImageResource(liked ? R.drawable.like_on : R.drawable.like_off);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MainActivity.systemErr(throwable);
                    }
                });
    }
}
