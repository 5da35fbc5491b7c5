/*
 * Shows the song lists the user has created and lets them open, delete or start a new one. When
 * ensureUi runs, init requests the lists through Retrofit and RxJava, and CreatedListsResultAction
 * adds one childitem row per list to a LinearLayout. Tapping a row opens SongListDetailsActivity.
 * A long press asks for confirmation and then calls deleteCreatSongListById, whose reply hides the
 * row on success. The listeners and RxJava actions are static nested classes that hold an explicit
 * reference back to the fragment, or to the CreatedListsResultAction for the row listeners.
 * onDestroy cancels only the list request and stops any active playback.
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

import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.ChoseSongActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.dialog.SweetAlertDialog;
import com.jalravan.android.old.activity.fragment.BaseFragment;
import com.lidroid.xutils.BitmapUtils;

import common.model.response.DeleteResult;
import common.model.response.MyCreatSongListEntity;
import common.retrofit.RetrofitManager;

import java.util.ArrayList;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.utils.PlayerUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CreatSongListFragment extends BaseFragment {

    View rootView;
    /**
     * Set from getActivity() in onCreate. The row builder, the toasts and the create button all
     * read it, so they rely on onCreate having run first.
     */
    Context context;
    /**
     * CreatedListsResultAction appends one row here for each created list.
     */
    LinearLayout songListContainer;
    /**
     * Only the list-loading request is kept, so that onDestroy can unsubscribe it.
     */
    Subscription creatListSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        // The R.id.list container and the create button are looked up here, before ensureUi calls
        // init, which fills the container.
        rootView = inflater.inflate(R.layout.run_list_all, null);
        songListContainer = (LinearLayout) rootView.findViewById(R.id.list);
        rootView.findViewById(R.id.create_songs).setOnClickListener(new CreateListClickListener(this));
        return rootView;
    }

    @Override
    protected void ensureUi() {
        // The title bar is hidden, but its title and back action are still set before loading
        // starts.
        titlebarHelper.setTitleBarVisibility(View.GONE);
        titlebarHelper.setTitle("创建的歌单");
        titlebarHelper.setBackOnClickListener(new BackClickListener(this));
        init();
    }

    public void init() {
        // The inflater is taken once and handed to the result action, which inflates every row
        // with it.
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        // The request runs on a new thread and results come back on the main thread, because CreatedListsResultAction
        // adds views. Rows are appended without clearing the container, so every call adds another
        // full set.
        creatListSubscription = RetrofitManager.getInstance().getJalravanService().getMyCreatList().
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CreatedListsResultAction(this, inflater), new CreatedListsErrorAction(this));
    }

    // Maps a tempo type key to its display name; a missing type counts as jogging
    final String getTempoTypeName(String type){
        // For example, "kuaipao" gives 快跑, which becomes the first part of each row's subtitle.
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
     * Deletes on the server. DeleteResultAction hides itemView only when the reply says it is done.
     */
    public void deleteCreatSongListById(String listId, final View itemView){
        // Results are observed on the main thread because DeleteResultAction shows toasts and
        // changes the row's visibility.
        RetrofitManager.getInstance().getJalravanService().deleteListById(listId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteResultAction(this, itemView), new DeleteErrorAction(this));
    }


    @Override
    public void changeToFragment(String tag) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops CreatedListsResultAction from adding rows after the fragment is
        // destroyed. The field is still null if init was never reached.
        if (creatListSubscription != null) {
            creatListSubscription.unsubscribe();
        }
        // Leaving this screen also stops any playback that PlayerUtils reports as active.
        if (PlayerUtils.isPlaying()) {
            PlayerUtils.stop(getApplicationContext());
        }
    }

    /**
     * Click handler for the create_songs button, which starts building a new list from scratch.
     */
    static class CreateListClickListener implements View.OnClickListener {
        final CreatSongListFragment fragment;

        CreateListClickListener(CreatSongListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Resets shared state before opening ChoseSongActivity. The literal string "NULL" is
            // stored under song_list_id, and every song is removed from the cart held by
            // ShopCarHelper.
            AppPreference.getInstance().setString("song_list_id" , "NULL");
            ShopCarHelper.newInstance().deleteAllSongFromCar();
            ZhuGeUtils.addEvent("my_create_click", "", "");
            fragment.context.startActivity(new Intent(fragment.context, ChoseSongActivity.class));
        }
    }

    /**
     * Back action for the title bar. It finishes the whole host activity, not just this fragment.
     */
    static class BackClickListener implements View.OnClickListener {
        final CreatSongListFragment fragment;

        BackClickListener(CreatSongListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // getActivity() is null once the fragment is detached, so this call needs an attached
            // fragment.
            fragment.getActivity().finish();
        }
    }

    /**
     * onNext handler for the list request. The raw Action1 receives an Object that is cast to
     * ArrayList<MyCreatSongListEntity>, so a reply of any other type throws ClassCastException.
     */
    static class CreatedListsResultAction implements Action1 {
        final CreatSongListFragment fragment;
        final LayoutInflater inflater;

        CreatedListsResultAction(CreatSongListFragment fragment, LayoutInflater inflater) {
            this.fragment = fragment;
            this.inflater = inflater;
        }

        @Override
        public void call(Object o) {
            addSongListItems((ArrayList<MyCreatSongListEntity>) o);
        }

        public void addSongListItems(ArrayList<MyCreatSongListEntity> songListItems){
            // A null or empty list adds no rows and records no analytics event.
            if(songListItems != null && songListItems.size()!=0) {
                ZhuGeUtils.addEvent("mine_my_favorited_songlist","count",songListItems.size());
                for(int i = 0; i < songListItems.size(); i++){
                    MyCreatSongListEntity songListEntity = songListItems.get(i);
                    String[] tags = songListEntity.getTags();
                    StringBuffer tag = new StringBuffer();
                    for(int j = 0;j < tags.length; j++){
                        tag.append(tags[j] + " \n\n ");
                    }
                    final String songListId = songListEntity.get_id();
                    // Each row is added to the container right after it is inflated, before its
                    // text, image and listeners are set.
                    View childItemView = inflater.inflate(R.layout.childitem, null);
                    fragment.songListContainer.addView(childItemView);

                    final TextView titleText = (TextView) childItemView.findViewById(R.id.child_title);
                    TextView contentText = (TextView) childItemView.findViewById(R.id.child_text);
                    ImageView coverImage = (ImageView) childItemView.findViewById(R.id.childImageView);
                    titleText.setText(songListEntity.getName());
                    // For example, tempo type "manpao", tempo 160 and duration 1530 give "慢跑
                    // 160bpm   25分钟". The duration is divided by 60.0 and cast to int, so 59
                    // becomes 0.
                    String contentString = fragment.getTempoTypeName(songListEntity.getTempoType())  + "   " + songListEntity.getTempo()+"bpm   " + ((int)(songListEntity.getDuration()/60.0))+"分钟";
                    contentText.setText(contentString);
                    // A new BitmapUtils is created for each row and loads the cover URL into that
                    // row's ImageView.
                    BitmapUtils bitmapUtils = new BitmapUtils(fragment.context);
                    bitmapUtils.display(coverImage,songListEntity.getCoverImageUrl());
                    // Both row listeners keep this action as owner so they can reach the fragment.
                    // The long-press listener also keeps the row view so a successful delete can
                    // hide it.
                    childItemView.setOnClickListener(new ListRowClickListener(this, songListId));
                    childItemView.setOnLongClickListener(new ListRowLongClickListener(this, songListId, childItemView));
                }
            }
        }
    }

    /**
     * Opens SongListDetailsActivity for one list, passing its id together with an empty
     * songListLogId and a matchRate of 0.
     */
    static class ListRowClickListener implements View.OnClickListener {
        final CreatedListsResultAction owner;
        final String songListId;

        ListRowClickListener(CreatedListsResultAction owner, String songListId) {
            this.owner = owner;
            this.songListId = songListId;
        }

        @Override
        public void onClick(View v) {
            Intent intent  = new Intent(owner.fragment.getActivity(), SongListDetailsActivity.class);
            intent.putExtra("songlistID",songListId);
            intent.putExtra("songListLogId", "");
            intent.putExtra("matchRate", 0);
            owner.fragment.startActivity(intent);
        }
    }

    static class ListRowLongClickListener implements View.OnLongClickListener {
        final CreatedListsResultAction owner;
        final String songListId;
        final View itemView;

        ListRowLongClickListener(CreatedListsResultAction owner, String songListId, View itemView) {
            this.owner = owner;
            this.songListId = songListId;
            this.itemView = itemView;
        }

        @Override
        public boolean onLongClick(View v) {
            // Deletion needs confirmation. The confirm listener reaches back through this holder
            // for the fragment, the list id and the row view, and the cancel listener only closes
            // the dialog.
            new SweetAlertDialog(owner.fragment.getActivity(), 3)
                    .setTitleText("确定删除吗？")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .showCancelButton(true)
                    .setCancelClickListener(new DeleteCancelClickListener(this))
                    .setConfirmClickListener(new DeleteConfirmClickListener(this))
                    .show();
            // Returning true consumes the long press, so the row's ordinary click does not also
            // fire.
            return true;
        }
    }

    static class DeleteConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {
        final ListRowLongClickListener holder;

        DeleteConfirmClickListener(ListRowLongClickListener holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(SweetAlertDialog sDialog) {
            // The delete request starts before the dialog closes. The row stays visible until
            // DeleteResultAction sees a reply marked done.
            holder.owner.fragment.deleteCreatSongListById(holder.songListId, holder.itemView);
            sDialog.cancel();
        }
    }

    static class DeleteCancelClickListener implements SweetAlertDialog.OnSweetClickListener {
        final ListRowLongClickListener holder;

        DeleteCancelClickListener(ListRowLongClickListener holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(SweetAlertDialog sDialog) {
            sDialog.cancel();
        }
    }

    /**
     * Errors from the list request are only logged. The container gains no rows and the user sees
     * no message.
     */
    static class CreatedListsErrorAction implements Action1 {
        final CreatSongListFragment fragment;

        CreatedListsErrorAction(CreatSongListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void call(Object o) {
            onLoadError((Throwable) o);
        }

        public void onLoadError(Throwable t) {
            Log.e("CreatSongListFragment", "Failed to load created song lists", t);
        }
    }

    /**
     * Handles the result of one delete and is bound to the row that delete targets.
     */
    static class DeleteResultAction implements Action1 {
        final CreatSongListFragment fragment;
        final View itemView;

        DeleteResultAction(CreatSongListFragment fragment, View itemView) {
            this.fragment = fragment;
            this.itemView = itemView;
        }

        @Override
        public void call(Object o) {
            handleDeleteResult((DeleteResult) o);
        }

        public void handleDeleteResult(DeleteResult deleteResult) {
            // A null reply shows nothing. A reply that is not done keeps the row visible and shows
            // 删除失败.
            if(deleteResult != null){
                if(deleteResult.isDone()){
                    Toast.makeText(fragment.context,"删除成功", Toast.LENGTH_SHORT).show();
                    itemView.setVisibility(View.GONE);
                }else{
                    Toast.makeText(fragment.context,"删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * If a delete fails with an error, the row stays visible and no message is shown.
     */
    static class DeleteErrorAction implements Action1 {
        final CreatSongListFragment fragment;

        DeleteErrorAction(CreatSongListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void call(Object o) {
            onLoadError((Throwable) o);
        }

        public void onLoadError(Throwable t) {

        }
    }
}
