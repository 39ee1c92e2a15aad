package com.lanvafen.v8launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanvafen.v8launcher.data.Folder;

/**
 * Launcher tile backed by a Folder; info must not be null, because the constructor reads its
 * title.
 */
public class FolderItem extends LauncherItem {

    protected Folder info = null;

    @Override
    public void setBadgeCount(int count) {
        badgeCount = count;
    }

    public FolderItem(Context context, Folder info) {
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

    private boolean labelVisible = true;

    /**
     * FolderLayer hides the label while the folder is open.
     */
    public void setLabelVisible(boolean visible) {
        labelVisible = visible;
        invalidateView();
    }

    /**
     * The open folder grows out of this icon and stands in for it, so the cell is hidden until
     * the folder closes; FolderCloseAnimationListener shows it again.
     */
    public void onFolderOpened() {
        setVisible(false);
    }

    /**
     * A cell shown again shows its label too.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            labelVisible = true;
        }
        super.setVisible(visible);
    }

    @Override
    public void drawItem(Canvas canvas, boolean drawFrame, boolean pressed, int badgeCount, boolean drawTitle, float scale, int alpha) {
        super.drawItem(canvas, drawFrame, pressed, badgeCount, drawTitle && labelVisible, scale, alpha);
    }

    @Override
    protected Bitmap loadBitmap() {
        // The icon is looked up under the folder's generated id.
        return com.lanvafen.v8launcher.LaunchModel.LaunchServices.getInstance().getIconLoader()
                .getIconByIntent(info.generateId());
    }
}
