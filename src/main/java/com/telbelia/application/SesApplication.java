/*
 * Keeps the process-wide application object for getInstance, sets up the shared ImageLoader once
 * at start, and holds the list of screens that exit finishes together.
 */
package com.telbelia.application;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

public class SesApplication extends Application {

	private static SesApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned in onCreate, so getInstance returns null until the application has been
		// created.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static SesApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		// Finishes all registered screens, then empties the list. Screens that never called
		// addActivity stay open.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
