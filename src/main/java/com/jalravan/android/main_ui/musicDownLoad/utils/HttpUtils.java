/*
 * Loads remote images into SimpleDraweeViews through Fresco, scaled down to a given size. Both
 * loaders follow the same path. They return early on a null or empty url, build an ImageRequest
 * with resize options from DisplayUtil.dip2px, and wrap it in a controller that reuses the view's
 * current one. setSmallImage differs only in tagging the request SMALL, so it goes to the small
 * disk cache set up in FrescoHelper.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * http工具类，使用Fresco加载图片
 *
 */
public class HttpUtils {

	private static HttpUtils httpUtils;
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static HttpUtils newInstance() {
		if(httpUtils == null)
			httpUtils = new HttpUtils();
		return httpUtils;
	}

    public void setImage(float width, float height, String url, SimpleDraweeView image) {

        // A null or empty url leaves the view untouched, so whatever it showed before stays on
        // screen.
        if (url == null || url.equals(""))
            return;
        // ResizeOptions let Fresco decode a bitmap near the target pixel size instead of at full
        // resolution, which saves memory for large source images.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(DisplayUtil.dip2px(width),DisplayUtil.dip2px(height)))
                .build();

        // Handing over the view's old controller lets Fresco reuse it; the listener is the plain
        // base class, which adds no behavior of its own.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(image.getController())
                .setControllerListener(new BaseControllerListener<Object>())
                .build();
        image.setController(controller);
    }


    /**
     * 为了获取更小的图片，使用small磁盘缓存。
     */
    public void setSmallImage(int width,int height,String url,SimpleDraweeView image){
        if(url == null || url.equals(""))
            return;
        // Same as setImage, except that ImageType.SMALL sends this image to the small-image disk
        // cache instead of the main one.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(DisplayUtil.dip2px(width),DisplayUtil.dip2px(height)))
                .setImageType(ImageRequest.ImageType.SMALL)
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(image.getController())
                .setControllerListener(new BaseControllerListener<Object>())
                .build();
        image.setController(controller);
    }
}
