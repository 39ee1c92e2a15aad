/*
 * Main-thread half of BoostLoadTask, marking the kill step finished so the rescan can follow the
 * drain animation.
 */
package com.lanvafen.v8launcher;

class BoostReadyTask implements Runnable {

    BoostReadyTask(final BoostLoadTask owner) {
        this.owner = owner;
    }

    private final BoostLoadTask owner;

    @Override
    public void run() {
        owner.owner.advanceTick();
    }
}
