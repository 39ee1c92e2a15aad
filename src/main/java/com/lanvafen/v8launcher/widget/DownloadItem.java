package com.lanvafen.v8launcher.widget;

import android.content.Intent;

import com.lanvafen.v8launcher.data.AppInfo;

/**
 * One cell of the recent apps grid. A tap starts the app's intent, else the item's own intent.
 */
public class DownloadItem extends AdItem {

    public AppInfo appInfo;
    public Intent intent;
    public String iconUrl;

}
