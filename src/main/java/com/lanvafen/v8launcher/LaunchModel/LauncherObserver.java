/*
 * Content observer holding its LauncherModel through a weak reference that leaves the model
 * collectable. onChange checks that the reference is set and the model still live.
 */
package com.lanvafen.v8launcher.LaunchModel;

import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

class LauncherObserver extends ContentObserver {
	private WeakReference modelRef;

	public LauncherObserver(Handler handler, LauncherModel model) {
		super(handler);
		this.modelRef = new WeakReference(model);
	}

	public void onChange(boolean selfChange) {
		if (this.modelRef == null) {
            return;
        }

		if (this.modelRef.get() == null) {
            return;
        }
	}
}
