/*
 * Runs on the loader thread to prepare a BoostItem: caches the theme background under "boostbg",
 * seeds progress from the current memory status and registers an empty icon-sized bitmap under the
 * item's id for drawBoost to paint into.
 */
package com.lanvafen.v8launcher;

import android.graphics.Bitmap;

import com.lanvafen.v8launcher.utils.TaskUtil;
import com.lanvafen.v8launcher.utils.TimeRangeHolder;

class BoostInitTask implements Runnable {

    BoostInitTask(final BoostItem owner) {
        this.owner = owner;
    }

    private final BoostItem owner;

    @Override
    public void run() {

        Bitmap bgBitmap = owner.getIconCache().getThemeIcon(121);
        owner.getIconCache().putIcon("boostbg", bgBitmap);

        TimeRangeHolder holder = TaskUtil.getMemoryStatus();
        if (holder != null) {
            owner.progress = holder.count;
        }

        Bitmap bitmap = Bitmap.createBitmap(LauncherItem.iconSize,
                LauncherItem.iconSize, Bitmap.Config.ARGB_4444);
        owner.getIconCache().putIcon(owner.data.generateId(), bitmap);
        // Set only after the bitmap is cached, so the next draw finds both.
        owner.needsRedraw = true;
        owner.postInvalidate();
    }
}
