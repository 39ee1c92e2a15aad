/*
 * Saves a name typed in the dialog onto the app item and its AppInfo, then passes the AppInfo to
 * the launch model as message 8. The dialog is dismissed in every case.
 */
package com.lanvafen.v8launcher.widget;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.lanvafen.v8launcher.AppItem;
import com.lanvafen.v8launcher.data.AppInfo;

class SaveNameClickListener implements View.OnClickListener {
	final Touch3dLayer layer;
	final EditText text;
	final AppItem item;
	final AlertDialog dialog;

	SaveNameClickListener(Touch3dLayer touchLayer, EditText nameEdit, AppItem appItem,
			AlertDialog nameDialog) {
		layer = touchLayer;
		text = nameEdit;
		item = appItem;
		dialog = nameDialog;
	}

	@Override
	public void onClick(View v) {
		// An empty entry, or an item without data, skips the rename, but the dialog still closes.
		if (text.getText().toString() != null
				&& !text.getText().toString().equals("") && item.getData() != null) {
			item.setTitle(text.getText().toString());
			AppInfo appInfo = item.getData();
			if (appInfo != null) {
				appInfo.title = text.getText().toString();
				layer.launcher.getLaunchModel().sendMessage(8, -1,
						appInfo);
			}
		}
		dialog.dismiss();
	}
}
