package com.lanvafen.v8launcher.widget;

import org.json.JSONObject;

/**
 * One cell of the sites grid: a web site opened by linkUrl.
 */
public class SpecialItem extends AdItem {

    public String iconUrl;
    public String linkUrl;

    /**
     * Reads one entry of the search config's "site" array. A missing key leaves its field empty.
     */
    public void fromJson(JSONObject json) {
        title = json.optString("title", null);
        iconUrl = json.optString("icon_url", null);
        linkUrl = json.optString("link_url", null);
    }
}
