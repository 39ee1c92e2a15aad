package com.lanvafen.v8launcher.LaunchModel;

import android.content.Context;

import com.lanvafen.v8launcher.IconProvider;
import com.lanvafen.v8launcher.InstanceCache;
import com.lanvafen.v8launcher.LayoutMetrics;

public class LaunchServices {

	private static Context appContext;
	private LayoutMetrics layoutMetrics;
	private IconProvider iconLoader;
	private LauncherModel launchModel;

	/**
	 * 获取LaunchServices实例，该方法无需在使用前调用init()
	 * 
	 * @return LaunchServices实例
	 */
	public static LaunchServices getInstance() {
		// Every caller shares the one instance kept by InstanceCache.
		return (LaunchServices) InstanceCache.getOrCreate(LaunchServices.class);
	}

	/**
	 * 初始化LaunchServices实例
	 */
	public void init(Context ctx) {
		// Getters return null until this runs. It runs once per application context (the
		// application and Launcher both call it), so one model loads and hears package changes;
		// the model is built last because it needs the other two.
		if (launchModel != null && appContext == ctx) {
			return;
		}
		appContext = ctx;
		layoutMetrics = new LayoutMetrics(appContext);
		iconLoader = new IconProvider(appContext, layoutMetrics);
		launchModel = new LauncherModel(appContext, layoutMetrics, iconLoader);
	}

	public LayoutMetrics getLayoutMetrics() {
		return layoutMetrics;
	}

	public IconProvider getIconLoader() {
		return iconLoader;
	}
	
	public LauncherModel getLaunchModel() {
		return launchModel;
	}
}
