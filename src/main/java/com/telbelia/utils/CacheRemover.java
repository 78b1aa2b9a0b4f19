/*
 * Each public method picks one app directory, derived from the Context, and empties it through a
 * single recursive helper. The helper deletes every file and subdirectory but leaves the directory
 * itself in place.
 */
package com.telbelia.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** 清除本应用的缓存、数据库、SharedPreference 和文件 */
public class CacheRemover {

	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	public static void cleanDatabases(Context context) {
		// The databases and shared_prefs directories sit beside the files directory, in its
		// parent.
		deleteFilesByDirectory(new File(context.getFilesDir().getParent(), "databases"));
	}

	public static void cleanSharedPreference(Context context) {
		deleteFilesByDirectory(new File(context.getFilesDir().getParent(), "shared_prefs"));
	}

	public static void cleanFiles(Context context) {
		deleteFilesByDirectory(context.getFilesDir());
	}

	public static void cleanExternalCache(Context context) {
		// The external cache is cleaned only when external storage is mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				// Depth first: a subdirectory is emptied before its own delete, since
				// File.delete() fails on a non-empty directory; failed deletes are ignored.
				deleteFilesByDirectory(item);
				item.delete();
			}
		}
	}
}
