/*
 * Builds a server-backed paged list and keeps its adapter and view in step with its loads.
 * createModel pairs an empty VSPagedList of the item class with a PageLoader for the url.
 * onViewAttached wraps that list in a HeaderFooterAdapter and hands it to the view. start asks for
 * page 1. Each state change, count change or error then redraws the adapter, and state changes and
 * errors also tell the view which load type ended, with success true or false.
 */
package com.lanvafen.v8launcher;

import android.support.v7.widget.RecyclerView;

import com.lanvafen.v8launcher.data.VSPagedList;
import com.lanvafen.v8launcher.data.VSPagedListBuilder;

/**
 * Presenter of a paged list from the server: a {@link VSPagedList} filled by a {@link PageLoader}
 * and shown through a {@link HeaderFooterAdapter} in the attached {@link PageView}.
 */
public class ListPresenter extends BasePresenter {
    private final boolean loadMoreEnabled;
    private final boolean refreshEnabled;
    private final String url;
    private final Class itemClass;
    private final RecyclerView.ItemDecoration itemDecoration;

    ListPresenter(ListPresenterBuilder builder) {
        this.loadMoreEnabled = builder.loadMoreEnabled;
        this.refreshEnabled = builder.refreshEnabled;
        this.url = builder.url;
        this.itemClass = builder.itemClass;
        this.itemDecoration = builder.itemDecoration;
    }

    /**
     * Loads the first page.
     */
    public void start() {
        load(1);
    }

    @Override
    protected ModelBridge createModel() {
        VSPagedList list = new VSPagedListBuilder().setItemType(itemClass).build();
        // pageable follows loadMoreEnabled, so with load-more off no page number is added and no
        // further pages load; the cache is always used.
        PageLoader loader = new PageLoaderBuilder().url(url).clz(itemClass)
                .pageable(loadMoreEnabled).useCache(true).build();
        return new ModelBridge(list, loader);
    }

    @Override
    protected void onViewAttached() {
        PageView view = getView();
        // Without a view or a model, no adapter is built or shown.
        if (view == null || model == null) {
            return;
        }
        HeaderFooterAdapter listAdapter = new HeaderFooterAdapter(context, view.getViewFactory());
        listAdapter.setDataSource(model.getModel());
        // The loading row shows only while the server has more pages.
        listAdapter.setMode(loadMoreEnabled ? HeaderFooterAdapter.MODE_SHOW_LOADING : HeaderFooterAdapter.MODE_SHOW_DATA);
        setAdapter(listAdapter);
        view.showList(listAdapter, itemDecoration, refreshEnabled, loadMoreEnabled);
    }

    @Override
    public void onStateChanged(int loadType) {
        super.onStateChanged(loadType);
        // There is no adapter to notify until a view has attached, so the redraw is guarded.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        PageView view = getView();
        if (view != null) {
            // true marks a successful end; onError reports the same load type with false.
            view.onLoadFinished(loadType, true);
        }
    }

    /**
     * A refresh emptied the list before the new first page is parsed.
     */
    @Override
    public void onDataCountChanged(int loadType, int oldCount) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int loadType, String msg) {
        super.onError(loadType, msg);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        PageView view = getView();
        if (view != null) {
            view.onLoadFinished(loadType, false);
        }
    }

    @Override
    public void release() {
        // destroy runs only once a model exists, so releasing a presenter that never built one
        // does nothing.
        if (model != null) {
            destroy();
        }
    }
}
