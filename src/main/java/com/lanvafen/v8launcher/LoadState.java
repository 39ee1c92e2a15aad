package com.lanvafen.v8launcher;

/**
 * BasePresenter accepts new loads only in Idle or one of the failed states.
 */
public enum LoadState {
    Idle,               //空闲状态
    Refresh,            //刷新 正在刷新
    LoadData,           //Page开始加载 正在加载第一页
    LoadMore,           //Page加载更多 正在加载更多

    RefreshFailed,      //刷新失败
    LoadDataFailed,     //第一页加载失败
    LoadMoreFailed;     //加载更多失败
}
