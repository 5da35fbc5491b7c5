/*
 * Hands Fresco's pipeline a fixed set of bitmap memory cache limits: the params are set once in
 * the constructor, and get() returns that same object on every call.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

class BitmapCacheParamsSupplier  implements Supplier<MemoryCacheParams>{


    final MemoryCacheParams bitmapCacheParams;
    final FrescoHelper frescoHelper;

    BitmapCacheParamsSupplier(FrescoHelper frescoHelper,MemoryCacheParams bitmapCacheParams){
        this.frescoHelper=frescoHelper;
        this.bitmapCacheParams=bitmapCacheParams;
    }

    @Override
    public MemoryCacheParams get() {
        return bitmapCacheParams;
    }
}
