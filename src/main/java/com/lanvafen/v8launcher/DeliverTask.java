/*
 * Final main-thread step of a successful load: it stores the parsed list in the data source and,
 * if a presenter callback is attached, records timings and reports completion.
 */
package com.lanvafen.v8launcher;

import com.lanvafen.v8launcher.data.VSPagedList;

import hugo.weaving.DebugLog;

/**
 * 在主线程里面回调
 */
class DeliverTask implements Runnable {
    final ParseTask parseTask;
    final PageDataSource model;
    final VSPagedList entity;

    DeliverTask(ParseTask task, PageDataSource model, VSPagedList entity) {
        this.parseTask = task;
        this.model = model;
        this.entity = entity;
    }

    @Override
    @DebugLog
    public void run() {
        // This runs even with no callback attached; entity is null if parsing was skipped.
        model.setData(entity);
        if (parseTask.callback.loader.callback != null) {
            model.setRequestTime(parseTask.callback.loader.requestDuration);
            // startTime is overwritten in place: a request started at 1000 and delivered at 1350
            // leaves 350, the milliseconds since the request began.
            parseTask.callback.loader.startTime = System.currentTimeMillis() - parseTask.callback.loader.startTime;
            model.setParseTime(parseTask.callback.loader.startTime);
            parseTask.callback.loader.responseTime = System.currentTimeMillis() - parseTask.callback.loader.responseTime;
            model.setTotalTime(parseTask.callback.loader.responseTime);
            parseTask.callback.loader.callback.onStateChanged(parseTask.callback.loadType);
        }
    }
}
