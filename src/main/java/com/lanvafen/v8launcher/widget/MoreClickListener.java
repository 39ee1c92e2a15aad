package com.lanvafen.v8launcher.widget;

import android.view.View;

import com.lanvafen.v8launcher.utils.ApkInstaller;
import com.lanvafen.v8launcher.utils.SharedPrefs;

/**
 * The "more" link of the sponsored group: opens the app store named by the
 * search_app_store_package preference, or its store page when it is not installed.
 */
class MoreClickListener implements View.OnClickListener {

    final ListAdapter adapter;

    MoreClickListener(ListAdapter listAdapter) {
        adapter = listAdapter;
    }

    @Override
    public void onClick(View v) {
        String apkName = SharedPrefs.getString(v.getContext(), "search_app_store_package", "com.topgames.market.share");
        ApkInstaller.openPackage(v.getContext(), apkName);
    }

}
