/*
 * Shares a title, text, link and image to a chosen Umeng platform and reports the outcome with
 * toasts. Callers need to call newInstance, then init with an Activity, then addPlatform. init
 * stores the Activity that both the share action and the shared listener use, and it returns the
 * instance most recently created by newInstance.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareMsgUtils {
    Activity mContext;
    public static final String SHARE_APP_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.jalravan.android";
    public static final String SHARE_APP_TITLE = "打造属于你的跑步音乐";
    public static final int TYPE_URL = 1;
    public static final int TYPE_BITMAP = 2;

    /**
     * Overwritten by every newInstance call; init returns this static instance, which is not
     * necessarily the object init was called on.
     */
    private static ShareMsgUtils share = null;

    public static ShareMsgUtils newInstance() {
        share = new ShareMsgUtils();
        return share;
    }

    public ShareMsgUtils init(Activity context) {
        mContext = context;
        return share;
    }

    // 开始添加自定义的分享平台
    public void addPlatform(SHARE_MEDIA name, String title, String url, String targetUrl, final Object data, final int type) {

        // url goes in as the message text and targetUrl as the link. data must be a String image
        // URL for TYPE_URL or a Bitmap for TYPE_BITMAP, otherwise the cast throws
        // ClassCastException; any other type shares with no image.
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("正在分享中...");

        ShareAction shareAction = new ShareAction(mContext)
                .setPlatform(name)
                .withTitle(title)
                .withText(url)
                .withTargetUrl(targetUrl)
                .setCallback(umShareListener);

        // The dialog reaches the SDK through the static Config.dialog, replacing any dialog set
        // earlier, such as the one from LoginUtils.login.
        Config.dialog = dialog;
        switch (type) {
            case TYPE_URL:
                L.j(data + "   " + type);
                shareAction.withMedia(new UMImage(mContext, (String) data));
                break;
            case TYPE_BITMAP:
                shareAction.withMedia(new UMImage(mContext, (Bitmap) data));
                break;

        }
        shareAction.share();
    }

    /**
     * Created together with the instance; its toasts read mContext when a callback fires, so init
     * must have run before sharing.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.i("oye", "UMShareListener: " + t.getMessage());
            Toast.makeText(mContext, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, " 分享取消了", Toast.LENGTH_SHORT).show();
        }


    };
}
