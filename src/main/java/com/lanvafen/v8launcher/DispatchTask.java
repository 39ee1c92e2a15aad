/*
 * First loader-thread step after a response: a refresh first detours through CountNotifyTask on
 * the main thread, and other load types go straight to the parse step.
 */
package com.lanvafen.v8launcher;

/**
 * 在Loader线程里面进行此任务
 */
class DispatchTask implements Runnable {
    final PageResponseCallback callback;
    final Runnable next;

    DispatchTask(PageResponseCallback c, Runnable task) {
        this.callback = c;
        this.next = task;
    }

    @Override
    public void run() {
        PageDataSource model = (PageDataSource) callback.loader.model;
        // A null model (loader not attached) ends the chain here.
        if (model != null) {
            if (callback.loadType == 0) {
                ThreadHelper.getInstance().runOnMainThread(new CountNotifyTask(this, model));
            } else {
                next.run();
            }
        }
    }
}
