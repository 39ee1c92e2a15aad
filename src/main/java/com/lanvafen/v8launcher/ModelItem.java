package com.lanvafen.v8launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanvafen.v8launcher.data.Folder;

/**
 * Launcher tile backed by a Folder; info must not be null, because the constructor reads its
 * title.
 */
public class ModelItem extends LauncherItem {

    protected Folder info = null;

    @Override
    public void setBadgeCount(int count) {
        // The badge count is kept in the folder's row field.
        info.row = count;
    }

    public ModelItem(Context context, Folder info) {
        super(context, 2, info.title, 0);
        this.info = info;
    }

    @Override
    public void drawContent(Canvas canvas) {
        drawRotated(canvas, false, false, badgeCount, true,
                wobbleOffsets[wobbleIndex], 1.0f, 255);
    }

    @Override
    public void drawScaled(Canvas canvas, float scale) {
        drawRotated(canvas, false, true, badgeCount, true, 0, scale, 180);
    }

    @Override
    public boolean handleTap(int x, int y) {
        // The parent's result is ignored and the tap is always reported as unhandled.
        super.handleTap(x, y);
        return false;
    }

    public Folder getInfo() {
        return info;
    }

    @Override
    protected Bitmap loadBitmap() {
        // The icon is looked up under the folder's generated id.
        return com.lanvafen.v8launcher.LaunchModel.LaunchServices.getInstance().getIconLoader()
                .getIconByIntent(info.generateId());
    }
}
