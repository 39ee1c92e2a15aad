package com.lanvafen.v8launcher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Opens links, store pages and apps, and hands apk files to the system installer.
 */
public class ApkInstaller {
    private static final String MARKET_PREFIX = "market://details?id=";
    private static final String WEB_STORE_PREFIX = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens a link (http, https or market://) with whatever app handles it.
     */
    public static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return start(context, intent);
    }

    /**
     * Opens the store page of a package; without a store app, its web page.
     */
    public static boolean openStore(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        if (openUrl(context, MARKET_PREFIX + pkg)) {
            return true;
        }
        return openUrl(context, WEB_STORE_PREFIX + pkg);
    }

    public static boolean openMarket(Activity activity, String pkg) {
        return openStore(activity, pkg);
    }

    /**
     * Launches the package when it is installed, else opens its store page.
     */
    public static boolean openPackage(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch != null && start(context, launch)) {
            return true;
        }
        return openStore(context, pkg);
    }

    /**
     * An app that is not installed is fetched from the store.
     */
    public static boolean installApp(Context context, String pkg) {
        return openStore(context, pkg);
    }

    /**
     * Hands a downloaded apk file to the system installer.
     */
    public static boolean installApk(Activity activity, String path) {
        if (activity == null || TextUtils.isEmpty(path)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        return start(activity, intent);
    }

    /**
     * The target is a store link or a download URL, opened as it is, or else a package name,
     * whose store page is opened.
     */
    public static boolean install(Context context, String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        if (target.startsWith("http") || target.startsWith("market:")) {
            return openUrl(context, target);
        }
        return openStore(context, target);
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
