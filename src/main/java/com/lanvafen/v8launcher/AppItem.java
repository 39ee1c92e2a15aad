/*
 * Turns an AppInfo record into a launcher cell that draws its icon and answers taps. A tap goes
 * first to the base LauncherItem.handleTap. If that declines, edit mode uses the badge-corner
 * hitTest to open the system uninstall screen for a record whose visible flag is false. Normal
 * mode records the launch in usage stats, resolves a copy of data.intent and starts it in a new
 * task. loadBitmap and getIconCache both reach the shared icon loader, keyed by data.generateId().
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;

import com.lanvafen.v8launcher.data.AppInfo;

public class AppItem extends LauncherItem {

	protected AppInfo data = null;

	public AppItem(Context context, AppInfo data) {
		// Passes type 1 and the record's title to the base item, so data must be non-null before
		// the field is even set.
		super(context, 1, data.title, 0);
		this.data = data;

	}

	@Override
	public void setBadgeCount(int count) {
		badgeCount = count;
	}

	@Override
	public void drawContent(Canvas canvas) {
		drawRotated(canvas, !data.visible, false, badgeCount, true,
				wobbleOffsets[wobbleIndex], 1.0f, 255);
	}

	@Override
	public void drawScaled(Canvas canvas, float scale) {
		drawRotated(canvas, !data.visible, true, badgeCount, true, 0,
				scale, 180);
	}

	@Override
	public boolean handleTap(int x, int y) {
		boolean result = super.handleTap(x, y);
		if (result) {
			return result;
		}

		// In edit mode a tap inside the badge square is reported handled even when nothing is
		// started, so it never falls through to launching.
		if (launcher.getWorkSpace().isEditing()) {
			if (hitTest(x, y)) {
				if (!data.visible) {

					Uri packageURI = Uri.parse("package:"
							+ data.getPackageNameOrDefault());
					Intent uninstallIntent = new Intent(
							Intent.ACTION_DELETE, packageURI);

					launcher.startActivity(uninstallIntent);
					launcher.setResumedFromPause(true);
				}

				return true;
			}
		} else if (data.intent != null) {
			// Copies the stored intent so that adding FLAG_ACTIVITY_NEW_TASK leaves data.intent
			// unchanged.
			Intent intent = new Intent(data.intent);

			launcher.getUsageStats().recordLaunch(data.generateId());

			// The launch is recorded before this check, and when no activity resolves the method
			// ends with false.
			ResolveInfo info = launcher.getPackageManager()
					.resolveActivity(intent, 0);
			if (info != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launcher.startActivity(intent);

				// A value of -1 in either coordinate means no tap position is known, so the
				// default transition is kept.
				if (lastX != -1 && lastY != -1) {
					launcher.overridePendingTransition(lastX, lastY);
				}

				return true;
			}
		}

		return false;
	}

	public AppInfo getData() {
		return data;
	}

	// true when the point lies in the badge square centred on the icon's top-left corner
	public boolean hitTest(int x, int y) {
		Rect rc = getIconBounds();
		int left = rc.left - (badgeSize >> 1);
		int top = rc.top - (badgeSize >> 1);
		return (x >= left && x <= left + badgeSize && y >= top && y <= top
				+ badgeSize);
	}

	@Override
	public Bitmap loadBitmap() {
		return com.lanvafen.v8launcher.LaunchModel.LaunchServices.getInstance().getIconLoader()
				.getIconByIntent(data.generateId());
	}

	public IconProvider getIconCache() {
		return com.lanvafen.v8launcher.LaunchModel.LaunchServices.getInstance().getIconLoader();
	}
}
