/*
 * Edits a saved song list's name, description, cover and songs, then saves the list and opens its
 * detail screen. init reads the RecommendMusicNew from the activity intent, fills the form and
 * keeps the list's original song ids. When a cropped 600x360 picture is chosen, it is previewed at
 * once. An upload token and URL are then requested for a time-based file name, and the file is
 * posted through xUtils. Save sends the form fields with the chooser's song ids, or the original
 * ids if the chooser has none, plus the uploaded cover URL if one was received, else the loaded
 * one. It then opens SongListDetailsActivity with the returned id.
 */
package com.jalravan.android.main_ui.SongListDetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.imagecrop.activity.CropActivity;
import com.jalravan.android.main_ui.imagecrop.fragment.basic.PictureSelectFragment;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.ChoseSongActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;
import com.jalravan.android.main_ui.tabhost_home.MainActivity;

import common.model.request.EditSongListEntity;
import common.model.response.DiySongRes;
import common.model.response.HandImgRqs;
import common.model.response.RecommendMusicNew;
import common.retrofit.RetrofitManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.pjq.musicplayer.utils.ToastUtil;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EditSongListInfoFragment extends PictureSelectFragment{
    RelativeLayout coverLayout;
    ImageButton openButton;
    TextView listenCountText,bpmText;
    View rootView;
    EditText descriptionEdit,nameEdit;
    RecommendMusicNew songListMsg;
    Context context;
    /**
     * Stays null until a token reply arrives, and save then falls back to the cover URL the list
     * was loaded with.
     */
    String uploadedCoverUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crop frame is 600 wide by 360 high, a 5:3 ratio.
        setCropHight(360);
        setCropWidth(600);
        context=getActivity();
    }

    public void init(View view){
        // The intent must carry "songListMsg" with a songs array, since both are read without null
        // checks.
        songListMsg=(RecommendMusicNew)getActivity().getIntent().getSerializableExtra("songListMsg");
        RecommendMusicNew.Music[] songs=songListMsg.getSongs();
        // These original ids are what save sends when the song chooser has left no selection.
        final List songList=new ArrayList();
        for(int i=0;i<songs.length;i++){
            songList.add(songs[i].getSongId());
        }

        openButton=(ImageButton)view.findViewById(R.id.openImg);
        coverLayout=(RelativeLayout)view.findViewById(R.id.img_cov);
        BitmapUtils bitmapUtils=new BitmapUtils(context);
        bitmapUtils.display(coverLayout,songListMsg.getCoverImageUrl());
        nameEdit=(EditText)view.findViewById(R.id.editName);
        listenCountText=(TextView)view.findViewById(R.id.listen_count);
        bpmText=(TextView) view.findViewById(R.id.bpm_dis);
        descriptionEdit=(EditText)view.findViewById(R.id.edit_discription);

        nameEdit.setText(songListMsg.getName());
        listenCountText.setText(""+songListMsg.getCount());
        // Tempo bounds are truncated to int, so a min of 92.7 and a max of 128.2 show as
        // "92-128bpm".
        bpmText.setText((int)songListMsg.getTempoRange().getMin() +"-" + (int)songListMsg.getTempoRange().getMax()+"bpm");
        descriptionEdit.setText(songListMsg.getDescription());

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("============","=========isRect:");
                // CropActivity's flag is static, so it is set on every tap before the picker
                // opens.
                CropActivity.setRect(false);
                selectPicture();
            }
        });

        setOnPictureSelectedListener(new OnPictureSelectedListener() {
            @Override
            public void onPictureSelected(Uri uri, Bitmap bmp) {
                String encodedPath= uri.getEncodedPath();
                // The URI's encoded path is decoded into a file path, turning %20 into a space, so
                // that File can open it at upload time.
                final String filePath = Uri.decode(encodedPath);
                // The preview is shown at once, before any upload starts.
                coverLayout.setBackground(new BitmapDrawable(bmp));
                // With the current time in millis N, the name is "N.jpg", and upLoadImg turns it
                // into the key "song-list-N.jpg".
                final String fileName=System.currentTimeMillis()+".jpg";
                RetrofitManager.getInstance().getJalravanService()
                        .sendSongListCovImg(fileName)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Object>() {
                                       @Override
                                       public void call(Object o) {
                                           uploadCover((HandImgRqs) o);
                                       }

                                       public void uploadCover(HandImgRqs link) {
                                           // A null reply starts no upload and leaves the cover
                                           // URL that save will send unchanged.
                                           if(link!=null){
                                               upLoadImg(link.getUptoken(), fileName, filePath);
                                               uploadedCoverUrl = link.getGetUrl();
                                           }
                                       }
                                   }
                                , new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        handleError(throwable);
                                    }

                                    public void handleError(Throwable e) {
                                        MainActivity.systemErr(e);
                                    }
                                });
            }
        });

        Button editButton=(Button)view.findViewById(R.id.edit_button);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendMusicNew.Music[] musics=songListMsg.getSongs();
                // The chooser's picks are read back on save through ShopCarHelper, not from this
                // intent.
                Intent intent=new Intent(getActivity(),ChoseSongActivity.class);
                startActivity(intent);
            }
        });

        Button saveButton=(Button)view.findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Song ids held in ShopCarHelper, which the chooser screen fills.
                List songs = ShopCarHelper.newInstance().getSongIds();

                // A null or empty selection falls back to the original ids, so saving from here
                // never sends an empty song list.
                if(songs == null || songs.size() == 0){
                    songs = songList;
                }

                // The name and description are read from the form, the cover as uploaded (else as
                // loaded), and the tempo fields pass through unchanged.
                RetrofitHelper.getInstance().getService().editSongList(new EditSongListEntity(songListMsg.get_id(),
                        songListMsg.getTempo(), new String[]{"333"}, nameEdit.getText().toString(), descriptionEdit.getText().toString(),
                        uploadedCoverUrl == null ? songListMsg.getCoverImageUrl() : uploadedCoverUrl, songs, songListMsg.getTempoType())).
                        subscribeOn(Schedulers.newThread()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                openSongList((DiySongRes) o);
                            }
                            public void openSongList(DiySongRes diySongRes){
                                Log.i("oye", "call: "+diySongRes.get_id());
                                Intent intent = new Intent(getActivity(), SongListDetailsActivity.class);
                                // The detail screen gets the id returned by the save, an empty log
                                // id and a match rate of 0.
                                intent.putExtra("songlistID", diySongRes.get_id());
                                intent.putExtra("songListLogId", "");
                                intent.putExtra("matchRate", 0);
                                startActivity(intent);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed save is only logged, and the screen stays open.
                                logError(throwable);
                            }

                            public void logError(Throwable throwable) {
                                Log.i("oye", "call: "+throwable.getMessage());
                            }
                        });
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.edit_song_list_info;
    }

    @Override
    public void initViews(View view) {
        RelativeLayout backTitleBar=(RelativeLayout)view.findViewById(R.id.titlebarBack);
        ((TextView)view.findViewById(R.id.titlebarTitle)).setText("基本信息");
        backTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // init runs after the title bar is wired, once the view is passed in.
        init(view);
    }

    @Override
    public void initEvents() {

    }

    /**
     * Builds a multipart form from the token, the prefixed key and the local file, and hands it to
     * uploadMethod.
     */
    public void upLoadImg(String token, String fileName, String imgPath) {
        Log.e("=============", fileName + "========jsonfff:" +imgPath );

        RequestParams params = new RequestParams();
        String key = "song-list-" + fileName;
        params.addBodyParameter("token", token);
        params.addBodyParameter("key", key);
        File file= new File(imgPath);
        params.addBodyParameter("file", file);
        // The target host is fixed here, and only the form changes per call.
        uploadMethod(params, "http://up.qiniu.com");
    }

    /**
     * Posts asynchronously through xUtils HttpUtils. Success or failure is shown only as a toast;
     * the cover URL the save sends was taken with the upload token.
     */
    public void uploadMethod(RequestParams params, String url) {
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Gson serializes the String result as a quoted JSON string, used only for
                        // the log.
                        String json = new Gson().toJson(responseInfo.result);
                        Log.e("=============", "========jsonfff:" + json);

                        ToastUtil.showToast(getContext(),"上传成功");
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("=============", error.getExceptionCode() + "========jsonfff:" + error.getLocalizedMessage());
                        ToastUtil.showToast(getContext(),"上传失败："+msg);
                    }
                });
    }

    /**
     * Returns a random UUID in its standard 36-character text form.
     */
    private String generateUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    @Override
    public void onDestroy() {
        // No extra teardown beyond the superclass.
        super.onDestroy();
    }
 }
