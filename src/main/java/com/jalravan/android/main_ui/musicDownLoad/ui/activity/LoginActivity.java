/*
 * Login screen with phone, WeChat and Sina buttons. From API 18 up it plays the looping raw
 * "register" video on a SurfaceView, and below that it keeps the static background image. The
 * surface callbacks own the player's lifetime: surfaceCreated builds and starts it, and
 * surfaceDestroyed stops and releases it. The third-party logins go through UMShareAPI, whose
 * results must be passed back from onActivityResult.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.utils.LoginUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginActivity extends BaseLoginActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, View.OnClickListener {
    private ImageView wechatButton;
    private ImageView phoneButton;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Static, so it outlives any one activity instance. surfaceDestroyed sets it back to null.
     */
    private static MediaPlayer mediaPlayer;
    private DisplayMetrics displayMetrics;
    private float videoWidth;
    private float videoHeight;
    private UMShareAPI shareApi;
    private ImageView sinaButton;
    private ImageView bgImage;

    @Override
    protected void initListener() {
        wechatButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);

        surfaceHolder = surfaceView.getHolder();
        // Below API 18 the video surface is hidden and bgImage stays visible. From API 18 up,
        // bgImage is hidden and the surface callbacks drive playback.
        if (Build.VERSION.SDK_INT >= 18) {
            bgImage.setVisibility(View.GONE);
            surfaceHolder.addCallback(this);
            // PixelFormat.TRANSLUCENT透明
            // PixelFormat.OPAQUE不透明
            surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        } else {
            surfaceView.setVisibility(View.GONE);
        }
        sinaButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        displayMetrics = getResources().getDisplayMetrics();
        // Kept for the WeChat and Sina logins and for forwarding activity results.
        shareApi = UMShareAPI.get(this);
    }

    /**
     * 播放登录页背景视频
     */
    private void playRegisterSound() {
        // This releases the player that surfaceCreated made just before the call, so that creation
        // must come first.
        mediaPlayer.release();
        // create can return null, so listeners are attached only to a real player.
        mediaPlayer = MediaPlayer.create(this, R.raw.register);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
        }
        mediaPlayer.start();
    }

    @Override
    protected void initView() {
        wechatButton= (ImageView) findViewById(R.id.login_wechat);
        phoneButton = (ImageView) findViewById(R.id.login_phone);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        sinaButton = (ImageView) findViewById(R.id.login_sina);
        bgImage = (ImageView) findViewById(R.id.login_bg);
    }

    private boolean useNewLayout = true;
    @Override
    protected int getContentId() {

        // useNewLayout is initialised to true and has no setter here, so activity_login_2 is the
        // layout used.
        return useNewLayout?R.layout.activity_login_2:R.layout.activity_login;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setToolBarLayoutVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_phone:
                Intent intent = new Intent(this, RegisterPhoneActivity.class);
                startActivity(intent);
                ZhuGeUtils.addEvent("login_phone", "", "");
                break;
            case R.id.login_wechat:
                // Starts a third-party login. The result returns through onActivityResult, which
                // hands it to shareApi.
                LoginUtils.login(mContext,shareApi, SHARE_MEDIA.WEIXIN);
                ZhuGeUtils.addEvent("login_wechat", "", "");
                break;
            case R.id.login_sina:
                LoginUtils.login(mContext,shareApi, SHARE_MEDIA.SINA);
                ZhuGeUtils.addEvent("login_weibo", "", "");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs this call to finish the WeChat or Sina login started in onClick.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 播放结束回调的方法
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i("oye", "onCompletion: ");
        // Restarting on completion makes the background video loop.
        mp.start();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Shrinks the surface to fit the screen, keeping aspect ratio, when the video is larger.
        // For example, a 2160x1080 video on a 1080x1920 screen gives ratios 2.0 and 0.5625, so it
        // divides by 2.0 to get 1080x540.
        if (mediaPlayer != null) {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            if (videoWidth > displayMetrics.widthPixels || videoHeight > displayMetrics.heightPixels) {// 如果视频分辨率大于屏幕分辨率

                float max = Math.max(videoWidth / (float) displayMetrics.widthPixels, videoHeight
                        / (float) displayMetrics.heightPixels);

                videoWidth = (int) Math.ceil(videoWidth / max);

                videoHeight = (int) Math.ceil(videoHeight / max);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) videoWidth,
                        (int) videoHeight);

                surfaceView.setLayoutParams(layoutParams);
                mediaPlayer.start();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // playRegisterSound releases and replaces this player, so the display set on the next line
        // goes to the replacement player.
        mediaPlayer = MediaPlayer.create(this, R.raw.register);
        playRegisterSound();
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Pauses if playing, then stops and releases. Nulling the field stops later callbacks from
        // using a released player.
        if (mediaPlayer != null) {
            Log.i("oye", "onDestroy: ");
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
