/*
 * Displays images through the shared ImageLoader, which SesApplication sets up at start. Each call
 * uses one of two option sets that are built once and shared by all instances. imgdown is for
 * avatars and shows default_avatar while loading, for an empty url and on failure; imgdown1 sets
 * no placeholders. Both cache in memory and on disk.
 */
package com.telbelia.imagedownload;

import android.app.Activity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbelia.R;

public class ImageLoaderDown {

	/** 头像 */
	private static final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_avatar)
			.showImageForEmptyUri(R.drawable.default_avatar)
			.showImageOnFail(R.drawable.default_avatar)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	/** 广告、活动图片 */
	private static final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	public void imgdown(Activity activity, String url, ImageView imageView) {
		// Returns at once; the loader sets the image on the view later, after the download or
		// cache lookup.
		ImageLoader.getInstance().displayImage(url, imageView, avatarOptions);
	}

	public void imgdown1(Activity activity, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
	}
}
