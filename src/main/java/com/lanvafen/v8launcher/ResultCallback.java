/*
 * Callback with separate hooks for a result and for completion.
 */
package com.lanvafen.v8launcher;

public interface ResultCallback {
    void onResult(Object result);
    void onComplete();
}
