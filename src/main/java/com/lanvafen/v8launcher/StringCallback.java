package com.lanvafen.v8launcher;

import android.support.annotation.WorkerThread;

// this callback method may be called in background thread, and you should do relative tasks in subclasses.
public interface StringCallback {

    @WorkerThread void onSuccess(String s);

    @WorkerThread void onFailure(String errorMessage);

}
