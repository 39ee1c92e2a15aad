/*
 * Collects a ListPresenter's settings through chained setters and passes itself to the
 * ListPresenter constructor, which copies each field. Nothing is checked here: unset url, item
 * class and decoration stay null.
 */
package com.lanvafen.v8launcher;

import android.support.v7.widget.RecyclerView;

/**
 * Settings of a {@link ListPresenter}: the list's url and item class, its decoration, and whether
 * it refreshes and loads more.
 */
public class ListPresenterBuilder {
    /**
     * False unless set, which makes the loader non-pageable and the adapter show data with no
     * loading row.
     */
    boolean loadMoreEnabled;
    boolean refreshEnabled;
    String url;
    Class itemClass;
    RecyclerView.ItemDecoration itemDecoration;

    public ListPresenterBuilder setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        return this;
    }

    public ListPresenterBuilder setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        return this;
    }

    public ListPresenterBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ListPresenterBuilder setItemClass(Class itemClass) {
        this.itemClass = itemClass;
        return this;
    }

    public ListPresenterBuilder setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
        return this;
    }

    public ListPresenter build() {
        return new ListPresenter(this);
    }
}
