package com.lanvafen.v8launcher;

import android.content.Context;

import hugo.weaving.DebugLog;

import java.lang.ref.WeakReference;

/**
 * Tracks a LoadState that decides which load requests go through. The page view is held weakly.
 */
public abstract class BasePresenter implements PagePresenter, LoadablePresenter {
    protected final String TAG = getClass().getSimpleName();
    protected WeakReference viewRef;
    protected ModelBridge model;
    protected HeaderFooterAdapter adapter;
    protected Context context;
    protected LoadState state;

    {
        // Starts Idle so the first load call is accepted.
        state = LoadState.Idle;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onStateChanged(int loadType) {
        // Any finished load, whatever its type, returns the state to Idle.
        state = LoadState.Idle;
    }

    @Override
    public void onError(int loadType, String msg) {
        // Values other than 0, 1 and 3 leave the state unchanged.
        if (loadType == 0) {
            state = LoadState.RefreshFailed;
        } else if (loadType == 1) {
            state = LoadState.LoadDataFailed;
        } else if (loadType == 3) {
            state = LoadState.LoadMoreFailed;
        }
    }

    @DebugLog
    protected abstract void onViewAttached();

    /**
     * Host page adapter.
     *
     * @param adapter the adapter
     */
    protected void setAdapter(HeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Attach to host page.
     */
    public void attach(Context context) {
        if (context == null)
            throw new NullPointerException("context must not be null!");

        this.context = context;
        // Subclasses must override createModel and return a non-null bridge, or attach throws.
        this.model = createModel();

        if (model == null)
            throw new NullPointerException("mModel must not be null!");
        this.model.attachPresenter(this);
    }

    public Context getApplicationContext() {
        Context context = null;
        try {
            context = this.context.getApplicationContext();
        } catch (NullPointerException e) {
        }
        return context;
    }

    @DebugLog
    protected ModelBridge createModel() {
        throw new UnsupportedOperationException("createModel() must be overridden!");
    }

    /**
     * Attach presenter view.
     *
     * @param view the view
     */
    public void attachView(PageView view) {
        viewRef = new WeakReference<>(view);
        onViewAttached();
    }

    @Override
    public void onResult(Object view) {
        attachView((PageView) view);
    }

    /**
     * When parent view onPause be called.If a memory issues has occur  recycle memory here.
     */
    public void onPause() {
        //Do nothing
    }

    /**
     * When parent view onResume be called.If a memory issues has been released restore memory here.
     */
    public void onResume() {
        //Do nothing
    }

    /**
     * Detach view.
     */
    @Override
    public void onComplete() {
        if (adapter != null) {
            adapter.setHeaderView(null);
            adapter.setFooterView(null);
        }
        viewRef = null;
    }

    /**
     * Load
     * When Current state==Idle Or a failed state, or a refresh is requested while refreshing
     *
     * @param loadType 0 刷新, 1 加载第一页, 3 加载更多
     */
    @DebugLog
    @Override
    public void load(int loadType) {
        // A new load is accepted when idle or after a failure. A repeated refresh is also accepted
        // while a refresh is running.
        boolean flag = state == LoadState.Idle
                || state == LoadState.LoadDataFailed || state == LoadState.LoadMoreFailed
                || state == LoadState.RefreshFailed
                || (state == LoadState.Refresh && loadType == 0);

        if (flag) {
            if (loadType == 0) {
                state = LoadState.Refresh;
            } else if (loadType == 1) {
                state = LoadState.LoadData;
            } else if (loadType == 3) {
                state = LoadState.LoadMore;
            }
            model.load(loadType);
        }
        // A refresh takes over an ongoing load-more. Example: state LoadMore and loadType 0 gives
        // state Refresh and a new request. Load-more during LoadData is ignored.
        if (state == LoadState.LoadMore && loadType == 0) {
            state = LoadState.Refresh;
            model.load(loadType);
        }
    }

    /**
     * Whether the model has more data.
     *
     * @return the boolean
     */
    @Override
    public boolean hasMore() {
        return model.hasMore();
    }

    /**
     * Destroy.
     */
    public void destroy() {
        if (adapter != null)
            adapter.release();
        // model is used without a null check, so destroy needs attach to have run first.
        model.release();

        viewRef = null;
        state = null;
        context = null;
        model = null;
        adapter = null;
    }

    /**
     * Get View the host view of this adapter.
     *
     * @return the view
     */
    public PageView getView() {
        PageView pv = null;
        try {
            // Returns null when no view is attached, or after the view has been collected.
            pv = (PageView) viewRef.get();
        } catch (NullPointerException e) {
        }
        return pv;
    }

    /**
     * Gets model.
     *
     * @return the model
     */
    public ModelProvider getModel() {
        return model;
    }

    /**
     * Gets adapter.
     *
     * @return the adapter
     */
    public HeaderFooterAdapter getAdapter() {
        return adapter;
    }

    /**
     * Gets state.
     *
     * @return the state
     */
    public LoadState getState() {
        return state;
    }
}
