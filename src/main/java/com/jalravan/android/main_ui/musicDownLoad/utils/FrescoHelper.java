/*
 * Sets up Fresco's image pipeline with a heap-sized bitmap memory cache and two disk caches, and
 * offers static builders for drawee hierarchies, controllers and decode options. The instance is a
 * lazily created singleton. init stores the context first and then builds the config, because
 * configureCaches reads that context. The built config is kept in a static field, so it is made
 * only once, and a later init with another context reuses it. The static helpers share no state
 * with the instance and can be called on their own.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.jalravan.android.R;

/**
 * Fresco的Helper类
 *
 */
public class FrescoHelper {

    /**
     * The largest heap the runtime will try to use, cast to int. A quarter of it bounds the bitmap
     * memory cache, so a 256 MB heap gives a 64 MB cache.
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    //用于给内存缓存分配空间
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;


    //用于给磁盘缓存分配空间
    public static final int MAX_DISK_CACHE_SIZE = 50 * ByteConstants.MB;
    /**
     * Fresco switches to these lower caps when the device reports low or very low free disk space,
     * so the main cache shrinks from 50 MB to 30 MB and then to 10 MB.
     */
    public static final int MAX_DISK_CACHE_LOW_SIZE = 30 * ByteConstants.MB;
    public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * ByteConstants.MB;

    /**
     * Caps for the small-image disk cache, which requests tagged ImageType.SMALL (see
     * HttpUtils.setSmallImage) reach. They step down in the same way: 20, 10 and then 5 MB.
     */
    public static final int MAX_SMALL_DISK_CACHE_SIZE = 20 * ByteConstants.MB;
    public static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 10 * ByteConstants.MB;
    public static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 5 * ByteConstants.MB;

    /**
     * Folder names created under each cache's base directory: the main one under the external
     * storage root, the small one under the app's cache directory.
     */
    private static final String IMAGE_PIPELINE_CACHE_DIR = "JalravanCache";
    private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "JalravanSmallcache";
    private static FrescoHelper helper;
    private Context context;
    private static ImagePipelineConfig sImagePipelineConfig;

    private FrescoHelper() {
    }

    /**
     * Synchronized so that two threads on first use cannot each create a separate helper.
     */
    public static synchronized FrescoHelper getInstance() {
        if (helper == null)
            helper = new FrescoHelper();
        return helper;
    }

    /**
     * The context must be stored before getImagePipelineConfig runs, because configureCaches
     * builds both disk configs from it; with these two lines swapped, configureCaches would read a
     * null context.
     */
    public void init(Context context) {
        this.context = context;
        Fresco.initialize(context,getImagePipelineConfig());
    }
    public  ImagePipelineConfig getImagePipelineConfig() {
        // Built only on the first call and then kept in the static field; later calls return that
        // same config whatever context is current.
        if (sImagePipelineConfig == null) {
            sImagePipelineConfig = configureCaches();
        }

        return sImagePipelineConfig;
    }

    /**
     * 当然首先需要Imagepipeline和ImagepipelineConfig.
     * 最简单的使用方式来初始化管道 Fresco.initialize(Context)，这就需要使用默认的配置
     * Fresco使用了三级缓存：内存缓存，未解码的本地磁盘缓存，解码的本地磁盘缓存。
     * 并且为每一个缓存定制条项均可以通过使用一个下面的ImagepipelineConfig和ConfigBuilder来设置。
     *
     * @return config
     */
    private ImagePipelineConfig configureCaches() {
        // The total byte limit and the eviction-queue byte limit are both a quarter of the heap,
        // while the entry counts and the single-image size are left unbounded through
        // Integer.MAX_VALUE.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                MAX_MEMORY_CACHE_SIZE, // 内存缓存中总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE,                      // 内存缓存中图片的最大数量
                MAX_MEMORY_CACHE_SIZE, // 内存缓存中准备清除的总图片的最大大小,以字节为单位。  //修改内存图片缓存数量，同时存在的
                Integer.MAX_VALUE,                     // 内存缓存中准备清除的总图片的最大数量。
                Integer.MAX_VALUE);                    // 内存缓存中单个图片的最大大小。

        // 位图内存缓存参数
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new BitmapCacheParamsSupplier(this,bitmapCacheParams);


        // Small image disk cache configuration
        DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())    // 缓存图片基路径
                .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)                         // 文件夹名
                .setMaxCacheSize(MAX_SMALL_DISK_CACHE_SIZE)                           // 默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE)        // 缓存的最大大小,使用设备时低磁盘空间。
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERYLOW_CACHE_SIZE) // 缓存的最大大小,当设备极低磁盘空间
                .build();


       // Disk cache configuration
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile())    // 缓存图片基路径
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)                         // 文件夹名
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)                           // 默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)        // 缓存的最大大小,使用设备时低磁盘空间。
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE) // 缓存的最大大小,当设备极低磁盘空间
                .build();


        // Configure our pipeline
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)// 内存缓存配置(一级缓存，已解码的图片)
                .setMainDiskCacheConfig(diskCacheConfig)                 // 磁盘缓存配置(二级缓存,未解码的图片)
                .setSmallImageDiskCacheConfig(diskSmallCacheConfig)  //Small cache configuration
                .build();

        // Undecoded images go to the main disk cache on external storage, and requests tagged
        // SMALL use the smaller cache in the app's own cache directory.
        return config;
    }



    /**
     * Rounds each corner with a radius of 7 pixels, unlike the full circle that
     * getGenericDraweeHierarchy sets.
     */
    public static RoundingParams getRoundingParams() {
        return RoundingParams.fromCornersRadius(7f);
    }

    /**
     * 获取GenericDraweeHierarchy
     * @param context
     */
    public static GenericDraweeHierarchy getGenericDraweeHierarchy(Context context){

        // The same default_img drawable serves as the placeholder while loading and as the failure
        // image, a progress bar shows in between, and the image is clipped to a circle; each call
        // builds a new hierarchy.
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setFailureImage(context.getResources().getDrawable(R.drawable.default_img))
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable.default_img))
                .setProgressBarImage(new ProgressBarDrawable())
                .setRoundingParams(RoundingParams.asCircle())
                .build();
    }
    /**
     *  为controllerBuilder设置uri、调用上下文和旧的controller
     * @param controllerBuilder
     * @param uri
     * @param callerContext
     * @param oldController
     */
    public static SimpleDraweeControllerBuilder getSimpleDraweeControllerBuilder(SimpleDraweeControllerBuilder controllerBuilder, Uri uri, Object callerContext, DraweeController oldController){
        // Changes and returns the builder that was passed in, so the caller still has to call
        // build(). Passing the view's current controller lets Fresco reuse it instead of creating
        // a new one.
        return controllerBuilder.setUri(uri)
                .setCallerContext(callerContext)
                .setOldController(oldController);

    }

    /**
     * 获取解码配置，预览时使用最后一帧
     */
    public static ImageDecodeOptions getImageDecodeOptions(){
        // For animated images the preview shows the last frame rather than the first.
        return ImageDecodeOptions.newBuilder()
                .setUseLastFrameForPreview(true)
                .build();
    }
}
