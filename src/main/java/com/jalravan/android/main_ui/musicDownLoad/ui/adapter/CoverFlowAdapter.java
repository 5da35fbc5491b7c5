/*
 * Shows a list of MusicPlayerItem objects as pager cards, each with album art, song name, singer
 * and a favorite icon. instantiateItem builds each page through initView. initView inflates
 * gallery_item and binds a MyHolder. When the network is up, initView also calls isFravorite,
 * which fetches the favorites list in the background and sets the icon on the main thread.
 * destroyItem detaches a page and keeps a weak reference to it in viewList, which the next
 * instantiateItem consumes. A tap on the icon reaches MyHolder.onClick, which reads the stored
 * position and passes the song id to CollectionUtils.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.RspFavoriteList;
import com.jalravan.android.main_ui.musicDownLoad.utils.CollectionUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.utils.PlayerUtils;
import me.pjq.musicplayer.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CoverFlowAdapter extends PagerAdapter {
    /**
     * Per instance, so holders of each adapter read in onClick the list that adapter was built
     * with.
     */
    private List<MusicPlayerItem> list;
    /**
     * destroyItem fills this list and each instantiateItem call takes out at most one entry; the
     * referenced views can be collected at any time, so get() may return null.
     */
    private List<WeakReference<View>> viewList;
    private int mChildCount = 0;
    private LayoutInflater inflater;
    /**
     * The context this adapter's holders use for network checks, toasts and favorite lookups.
     */
    public Context context;
    /**
     * Stores the caller's list directly, so getCount and the holders read that same list; the
     * inflater comes from the same context.
     */
    public CoverFlowAdapter(List<MusicPlayerItem> mysongs, Context mcontext) {
        list = mysongs;
        context = mcontext;
        inflater = LayoutInflater.from(context);
        viewList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // One page per item, so an empty list gives no pages.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so the View returned by instantiateItem is the key
        // compared here.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only the reference object is checked, not its referent; a cleared reference passes null
        // to initView, which then inflates a new view. The stored view is rebound to this position
        // and removed from viewList, but the page added to the container is always the newly
        // inflated one.
        if (viewList.size() > 0 && viewList.get(0) != null) {
            initView(viewList.get(0).get(), position);
            viewList.remove(0);
        }

        View v = initView(null, position);
        container.addView(v);

        return v;
    }

    /**
     * Creates and tags a new MyHolder when v is null, otherwise takes the holder from v's tag.
     * Fields are bound only when the position lies inside the list; an out-of-range position
     * returns the view unchanged.
     */
    private View initView(View v, int position) {
        MyHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.gallery_item, null);
            holder = new MyHolder(v);
            v.setTag(holder);
        } else {
            holder = (MyHolder) v.getTag();
        }
        if(list != null && position < list.size()) {
            // 给holder中的控件赋值
            MusicPlayerItem item = list.get(position);
            HttpUtils.newInstance().setImage(100, 50, item.getMusicAlbumImg(), holder.bgImage);
            holder.title.setText(item.getName());
            holder.author.setText(item.getSinger());
            // Offline, the icon keeps whatever image the layout or an earlier binding gave it.
            if (PlayerUtils.isNetworkAvailable(context)) {
                isFravorite(item.getId(), holder.collection);
            }
            // MyHolder.onClick unboxes this tag to find the song, so it must be set again on every
            // binding of a reused holder.
            holder.collection.setTag(position);
        }
        return v;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only View objects are detached and remembered; instantiateItem always returns a View, so
        // this matches.
        if (object instanceof View) {
            View v = (View) object;
            container.removeView(v);
            viewList.add(new WeakReference<View>(v));
        }
    }

    /**
     * Non-static so onClick can read the outer adapter's list and context; there is one holder per
     * inflated page, stored as that page's tag.
     */
    public class MyHolder implements View.OnClickListener{
        public View view;
        public final SimpleDraweeView bgImage;
        public final TextView title;
        public final TextView author;
        public final ImageView collection;
        public final LinearLayout container;

        public MyHolder(View v) {
            view = v;
            bgImage = (SimpleDraweeView) findViewById(R.id.play_music_img);
            title = (TextView) findViewById(R.id.music_title);
            author = (TextView) findViewById(R.id.music_anthor);
            collection = (ImageView) findViewById(R.id.music_collection_icon);
            container = (LinearLayout) findViewById(R.id.music_container);
            // The holder handles its own icon taps, so each page's collection view sends clicks to
            // the holder created with it.
            collection.setOnClickListener(this);

        }

        public View findViewById(int id) {
            return view.findViewById(id);
        }

        @Override
        public void onClick(View v) {
            // Unboxes the tag set in initView; it must be an Integer position within this
            // adapter's list.
            int position = (int) v.getTag();
            // An offline tap shows a toast and returns before the analytics event or any favorite
            // change.
            if(!PlayerUtils.isNetworkAvailable(context)) {
                ToastUtil.showToast(context, "网络不可用");
                return;
            }
            ZhuGeUtils.addEvent("songlist_favorite_song_clicked","","");
            collectionEvent(list.get(position).getId());

        }

        /**
         * Passes this holder's icon and a final argument of 0 to CollectionUtils.judegCollection,
         * along with the song id.
         */
        public void collectionEvent(final String songId) {
            CollectionUtils.judegCollection(context, songId, collection, 0);
        }
    }

    /*
    * 判断是否收藏
    * */
    private void isFravorite(final String songId, final ImageView musicCollection) {
        // Requests the full favorites list once per bound page; it subscribes on a new thread and
        // observes on the main thread, so the callback may touch the ImageView.
        RetrofitHelper.getInstance()
                .getService()
                .getFavoritesList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RspFavoriteList>>() {
                    @Override
                    public void call(List<RspFavoriteList> rspFavoriteLists) {
                        boolean isFavorite = false;

                        // Linear scan that stops at the first matching song id, and an empty list
                        // leaves isFavorite false; for example, ids [a, b] with songId b sets it
                        // true at the second entry.
                        for(RspFavoriteList favorite:rspFavoriteLists) {
                            if(favorite.getSongId().equals(songId)) {
                                isFavorite = true;
                                break;
                            }
                        }

                        // Both branches set an image, so once the response arrives a reused icon
                        // never keeps an earlier song's state.
                        if(isFavorite) {
                            musicCollection.setImageResource(R.drawable.collection_already);
                        }else {
                            musicCollection.setImageResource(R.drawable.collection);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure is only sent to the server log, and the icon stays as it was.
                        L.sendLogToServer("httpDetail","播放页面收藏错误"+throwable.getMessage());
                    }
                });
    }
}
