/*
 * Carries one model event, chosen by an integer message type, to a LauncherCallbacks object when
 * run. The payload is cast to the type the selected callback takes, so a payload of the wrong type
 * fails with ClassCastException only when run executes, not at construction.
 */
package com.lanvafen.v8launcher.LaunchModel;

import com.lanvafen.v8launcher.data.LauncherItem;

import java.util.ArrayList;

class LauncherTaskRunnable implements Runnable {

    final LauncherModel model;
    final int messageType;
    final LauncherCallbacks callbacks;
    final Object payload;

    LauncherTaskRunnable(LauncherModel model, int what, LauncherCallbacks cb, Object message) {
        this.model = model;
        messageType = what;
        callbacks = cb;
        payload = message;
    }

    @Override
    public void run() {
        // A type with no case here, such as 1, returns without calling any callback.
        switch (messageType) {
            case 100:
                callbacks.onScreensBound((ArrayList<Integer>) payload);
                break;
            case 101:
                callbacks.onScreensAdded((ArrayList<Integer>) payload);
                break;
            case 104:
                callbacks.onItemsChanged((ArrayList<LauncherItem>) payload);
                break;
            // Codes 2, 102 and 103 all reach onItemsLoaded with a list of items.
            case 2:
                callbacks.onItemsLoaded((ArrayList<LauncherItem>) payload);
                break;
            case 102:
                callbacks.onItemsLoaded((ArrayList<LauncherItem>) payload);
                break;
            case 103:
                callbacks.onItemsLoaded((ArrayList<LauncherItem>) payload);
                break;
            case 6:
                callbacks.onReady();
                break;
            case 3:
                // Type 3 expects a single LauncherItem, not a list.
                callbacks.onItemRemoved((LauncherItem) payload);
                break;

            case 105:
                callbacks.onPrepare();
                break;

            case 106:
                callbacks.onFinish();
                break;

            case 107:
                callbacks.onLoading();
                break;
        }
    }
}
