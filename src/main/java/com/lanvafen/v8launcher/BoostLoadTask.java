/*
 * Runs the background-task kill on the loader thread, stores its result on the BoostItem, then
 * posts BoostReadyTask to count that step on the main thread.
 */
package com.lanvafen.v8launcher;

import com.lanvafen.v8launcher.utils.TaskUtil;

class BoostLoadTask implements Runnable {

    BoostLoadTask(final BoostItem owner) {
        this.owner = owner;
    }

    final BoostItem owner;

    @Override
    public void run() {
        owner.boostResult = TaskUtil.killBackgroundTasks(owner.launcher);

        ThreadHelper.getInstance().runOnMainThread(new BoostReadyTask(this));
    }
}
