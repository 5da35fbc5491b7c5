/*
 * Shows one image full screen from the URL in the "imgUrl" extra and closes on a tap. A long press
 * opens a bottom popup menu and fades in a holder view behind it. The popup's click listener can
 * start a background thread that downloads the image with getBitmap and hands it to
 * saveImageToGallery. That method writes a JPEG under the camera folder, registers it with
 * MediaStore and asks the media scanner to index it. Toasts are sent through showToast because
 * saving runs off the UI thread.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.utils.PopupWindowHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import me.pjq.musicplayer.utils.ToastUtil;

public class HeadActivity extends BaseActivity {

    private SimpleDraweeView headImage;

    @Override
    protected int getContentId() {
        return R.layout.activity_head;
    }

    @Override
    protected void resetToolbar() {
        toolBarHelper.setToolBarLayoutVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        super.initView();
        headImage = (SimpleDraweeView) findViewById(R.id.head);
        holderView = findViewById(R.id.holder);

    }

    @Override
    protected void initData() {
        super.initData();
        final String stringExtra = getIntent().getStringExtra("imgUrl");
        // A single-frame looping animation serves as Fresco's progress image while the URL loads.
        // The default_head drawable replaces it if loading fails.
        AnimationDrawable animationDrawable=new AnimationDrawable();
        Drawable drawable = getResources().getDrawable(R.drawable.loading);
        if(null != drawable){
            animationDrawable.addFrame(drawable, 200);
            animationDrawable.setOneShot(false);
        }
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        builder
                .setProgressBarImage(animationDrawable)
                .setFailureImage(getResources().getDrawable(R.drawable.default_head));
        headImage.setHierarchy(builder.build());
        // With no URL extra nothing is loaded. A later save then gets a null bitmap, because new
        // URL(null) throws inside getBitmap, and it shows the error toast.
        if (stringExtra != null) {
            headImage.setImageURI(Uri.parse(stringExtra));
        }
        // Only the photo_txt item starts a save, but every popup click dismisses the popup and
        // hides the holder view.
        popupClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.photo_txt:
                        // The download and file writes run on a new thread, since network access
                        // on the main thread is refused by Android.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                saveImageToGallery(mContext, getBitmap(stringExtra));
                            }
                        }).start();
                        break;
                }
                popupHelper.dismiss();
                fadeOut(holderView);
                holderView.setVisibility(View.GONE);
            }
        };
        popupHelper = new PopupWindowHelper(mContext, popupClickListener,3);
        popupHelper.setOnOutWindowClickListener(new PopupWindowHelper.OnOutWindowClickListener() {
            @Override
            public void onOutWindowClick() {
                Log.i("oye", "onOutWindowClick: ");
                fadeOut(holderView);
                holderView.setVisibility(View.GONE);
            }
        });
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The popup is anchored to the bottom centre of the root container, and the holder
                // view fades in as a backdrop.
                popupHelper.showAtLocation((View) mContext.findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//显示弹出菜单
                holderView.setVisibility(View.VISIBLE);
                fadeIn(holderView);
                return true;
            }
        });
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 系统默认保存相册的路径
     */
    private static final String cameraDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera";

    /**
     * Bitmap
     * 保存到本地相册
     *
     * @param context
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        //生成路径
        if (null == bitmap) {
            showToast("保存出错了...");
            return;
        }
        // The app folder sits under the camera directory. mkdir creates only this last folder
        // level.
        File appDir = new File(cameraDir, "跑嗨乐");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp name keeps successive saves from overwriting each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            //文件输出流
            FileOutputStream fos = new FileOutputStream(file);
            //压缩保存到本地
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            showToast("文件未发现");
            e.printStackTrace();
            return;
        } catch (IOException e) {
            showToast("保存出错了...");
            e.printStackTrace();
            return;
        } catch (Exception e) {
            showToast("保存出错了...");
            e.printStackTrace();
            return;
        }
        //把文件插入到系统图库
        try {
            // Inserts a copy into MediaStore. A FileNotFoundException here is only logged, and the
            // scan broadcast and success toast still follow.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //保存图片后发送广播通知更新数据库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        showToast("保存成功");
    }

    /**
     * Static so the static saveImageToGallery can call it. Posting to mContext's UI thread lets it
     * run from the save thread.
     */
    private static void showToast(final String message) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(mContext,message);
            }
        });
    }

    private View.OnClickListener popupClickListener;
    PopupWindowHelper popupHelper;
    View holderView;

    /**
     * Blocks on the network, so it runs only on the save thread. Any exception is printed and
     * yields null, which saveImageToGallery reports as an error.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            int contentLength = ((HttpURLConnection) conn).getContentLength();
            int limit = contentLength;
            conn.connect();
            InputStream is = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream bis = limit > 0 ? new BufferedInputStream(is, limit) : new BufferedInputStream(is);
            // The buffer is sized to the whole body when its length is known, for example a
            // 50,000-byte image gets a 50,000-byte buffer.
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    private void fadeIn(View animSwitchImgLayout) {
        final AlphaAnimation inAnimation = new AlphaAnimation(0.0f, 1.0f);
        inAnimation.setDuration(300);
        // Fill-after keeps the view fully opaque after the 300 ms fade ends.
        inAnimation.setFillAfter(true);
        animSwitchImgLayout.startAnimation(inAnimation);
    }

    final void fadeOut(View animSwitchImgLayout) {
        final AlphaAnimation outAnimation = new AlphaAnimation(1.0f, 0.0f);
        outAnimation.setDuration(300);
        // No fill-after here. Callers set the view GONE right after starting this fade.
        animSwitchImgLayout.startAnimation(outAnimation);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the head_out exit animation to every close path: tap on the image, tap on the
        // container, or back.
        overridePendingTransition(R.anim.head_out,0);

    }

}
