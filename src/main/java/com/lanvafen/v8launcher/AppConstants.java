/*
 * Holds shared, mutable static strings: the package names of other launchers, a fallback region
 * name, the app-store package name and the ad provider name.
 */
package com.lanvafen.v8launcher;

public class AppConstants {

	// Launcher Packagenames
	public static String os9LauncherPackage = "com.lanvafen.os9launcherhd";
	public static String i9LauncherPackage = "com.vsun.i9launcherhd";
	public static String ios10LauncherPackage = "com.super.launcherios10r";

	public static String defaultRegion = "United States";
	public static String playStorePackage = "com.android.vending";

	// Ads
	public static String adProvider = "Admob";

}
