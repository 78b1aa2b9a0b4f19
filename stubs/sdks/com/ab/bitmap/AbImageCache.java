// Stand-in for the AndBase utility library: the memory cache of loaded images, handed on to universal-image-loader's.
package com.ab.bitmap;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

public class AbImageCache {

    public static Bitmap getBitmapFromCache(String url) {
        if (!ImageLoader.getInstance().isInited()) {
            return null;
        }
        List<Bitmap> found = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
        return found.isEmpty() ? null : found.get(0);
    }
}
