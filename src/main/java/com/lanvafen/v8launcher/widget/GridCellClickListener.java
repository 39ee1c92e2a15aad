/*
 * Handles taps on a single cell of a grid row. It reads the AdItem that ListAdapter.bindGridView
 * stored on the cell under the R.id.slot tag and picks an action by its type code. Type 11 opens
 * the special item's link. Type 9 launches the installed app or falls back to the item's own
 * intent. Any other type is handled as a GridItem: an "app" entry launches if enabled and
 * otherwise goes to a store page or download URL, and any other category opens its link. Each
 * branch except the plain link first logs a tracking event.
 */
package com.lanvafen.v8launcher.widget;

import android.text.TextUtils;
import android.view.View;

import com.lanvafen.v8launcher.EventTracker;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.utils.ApkInstaller;

class GridCellClickListener implements View.OnClickListener {

    final ListAdapter adapter;

    GridCellClickListener(ListAdapter listAdapter) {
        adapter = listAdapter;
    }

    @Override
    public void onClick(View v) {

        // Hidden cells have their tag cleared by bindGridView, so a tap on them stops here.
        AdItem item = (AdItem) v.getTag(R.id.slot);
        if (null == item) {
            return;
        }

        if (item.type == 11) {
            EventTracker.trackEvent(v.getContext(), "HSLSC1", null);
            SpecialItem specialItem = null;
            if (item instanceof SpecialItem) {
                specialItem = (SpecialItem) item;
            }

            // An empty link makes the tap do nothing beyond logging the event.
            if (!TextUtils.isEmpty(specialItem.linkUrl)) {
                ApkInstaller.openUrl(v.getContext(), specialItem.linkUrl);
            }
        } else if (item.type == 9) {
            EventTracker.trackEvent(v.getContext(), "HSDRA1", null);
            DownloadItem downloadItem = null;
            if (item instanceof DownloadItem) {
                downloadItem = (DownloadItem) item;
            }

            // The intent of the installed app's AppInfo is preferred; the item's own intent is
            // used only when that one is missing.
            if (null != downloadItem.appInfo && null != downloadItem.appInfo.intent) {
                v.getContext().startActivity(downloadItem.appInfo.intent);
            } else {
                if (null != downloadItem.intent) {
                    v.getContext().startActivity(downloadItem.intent);
                }
            }
        } else {
            GridItem gridItem = null;
            if (item instanceof GridItem) {
                gridItem = (GridItem) item;
            }

            if (TextUtils.equals("app", gridItem.category)) {
                // An enabled app is launched; a disabled one is sent to the store or to its
                // download page.
                if (gridItem.enabled) {
                    EventTracker.trackEvent(v.getContext(), "HSAS02", gridItem.packageName);
                    if (null != gridItem.info && null != gridItem.info.intent) {
                        v.getContext().startActivity(gridItem.info.intent);
                    } else {
                        if (null != gridItem.intent) {
                            v.getContext().startActivity(gridItem.intent);
                        }
                    }
                } else {
                    EventTracker.trackEvent(v.getContext(), "HSAS01", gridItem.packageName);
                    if (gridItem.openInStore) {
                        if (!TextUtils.isEmpty(gridItem.packageName)) {
                            ApkInstaller.openStore(v.getContext(), gridItem.packageName);
                        }
                    } else {
                        if (!TextUtils.isEmpty(gridItem.downloadUrl)) {
                            if (!gridItem.downloadUrl.startsWith("http")) {
                                gridItem.downloadUrl = "http://" + gridItem.downloadUrl;
                            }
                            ApkInstaller.openUrl(v.getContext(), gridItem.downloadUrl);
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(gridItem.linkUrl)) {
                    // Unlike downloadUrl, the prefixed link is built in a local copy and the item
                    // is left unchanged.
                    String url = null;
                    if (!gridItem.linkUrl.startsWith("http")) {
                        url = "http://" + gridItem.linkUrl;
                    } else {
                        url = gridItem.linkUrl;
                    }
                    ApkInstaller.openUrl(v.getContext(), url);
                }
            }

        }

    }

}
