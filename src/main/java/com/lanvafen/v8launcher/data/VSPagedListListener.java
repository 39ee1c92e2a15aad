/*
 * Callback that VSPagedList.notifyListener uses to report the list.
 */
package com.lanvafen.v8launcher.data;

public interface VSPagedListListener {

    void onListChanged(VSPagedList mList);
}
