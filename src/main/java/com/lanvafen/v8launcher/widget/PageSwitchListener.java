package com.lanvafen.v8launcher.widget;

import android.view.View;

/**
 * Told by a PagedWorkspace each time its pages come to rest on another page.
 */
public interface PageSwitchListener {

    /**
     * view is the page now shown and index its position among the pages.
     */
    void onPageSwitched(View view, int index);
}
