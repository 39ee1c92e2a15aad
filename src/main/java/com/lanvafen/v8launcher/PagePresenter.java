/*
 * Presenter side of loading: it receives completion, item-count changes and errors, each tagged
 * with the load type.
 */
package com.lanvafen.v8launcher;

public interface PagePresenter extends ContextProvider {
    /**
     * 数据加载完成回调
     */
    void onStateChanged(int loadType);

    /**
     * 数据源数据变化回调
     */
    void onDataCountChanged(int loadType, int oldCount);

    /**
     * 错误回调
     */
    void onError(int loadType, String msg);
}
