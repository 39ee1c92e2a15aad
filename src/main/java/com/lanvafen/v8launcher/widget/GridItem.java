package com.lanvafen.v8launcher.widget;

import android.content.Intent;

import com.lanvafen.v8launcher.data.AppInfo;

import org.json.JSONObject;

/**
 * One cell of the suggestions grid: an app of the launcher or of the store, or a link.
 */
public class GridItem extends AdItem {

    /**
     * "app" launches or installs the app; any other category opens linkUrl.
     */
    public String category;
    /**
     * True when the app is on the device, so a tap launches it instead of installing it.
     */
    public boolean enabled;
    public AppInfo info;
    public Intent intent;
    public String packageName;
    public String iconUrl;
    /**
     * An app that is not installed opens its store page when set, else its downloadUrl.
     */
    public boolean openInStore;
    public String downloadUrl;
    public String linkUrl;

    /**
     * Reads one entry of the search config's "suggest" array. A missing key leaves its field
     * empty.
     */
    public void fromJson(JSONObject json) {
        title = json.optString("title", null);
        iconUrl = json.optString("icon_url", null);
        category = json.optString("category", null);
        packageName = json.optString("package_name", null);
        downloadUrl = json.optString("download_url", null);
        linkUrl = json.optString("link_url", null);
        openInStore = json.optBoolean("open_in_store", false);
    }
}
