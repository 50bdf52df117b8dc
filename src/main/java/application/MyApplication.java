/*
 * Sets up process-wide state when the app starts: a static self reference, the preferences helper,
 * two image display option sets and the global image loader, then the chat helper's contact cache.
 * Other code reaches this state through getInstance and the public fields, so it all exists only
 * after onCreate runs. A registry of activities lets callers finish every open screen of one
 * class.
 */
package application;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import chat.controller.DemoHelper;
import util.SpUtil;

public class MyApplication extends Application {

	/**
	 * Null until onCreate assigns it.
	 */
	private static MyApplication instance;
	public SpUtil sp;
	/** 普通图片 */
	public static DisplayImageOptions options;
	/** 头像 */
	public static DisplayImageOptions head_options;
	/**
	 * Filled by addActivity, which keeps duplicates; entries leave only through
	 * finishSingleActivity.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Created before the chat helper init, whose contact read opens a database named after the
		// user id kept in these preferences.
		sp = new SpUtil(this);
		options = new DisplayImageOptions.Builder().showImageOnLoading(new ColorDrawable(Color.LTGRAY))
				.showImageOnFail(new ColorDrawable(Color.LTGRAY)).cacheInMemory(true).cacheOnDisk(true).build();
		head_options = new DisplayImageOptions.Builder().showImageOnLoading(new ColorDrawable(Color.GRAY))
				.showImageOnFail(new ColorDrawable(Color.GRAY)).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this, "eiskearth")))
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
		// 聊天
		DemoHelper.getInstance().init(this);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭某一类的页面 */
	public void finishSingleActivity(Class<?> cls) {
		// Iterates over a copy so that removing from activities inside the loop cannot throw
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}
}
