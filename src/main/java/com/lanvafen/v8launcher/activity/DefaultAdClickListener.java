/*
 * Opens the advert app on the boost screen. The package name comes from the
 * boost_default_ad_package preference, with a built-in fallback, and is looked up among the
 * launcher's known apps.
 */
package com.lanvafen.v8launcher.activity;

import android.view.View;

import com.lanvafen.v8launcher.LaunchModel.LaunchServices;
import com.lanvafen.v8launcher.data.AppInfo;
import com.lanvafen.v8launcher.utils.ApkInstaller;
import com.lanvafen.v8launcher.utils.SharedPrefs;

class DefaultAdClickListener implements View.OnClickListener {
    final PopBoostActivity activity;

    DefaultAdClickListener(PopBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String pkg = SharedPrefs.getString(view.getContext(), "boost_default_ad_package", "com.topgames.market.share");
        AppInfo app = LaunchServices.getInstance().getLaunchModel().findAppByPackage(pkg);
        // A package the launch model doesn't know goes to ApkInstaller; a known app without an
        // intent does nothing.
        if (app == null) {
            // 如果没安装
            ApkInstaller.installApp(view.getContext(), pkg);
        } else if (app.intent != null) {
            // 如果已经安装
            view.getContext().startActivity(app.intent);
        }
    }
}
