package com.lanvafen.v8launcher.LaunchModel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

class ReloadReceiver extends BroadcastReceiver {
	private WeakReference modelRef;

	public ReloadReceiver(LauncherModel model) {
		this.modelRef = new WeakReference(model);
	}

	public void onReceive(Context context, Intent intent) {
		if (this.modelRef == null ) {
            return;
        }

		// The model may have been collected. reload runs only on a live model.
		if (this.modelRef.get() == null) {
            return;
        }

        ((LauncherModel) this.modelRef.get()).reload();
	}
}
