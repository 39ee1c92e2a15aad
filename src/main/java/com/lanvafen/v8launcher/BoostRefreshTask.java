/*
 * Loader-thread poll behind BoostItem.refreshStats: it updates progress only when the reading
 * changed, and it asks for a repaint only outside edit mode.
 */
package com.lanvafen.v8launcher;

import com.lanvafen.v8launcher.utils.TaskUtil;
import com.lanvafen.v8launcher.utils.TimeRangeHolder;

class BoostRefreshTask implements Runnable {

    BoostRefreshTask(final BoostItem owner) {
        this.owner = owner;
    }

    private final BoostItem owner;

    @Override
    public void run() {
        TimeRangeHolder boostStat = TaskUtil.getMemoryStatus();
        if (boostStat != null) {
            // A null or unchanged reading leaves needsRedraw false, as refreshStats set it.
            if (owner.progress != boostStat.count) {
                owner.progress = boostStat.count;
                if (!owner.launcher.getWorkSpace().isEditing()) {
                    owner.needsRedraw = true;
                    owner.postInvalidate();
                }
            }
        }
    }
}
