package com.jalravan.android.main_ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.AppApplication;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.model.response.SongListTable;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import me.pjq.musicplayer.sdknew.AppPreference;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Comment screen for one song list. The song list id comes from the host activity's intent extra
 * "songlistID", and every request below uses it.
 */
public class PingLunFragment extends BaseFragment {
    Context context;
    View rootView;
    String logTag = "oye";
    SongListTable songList = null;

    @Override
    public void changeToFragment(String fragmentTag) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Holds the host activity. Later callbacks use it to inflate items, start activities and
        // reach the input method service.
        context = getActivity();
    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        // Inflated with no parent, so the root element's layout params from XML are not applied.
        rootView = inflater.inflate(R.layout.pinglun_layout, null);

        return rootView;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitleBarVisibility(View.GONE);

        rootView.findViewById(R.id.close).setOnClickListener(new PingLunFragment$1(this));

        init();

    }

    public void init() {

        // 接收传递的歌单ID
        Intent intent = getActivity().getIntent();
        // May be null if the extra is absent; it is passed on unchanged to the send listener and
        // the list request.
        String songListId = intent.getStringExtra("songlistID");

        Log.i(logTag, "init: " + songListId);


        Button commmentSend = (Button) rootView.findViewById(R.id.textEditSend);
        commmentSend.setOnClickListener(new PingLunFragment$2(this, songListId));


        // 获取评论列表
        getPingLunList(songListId);
    }

    /**
     * A token equal to "youke" sends the user to the login screen with no request made. Otherwise
     * the list is fetched off the main thread and drawn on the main thread.
     */
    public void getPingLunList(final String id) {
        if (AppPreference.getInstance().getToken().equals("youke")) {
            Toast.makeText(AppApplication.getContext(), "请先登录!", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(context, WxLogin.class));
        } else {
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            RetrofitHelper.getInstance().getService().getPingLun(id)

                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PingLunFragment$3(this, id), new PingLunFragment$4(this));
        }
    }

    /**
     * Returns a pixels x pixels bitmap with the source clipped to a centred circle. SRC_IN keeps
     * source pixels only where the circle was drawn. The source is drawn unscaled at the origin,
     * so only its top-left pixels x pixels area can show.
     */
    private Bitmap toCircleBitmap(Bitmap bitmap, int pixels) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawCircle(pixels / 2, pixels / 2, pixels / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        return output;
    }

    @SuppressLint("SimpleDateFormat")
    public String converTime(String gmt) {
        SimpleDateFormat sdf;
        SimpleDateFormat sdf2;
        long timenow;
        String time;
        TimeZone mytimezone;
        mytimezone = TimeZone.getTimeZone("GMT+8");
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        sdf2 = new SimpleDateFormat("MM-dd");
        if (gmt == null) {
            timenow = System.currentTimeMillis();
        } else {
            try {
                sdf.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
                timenow = sdf.parse(gmt).getTime();
            } catch (Exception e) {
                // An unparsable string gives today's date in the device's default zone, not GMT+8.
                timenow = System.currentTimeMillis();
                sdf2.setTimeZone(TimeZone.getDefault());
                time = sdf2.format(timenow);
                return time;
            }
        }
        sdf2.setTimeZone(mytimezone);
        time = sdf2.format(timenow);
        return time;
    }

}
