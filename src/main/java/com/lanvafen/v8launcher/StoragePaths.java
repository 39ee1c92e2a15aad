/*
 * Builds path strings for the app's folder under external storage and for its image, cache, theme,
 * temp and file subfolders, plus a theme folder in internal app storage; createDirectories creates
 * all of them. Every external path goes through getAppDir, which reads the package name through
 * LauncherApplication.getInstance() and checks the mount state on each call.
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StoragePaths {
	public static String dataRootName = "Android/data";

	public static String getAppDir() {
		String packageName = LauncherApplication.getInstance().getPackageName();
		// When external storage is not mounted, the root is empty, so the result becomes a
		// root-relative path such as /Android/data/ followed by the package name.
		return getExternalStorageRoot() + File.separator + dataRootName + File.separator + packageName;
	}

	/**
	 * Ensures this application's data directories exist.
	 */
	public static void createDirectories(Context context) {
		if (context == null) {
			throw new NullPointerException();
		}

		// The return values of mkdirs are ignored, so a folder that cannot be created is not
		// reported.
		new File(getAppDir()).mkdirs();
		new File(getCacheDir()).mkdirs();
		new File(getImgDir()).mkdirs();
		new File(getThemeDir()).mkdirs();
		new File(getTempDir()).mkdirs();
		new File(getFileDir()).mkdirs();
		new File(getInternalThemeDir(context)).mkdirs();
	}

	/**
	 * 获取图片文件默认存储路径
	 */
	public static String getImgDir() {
		return getAppDir() + File.separator + "img";
	}

	/**
	 * 获取内置主题默认存储路径
	 */
	public static String getInternalThemeDir(Context context) {
		return context.getFilesDir().getAbsolutePath() + File.separator + "theme";
	}

	/**
	 * 获取缓存文件默认存储路径
	 */
	public static String getCacheDir() {
		return getAppDir() + File.separator + "cache";
	}

	/**
	 * 获取主题文件默认存储路径
	 */
	public static String getThemeDir() {
		return getAppDir() + File.separator + "theme";
	}

	/**
	 * 获取临时存储文件默认存储路径
	 */
	public static String getTempDir() {
		return getAppDir() + File.separator + "temp";
	}

	/**
	 * 获取其他文件文件默认存储路径
	 */
	public static String getFileDir() {
		return getAppDir() + File.separator + "file";
	}

	/**
	 * 获取SD卡存储路径
	 */
	private static String getExternalStorageRoot() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().toString() : "";
	}
}
