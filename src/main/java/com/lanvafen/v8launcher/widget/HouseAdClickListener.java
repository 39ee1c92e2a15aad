/*
 * Handles taps on the default banner image by reading a package name from shared preferences, with
 * a built-in fallback. The app is launched when the launch model finds it installed, and its store
 * page is opened otherwise.
 */
package com.lanvafen.v8launcher.widget;

import android.view.View;

import com.lanvafen.v8launcher.data.AppInfo;
import com.lanvafen.v8launcher.utils.ApkInstaller;
import com.lanvafen.v8launcher.utils.SharedPrefs;

class HouseAdClickListener implements View.OnClickListener {

    final ListAdapter adapter;

    HouseAdClickListener(ListAdapter listAdapter) {
        adapter = listAdapter;
    }

    @Override
    public void onClick(View v) {
        String apkName = SharedPrefs.getString(v.getContext(), "search_default_ad_package", "com.topgames.market.share");
        AppInfo appInfo = com.lanvafen.v8launcher.LaunchModel.LaunchServices.getInstance().getLaunchModel().findAppByPackage(apkName);
        if (null == appInfo) {
            ApkInstaller.openStore(v.getContext(), apkName);
            return;
        }
        // An installed app with no launch intent makes the tap do nothing.
        if (null != appInfo.intent) {
            v.getContext().startActivity(appInfo.intent);
        }
    }

}
