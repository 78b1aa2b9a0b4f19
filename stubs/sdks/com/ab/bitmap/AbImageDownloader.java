// Stand-in for the AndBase utility library: loads an image into a view, handed on to universal-image-loader.
package com.ab.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class AbImageDownloader {
    private int width;
    private int height;
    private int loadingImage;
    private int errorImage;
    private int noImage;

    public AbImageDownloader(Context context) {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLoadingImage(int loadingImage) {
        this.loadingImage = loadingImage;
    }

    public void setErrorImage(int errorImage) {
        this.errorImage = errorImage;
    }

    public void setNoImage(int noImage) {
        this.noImage = noImage;
    }

    // Every load is sized to width x height (the type the code passes, 2).
    public void setType(int type) {
    }

    public void display(ImageView imageView, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageOnFail(errorImage)
                .showImageForEmptyUri(noImage)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options, size, null, null);
    }
}
