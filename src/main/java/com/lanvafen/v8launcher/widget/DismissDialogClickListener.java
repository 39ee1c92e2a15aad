/*
 * Click handler that only dismisses the given dialog; the stored layer is kept but onClick does
 * not use it.
 */
package com.lanvafen.v8launcher.widget;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final Touch3dLayer layer;
	final AlertDialog dialog;

	DismissDialogClickListener(Touch3dLayer touchLayer, AlertDialog alertDialog) {
		layer = touchLayer;
		dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
