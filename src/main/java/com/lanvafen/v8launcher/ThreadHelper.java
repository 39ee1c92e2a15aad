/*
 * Provides a lazily created singleton for posting work to the main thread or to one background
 * looper thread that starts when the class loads. runOnMainThread runs the task inline when
 * already on the main thread and posts it otherwise. runOnLoaderThread does the reverse: it posts
 * only when called from the main thread and runs the task inline on any other thread.
 */
package com.lanvafen.v8launcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadHelper {

    private static ThreadHelper instance;
    private static Handler mainHandler;
    private static final HandlerThread loaderThread;
    /**
     * Created in the static block, so the loader thread lives for the whole process and runs
     * posted tasks one at a time, in order.
     */
    private static final Handler loaderHandler;
    protected final String tag = this.getClass().getSimpleName();

    static {
        loaderThread = new HandlerThread("ThreadHelper.Loader");
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
    }

    private ThreadHelper() {
    }

    public static ThreadHelper getInstance() {
        // Every call takes the class lock, so concurrent first calls still create only one
        // instance.
        synchronized (ThreadHelper.class) {
            if (ThreadHelper.instance == null) {
                ThreadHelper.instance = new ThreadHelper();
            }
            return ThreadHelper.instance;
        }
    }

    public static Handler getMainHandler() {
        synchronized (ThreadHelper.class) {
            if (ThreadHelper.mainHandler == null) {
                ThreadHelper.mainHandler = new Handler(Looper.getMainLooper());
            }
            return ThreadHelper.mainHandler;
        }
    }

    public void runOnMainThread(final Runnable runnable) {
        if (this.isMainThread()) {
            runnable.run();
            return;
        }
        getMainHandler().post(runnable);
    }

    /**
     * Always posts, even from the main thread, so the runnable runs no sooner than the delay.
     */
    public void postOnMainThreadDelayed(final Runnable runnable, final long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public void runOnLoaderThread(final Runnable runnable) {
        if (this.isMainThread()) {
            ThreadHelper.loaderHandler.post(runnable);
            return;
        }
        runnable.run();
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
