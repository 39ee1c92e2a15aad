package com.lanvafen.v8launcher;

import android.content.Context;

/**
 * Load types are 0 refresh, 1 first page, 3 more. PageLoader ignores other values.
 */
public interface DataLoader {
    /**
     * Attach.
     *
     * @param context  the context
     * @param model    the model
     * @param callback the callback
     */
    void attach(Context context, DataSource model, PresenterCallback callback);

    /**
     * Detach.
     */
    void detach();

    /**
     * Cancel.
     */
    void cancel();

    /**
     * Load
     *
     * @param loadType 0 刷新, 1 加载第一页, 3 加载更多
     */
    void load(int loadType);
}
