package com.jalravan.android.main_ui.my_songs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalravan.android.R;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.retrofit.RetrofitManager;

import me.pjq.musicplayer.utils.PlayerUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the song lists the user created; each one becomes a row inflated into songListContainer
 * once the request returns.
 */
public class CreatSongListFragment extends BaseFragment {

    View rootView;
    Context context;
    LinearLayout songListContainer;
    Subscription creatListSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so the click and result handlers can start activities and show toasts through
        // fragment.context.
        context = getActivity();
    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.run_list_all, null);
        songListContainer = (LinearLayout) rootView.findViewById(R.id.list);
        rootView.findViewById(R.id.create_songs).setOnClickListener(new CreatSongListFragment$1(this));
        return rootView;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitleBarVisibility(View.GONE);
        titlebarHelper.setTitle("创建的歌单");
        titlebarHelper.setBackOnClickListener(new CreatSongListFragment$2(this));
        // Runs the fetch each time the UI is set up.
        init();
    }

    public void init() {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        // The request runs on a new thread and results come back on the main thread, because $3
        // adds views. Rows are appended without clearing the container, so every call adds another
        // full set.
        creatListSubscription = RetrofitManager.getInstance().getJalravanService().getMyCreatList().
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CreatSongListFragment$3(this, inflater), new CreatSongListFragment$4(this));
    }

    // Maps a tempo type key to its display name; a missing type counts as jogging
    final String getTempoTypeName(String type){
        String typeName = null;
        if(type == null){
            typeName = "慢跑";
            return typeName;
        }
        switch (type ){
            case "manpao" :
                typeName = "慢跑";
                break;
            case "kuaizou" :
                typeName = "快走";
                break;
            case "kuaipao":
                typeName = "快跑";
                break;
            case "tuoyuanji":
                typeName = "椭圆机";
                break;
            case "dengshanji":
                typeName = "登山机";
                break;
            case "qixing":
                typeName = "骑行";
                break;
            default:
                typeName = "";
                break;
        }
        // Unknown keys return an empty name, unlike a null key, which maps to 慢跑.
        return  typeName;
    }

    /**
     * Deletes on the server. $5 hides itemView only when the reply says it is done.
     */
    public void deleteCreatSongListById(String listId, final View itemView){
        RetrofitManager.getInstance().getJalravanService().deleteListById(listId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CreatSongListFragment$5(this, itemView), new CreatSongListFragment$6(this));
    }


    @Override
    public void changeToFragment(String tag) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (creatListSubscription != null) {
            creatListSubscription.unsubscribe();
        }
        // Playback is stopped with the fragment, but only if something is playing.
        if (PlayerUtils.isPlaying()) {
            PlayerUtils.stop(getApplicationContext());
        }
    }
}
