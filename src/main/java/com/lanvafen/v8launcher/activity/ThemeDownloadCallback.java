/*
 * Finishes a theme download for ThemeDetailActivity, and both outcomes clear the downloading flag
 * and refresh the download button. On success the file at themeFilePath is loaded as theme
 * currentItem.id. A null load runs the failure path instead. Otherwise the theme is applied, the
 * counts refresh, and a download hit is sent with ThemeDownloadLogCallback.
 */
package com.lanvafen.v8launcher.activity;

import com.lanvafen.v8launcher.OkHttpManager;
import com.lanvafen.v8launcher.CacheMode;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.data.ThemeManager;
import com.lanvafen.v8launcher.utils.ResultCallback;

import java.util.Locale;

class ThemeDownloadCallback implements ResultCallback {
    final ThemeDetailActivity activity;
    final String themeFilePath;

    ThemeDownloadCallback(ThemeDetailActivity activity, String themeFilePath) {
        this.activity = activity;
        this.themeFilePath = themeFilePath;
    }

    @Override
    public void onSuccess() {
        activity.downloading = false;
        // A file that does not unpack to a theme is a failed download, so nothing is applied.
        if (ThemeManager.getInstance().loadTheme(themeFilePath, activity.currentItem.id) == null) {
            onFailure();
            return;
        }
        ThemeDetailActivity.showToast(activity, R.string.load_theme_success);
        activity.applyTheme();
        activity.updateDownloadButton();
        activity.updateDownloadCount();
        // 主题下载统计
        String url = String.format(Locale.ENGLISH, "http://themes.example/api/themebag/like_download/?id=%s&type=download", activity.currentItem.id);
        OkHttpManager.getInstance().newGetRequest().url(url).cacheMode(CacheMode.NoCache).callback(new ThemeDownloadLogCallback(this)).execute();
    }

    @Override
    public void onFailure() {
        activity.downloading = false;
        ThemeDetailActivity.showToast(activity, R.string.load_theme_error);
        activity.updateDownloadButton();
    }
}
