/*
 * Handles taps on whole list rows. ListAdapter.getView tags each such row with its AdItem under
 * R.id.slot, and the item's type code picks the action: 0 launches an app or special page, 2
 * places a phone call, 3 sends or opens SMS, and 4 runs a search. Any other type code makes the
 * tap do nothing, because no branch matches it.
 */
package com.lanvafen.v8launcher.widget;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lanvafen.v8launcher.EventTracker;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.data.AppInfo;
import com.lanvafen.v8launcher.utils.ApkInstaller;
import com.lanvafen.v8launcher.utils.DeviceInfo;
import com.lanvafen.v8launcher.utils.SharedPrefs;

class ItemClickListener implements View.OnClickListener {

    final ListAdapter adapter;

    ItemClickListener(ListAdapter listAdapter) {
        adapter = listAdapter;
    }

    @Override
    public void onClick(View v) {

        AdItem item = (AdItem) v.getTag(R.id.slot);
        if (null == item) {
            return;
        }

        int type = item.type;
        if (type == 0) {
            LaunchItem launchItem = null;
            if (item instanceof LaunchItem) {
                launchItem = (LaunchItem) item;
            }

            // Items with no intent are resolved by AppInfo.openSpecialPage from their target.
            if (null == launchItem.intent) {
                AppInfo.openSpecialPage(v.getContext(), launchItem.target);
            } else {
                v.getContext().startActivity(launchItem.intent);
            }

            return;
        } else if (2 == type) {
            // Builds a tel: URI, so number 5551234 becomes "tel:5551234". ACTION_CALL dials
            // directly rather than opening the dialer.
            StringBuilder builder = new StringBuilder("tel:");
            ActionItem moreActivityItem = null;
            if (item instanceof ActionItem) {
                moreActivityItem = (ActionItem) item;
            }
            builder.append(moreActivityItem.phoneNumber);
            Uri parse = Uri.parse(builder.toString());
            Intent callIntent = new Intent(Intent.ACTION_CALL, parse);
            v.getContext().startActivity(callIntent);
            return;
        } else if (3 == type) {
            SmsItem smsItem = null;
            if (item instanceof SmsItem) {
                smsItem = (SmsItem) item;
            }

            // A non-empty title goes to DeviceInfo.sendSms; without one, the messaging app is
            // opened through its generic MIME type.
            if (!TextUtils.isEmpty(smsItem.title)) {
                DeviceInfo.sendSms(v.getContext(), smsItem.title);
            } else {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setType("vnd.android-dir/mms-sms");
                v.getContext().startActivity(smsIntent);
            }

            return;
        } else if (4 == type) {
            SearchItem searchItem = null;
            if (item instanceof SearchItem) {
                searchItem = (SearchItem) item;
            }

            // An empty query makes the tap do nothing.
            if (!TextUtils.isEmpty(searchItem.query)) {
                // Only an item titled exactly "Search Web" runs a search; any other title opens
                // the app-store package named in preferences.
                if (TextUtils.equals(searchItem.title, "Search Web")) {

                    Intent searchIntent = new Intent();
                    // A web search is used when DeviceInfo finds an app for it, and a generic
                    // search otherwise; both get the query in SearchManager.QUERY.
                    if (DeviceInfo.hasWebSearchApp(v.getContext())) {
                        searchIntent.setAction(Intent.ACTION_WEB_SEARCH);
                    } else {
                        searchIntent.setAction(Intent.ACTION_SEARCH);
                    }
                    searchIntent.putExtra(SearchManager.QUERY, searchItem.query);
                    v.getContext().startActivity(searchIntent);

                } else {
                    EventTracker.trackEvent(v.getContext(), "HSSAS01", null);
                    String apkName = SharedPrefs.getString(v.getContext(), "search_app_store_package", "com.topgames.market.share");
                    AppInfo appInfo = com.lanvafen.v8launcher.LaunchModel.LaunchServices.getInstance().getLaunchModel().findAppByPackage(apkName);
                    if (null == appInfo) {
                        ApkInstaller.openStore(v.getContext(), apkName);
                    } else {
                        if (null != appInfo.intent) {
                            v.getContext().startActivity(appInfo.intent);
                        }
                    }
                }
            }

            return;
        }
    }

}
