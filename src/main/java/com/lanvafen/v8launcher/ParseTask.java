/*
 * Loader-thread step that parses the response body into a VSPagedList and posts a DeliverTask to
 * hand it to the data source on the main thread.
 */
package com.lanvafen.v8launcher;

import com.lanvafen.v8launcher.data.VSPagedList;

/**
 * 在Loader线程里面进行此任务
 */
class ParseTask implements Runnable {
    /**
     * 当前回调
     */
    final PageResponseCallback callback;
    /**
     * 数据
     */
    final String body;

    ParseTask(PageResponseCallback c, String body) {
        this.callback = c;
        this.body = body;
    }

    @Override
    public void run() {
        final PageDataSource dataSource = (PageDataSource) callback.loader.model;
        if (dataSource != null) {
            // parseEntity returns null if the loader is detached or the body is null, and that
            // null is still delivered.
            VSPagedList entity = callback.loader.parseEntity(body);
            ThreadHelper.getInstance().runOnMainThread(new DeliverTask(this, dataSource, entity));
        }
    }
}
