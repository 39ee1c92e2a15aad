/*
 * Extends AppItem for shortcut cells described by an ItemInfo. Without data.intent it draws the
 * shared previewBitmap over the icon, and a tap outside edit mode tracks installKey and installs
 * info.target. With an intent the base tap launches it and launchKey is tracked. The three
 * factories differ only in type number and the two event keys.
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanvafen.v8launcher.data.AppInfo;
import com.lanvafen.v8launcher.utils.ApkInstaller;

public class ShortcutItem extends AppItem {

	/**
	 * Static, so one preview image serves every shortcut; it is drawn only while set and not
	 * recycled.
	 */
	public static Bitmap previewBitmap;

	private ItemInfo info;

	public static ItemInfo createInfoType7(String title, String target) {
		ItemInfo info = new ItemInfo();
		info.type = 7;
		info.title = title;
		info.launchKey = "HWC001";
		info.installKey = "HWI001";
		info.target = target;
		return info;
	}

	public static ItemInfo createInfoType11(String title, String target) {
		ItemInfo info = new ItemInfo();
		info.type = 11;
		info.title = title;
		info.launchKey = "HASC01";
		info.installKey = "HASI01";
		info.target = target;
		return info;
	}

	public static ItemInfo createInfoType12(String title, String target) {
		ItemInfo info = new ItemInfo();
		info.type = 12;
		info.title = title;
		info.launchKey = "HCADC1";
		info.installKey = "HCADI1";
		info.target = target;
		return info;
	}

	public ShortcutItem(Context context, AppInfo data, ItemInfo info) {
		super(context, data);
		this.info = info;
	}

	private void drawImage(Canvas canvas) {
		// Runs after the base drawItem, so the preview lies over the icon.
		if (info != null && data.intent == null) {
			if (previewBitmap != null && !previewBitmap.isRecycled()) {
				paint.reset();
				paint.setAntiAlias(true);
				canvas.drawBitmap(previewBitmap, null, getIconBounds(), paint);
			}
		}
	}

	@Override
	public void applyConfig() {
		if (data != null) {
			setTitle(data.title);
		}
	}

	@Override
	public void drawItem(Canvas canvas, boolean drawFrame, boolean pressed,
			int badgeCount, boolean drawTitle, float scale, int alpha) {
		super.drawItem(canvas, drawFrame, pressed, badgeCount, drawTitle,
				scale, alpha);
		drawImage(canvas);
	}

	@Override
	public boolean handleTap(int x, int y) {
		boolean result = false;
		super.handleTap(x, y);

		// Only a tap outside edit mode with info set counts as handled; otherwise false is
		// returned whatever the base handler did.
		if (!launcher.getWorkSpace().isEditing() && info != null) {
			if (data.intent != null) {
				// launchKey is tracked for a launch, installKey for an install.
				EventTracker.trackEvent(launcher, info.launchKey, null);
				// super.handleTap has already started data.intent, so it is not started again.
			} else {
				// 安装
				EventTracker.trackEvent(launcher, info.installKey, null);
				ApkInstaller.install(launcher, info.target);
			}
			result = true;
		}

		return result;
	}
}
