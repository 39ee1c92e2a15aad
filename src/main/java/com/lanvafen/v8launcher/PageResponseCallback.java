package com.lanvafen.v8launcher;

/**
 * The type Page response callback.
 */
class PageResponseCallback implements StringCallback {
    /**
     * The Loader.
     * <p/>
     * 拥有者
     */
    final PageLoader loader;
    /**
     * The load type.
     * <p/>
     * 当前加载类型
     */
    final int loadType;

    /**
     * Instantiates a new Page response callback.
     *
     * @param loader the loader
     * @param loadType the load type
     */
    PageResponseCallback(PageLoader loader, int loadType) {
        this.loader = loader;
        this.loadType = loadType;
    }

    /**
     * On success.
     *
     * @param result the result
     */
    @Override
    public void onSuccess(String result) {
        // Turns the start timestamp into elapsed time. Example: started at 1000, done at 1350,
        // gives 350.
        loader.requestDuration = System.currentTimeMillis() - loader.requestDuration;
        loader.responseTime = System.currentTimeMillis();
        // Cleared before parsing, so another request may start while this response is parsed.
        loader.loading = false;
        ParseTask task = new ParseTask(this, result);
        // Parsing runs on the loader thread and delivery on the main thread.
        ThreadHelper.getInstance().runOnLoaderThread(new DispatchTask(this, task));
    }

    /**
     * On failure.
     *
     * @param msg the msg
     */
    @Override
    public void onFailure(String msg) {
        loader.loading = false;
        loader.notifyError(loadType, msg);
    }
}
