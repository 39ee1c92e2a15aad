package com.lanvafen.v8launcher;

/**
 * 上层应用Presenter实现该方法来监听数据加载的状态
 */
public interface PresenterCallback {
    /**
     * 数据加载完成回调
     *
     * @param loadType 0 刷新, 1 加载第一页, 3 加载更多
     */
    void onStateChanged(int loadType);

    /**
     * 数据源数据变化回调
     */
    void onDataCountChanged(int loadType, int oldCount);

    /**
     * 错误回调
     */
    void onError(int loadType, String message);
}
