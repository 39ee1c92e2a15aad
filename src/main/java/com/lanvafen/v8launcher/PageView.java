package com.lanvafen.v8launcher;

import android.support.v7.widget.RecyclerView;

/**
 * The screen a list presenter drives; it attaches itself through the presenter's onResult.
 */
public interface PageView {
    /**
     * Makes the row views, by the data's view type.
     */
    ViewFactory getViewFactory();

    /**
     * Shows the list through this adapter, with the decoration (or none) and with pull-to-refresh
     * and load-more as enabled.
     */
    void showList(HeaderFooterAdapter adapter, RecyclerView.ItemDecoration decoration,
                  boolean refreshEnabled, boolean loadMoreEnabled);

    /**
     * A load of this type (0 refresh, 1 first page, 3 more) ended, with data or with an error.
     */
    void onLoadFinished(int loadType, boolean success);
}
