/*
 * Wires a list screen to the presenter of its host activity. In onViewCreated the fragment looks
 * up the views, takes the ListPresenter from a BaseListActivity host and hands itself to the
 * presenter through onResult. The presenter then drives it through the PageView calls: showList
 * builds the grid and onLoadFinished stops the refresh spinner. Loads are requested back through
 * presenter.load from pull-to-refresh and from the scroll listener. onDestroyView calls
 * presenter.onComplete before the views are dropped.
 */
package com.lanvafen.v8launcher;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The list of a {@link BaseListActivity}: a RecyclerView of server items under pull-to-refresh,
 * loading the next page when its last row comes into view. Rows are chosen by the item's css.
 */
public class ItemListFragment extends Fragment implements PageView, ViewFactory,
        SwipeRefreshLayout.OnRefreshListener {
    /** Row kinds by css: a theme card, a Facebook ad card, an AdMob banner, a "more" link. */
    public static final int CSS_NORMAL = 1;
    public static final int CSS_FACEBOOK = 2;
    public static final int CSS_ADMOB_BANNER = 3;
    public static final int CSS_MORE = 4;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Stays null when the host is not a BaseListActivity or has no presenter; every use checks for
     * that.
     */
    private ListPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The listener is set even without a presenter; onRefresh then just stops the spinner.
        refreshLayout.setOnRefreshListener(this);
        Activity activity = getActivity();
        if (activity instanceof BaseListActivity) {
            presenter = ((BaseListActivity) activity).getPresenter();
            if (presenter != null) {
                presenter.onResult(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.onComplete();
        }
        // With the views nulled, a late showList does nothing and a late onLoadFinished skips the
        // spinner.
        recyclerView = null;
        refreshLayout = null;
        super.onDestroyView();
    }

    @Override
    public ViewFactory getViewFactory() {
        // Rows are inflated by this fragment itself through createView.
        return this;
    }

    @Override
    public View createView(int viewType, ViewGroup parent) {
        int layout;
        // Any view type other than 2, 3 or 4 gets the normal theme row.
        if (viewType == CSS_FACEBOOK) {
            layout = R.layout.list_item_theme_facebook;
        } else if (viewType == CSS_ADMOB_BANNER) {
            layout = R.layout.list_item_theme_admob;
        } else if (viewType == CSS_MORE) {
            layout = R.layout.list_item_theme_more;
        } else {
            layout = R.layout.list_item_theme_normal;
        }
        // The RecyclerView attaches the row itself, so attachToRoot stays false.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    public void showList(HeaderFooterAdapter adapter, RecyclerView.ItemDecoration decoration,
                         boolean refreshEnabled, boolean loadMoreEnabled) {
        if (recyclerView == null) {
            return;
        }
        // A one-column grid whose span lookup is built from the adapter and a span count of 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(adapter, 1));
        recyclerView.setLayoutManager(layoutManager);
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(adapter);
        // refreshEnabled switches pull-to-refresh off or on for this list.
        refreshLayout.setEnabled(refreshEnabled);
        if (loadMoreEnabled) {
            recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager));
        }
    }

    @Override
    public void onLoadFinished(int loadType, boolean success) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            // A pull asks for load type 0; the spinner stops when the presenter reports
            // onLoadFinished.
            presenter.load(0);
        } else {
            // With no presenter, nothing would call onLoadFinished, so the spinner is stopped
            // here.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Asks for the next page once the last row (the loading row) is in view.
     */
    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        private final GridLayoutManager layoutManager;

        LoadMoreScrollListener(GridLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // onScrolled fires on every scroll step, so only the Idle state keeps one load at a
            // time. For example, with 20 rows, last visible position 19 ≥ 19 asks for load type 3
            // while hasMore holds.
            int count = layoutManager.getItemCount();
            if (presenter != null && count > 0
                    && layoutManager.findLastVisibleItemPosition() >= count - 1
                    && presenter.getState() == LoadState.Idle && presenter.hasMore()) {
                presenter.load(3);
            }
        }
    }
}
