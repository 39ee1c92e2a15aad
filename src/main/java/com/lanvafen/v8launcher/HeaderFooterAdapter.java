package com.lanvafen.v8launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hugo.weaving.DebugLog;

/**
 * The type Header footer adapter.
 */
public class HeaderFooterAdapter extends android.support.v7.widget.RecyclerView.Adapter {
    /**
     * The constant view type for header.
     */
    public static final int VIEW_TYPE_HEADER = 425;
    /**
     * The constant view type for footer.
     */
    public static final int VIEW_TYPE_FOOTER = 650;
    /**
     * The constant view type for loading.
     */
    public static final int VIEW_TYPE_LOADING = 1025;
    /**
     * The constant TAG.
     */
    public static final String TAG = HeaderFooterAdapter.class.getSimpleName();
    /**
     * The Data source used for this adapter.
     */
    protected DataSource dataSource;
    /**
     * The Header view used for this adapter.
     */
    private View headerView;
    /**
     * The Footer view used for this adapter.
     */
    private View footerView;
    /**
     * The Inflater used for this adapter.
     */
    private LayoutInflater inflater;
    /**
     * The Context used for this adapter.
     */
    private Context context;
    /**
     * The View factory used for this adapter.
     */
    private ViewFactory viewFactory;
    /**
     * The Item click listener used for this adapter.
     */
    private OnItemClickListener itemClickListener;
    /**
     * The Mode.
     * MODE_SHOW_ALL: 始终显示
     * MODE_SHOW_DATA:只有数据的时候才显示，
     * MODE_SHOW_LOADING:当数据源中所有页面都加载完成后隐藏否则显示
     */
    private int mode = MODE_SHOW_ALL;
    /**
     * The constant MODE_SHOW_ALL.
     * MODE_SHOW_ALL: 始终显示
     */
    public static final int MODE_SHOW_ALL = 0x0000;
    /**
     * The constant MODE_SHOW_DATA.
     * MODE_SHOW_DATA:只有数据的时候才显示，
     */
    public static final int MODE_SHOW_DATA = 0x0001;
    /**
     * The constant MODE_SHOW_LOADING.
     * MODE_SHOW_LOADING:当数据源中所有页面都加载完成后隐藏否则显示
     */
    public static final int MODE_SHOW_LOADING = 0x0002;

    /**
     * A null context or factory fails here rather than on the first view creation.
     */
    public HeaderFooterAdapter(Context context, ViewFactory viewFactory) {
        if (context == null || viewFactory == null) throw new NullPointerException();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.viewFactory = viewFactory;
    }

    private boolean isHeaderPosition(int position) {
        // The header, when present, is always row 0.
        return hasHeader() && position == 0;
    }

    private boolean isFooterPosition(int position) {
        // The footer, when present, is always the last row, after the loading row.
        return hasFooter() && getItemCount() - 1 == position;
    }

    private int getDataCount() {
        // With no data source the adapter shows no data rows.
        return dataSource == null ? 0 : dataSource.getCount();
    }

    /**
     * Gets data item.
     *
     * @param position the position
     * @return the data item
     */
    final Object getDataItem(int position) {
        return dataSource == null ? null : dataSource.getItem(position);
    }

    private boolean hasMoreData() {
        return dataSource == null ? false : dataSource.hasMore();
    }

    /**
     * Gets the item count, including header, footer and the loading item.
     *
     * @return the item count
     */
    @Override
    public int getItemCount() {
        // Rows are laid out as header, data rows, loading row, then footer. Example: MODE_SHOW_ALL
        // with 10 items, header and footer gives 10 + 1 + 2 = 13.
        int mCount = 0;
        if (mode == MODE_SHOW_ALL) {//始终显示加载更多
            int count = getDataCount();
            // With 0 items the loading row is hidden too, so only header and footer remain.
            mCount = (count == 0) ? 0 : count + 1;
        } else if (mode == MODE_SHOW_LOADING) {//数据加载完成后消失
            int count = getDataCount();
            // The loading row stays only while the data source reports more pages.
            mCount = count + (hasMoreData() ? 1 : 0);
        } else if (mode == MODE_SHOW_DATA) {//不显示加载更多
            // No loading row in this mode; any other mode value counts only header and footer.
            mCount = getDataCount();
        }

        // Header and footer are counted in every mode, even with no data.
        mCount += (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
        return mCount;
    }

    /**
     * Gets the data view type from the data source.
     *
     * @param position the position
     * @return -99 dataSource == null
     * 0~n => itemViewType
     */
    private int getDataViewType(int position) {
        // -99 marks a missing data source. createViewHolder builds a placeholder TextView for it.
        return dataSource == null ? -99 : dataSource.getItemViewType(position);
    }

    /**
     * Gets item view type.
     * <p/>
     * header-> 425
     * footer-> 650
     * loading-> 1025
     *
     * @param position the position
     * @return the item view type
     */
    @Override
    public int getItemViewType(int position) {
        int vt;
        // Header and footer are checked first, so row 0 and the last row never reach the data
        // source.
        if (isHeaderPosition(position)) {
            vt = VIEW_TYPE_HEADER;
        } else if (isFooterPosition(position)) {
            vt = VIEW_TYPE_FOOTER;
        } else {
            int dataPosition = position - (hasHeader() ? 1 : 0);
            // The row just past the data is the loading row. Data view types must not equal 425,
            // 650, 1025 or -99, or createViewHolder would treat them as special rows.
            vt = dataPosition == getDataCount() ? VIEW_TYPE_LOADING : getDataViewType(dataPosition);
        }
        return vt;
    }

    /**
     * 分配ViewHolder
     */
    @Override
    @DebugLog
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(android.support.v7.widget.RecyclerView.ViewHolder holder) {
        // The cast assumes every holder was made by createViewHolder.
        attachViewHolder((ItemViewHolder) holder);
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    @DebugLog
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    /**
     * Sets header view.
     *
     * @param headerView the header view
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    /**
     * Attach view holder.
     *
     * @param viewHolder the view holder
     */
    public void attachViewHolder(ItemViewHolder viewHolder) {
        // Only views that implement ItemBinder get the attach callback.
        if (viewHolder.itemView instanceof ItemBinder) {
            ((ItemBinder) viewHolder.itemView).onAttach();
        }
    }

    /**
     * Bind item.
     *
     * @param vh       the vh
     * @param position the position
     */
    @DebugLog
    public void bindItem(ItemViewHolder vh, int position) {
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            // Reset first so a recycled holder on a loading row keeps no stale data position, and
            // its clicks are ignored.
            vh.position = -1;
            int dataPosition = position - (hasHeader() ? 1 : 0);
            // The loading row's data position equals the count, so it is bound to no item.
            if (dataSource != null && dataPosition < getDataCount()) {
                Object dataItem = getDataItem(dataPosition);
                // Stores the position without the header offset, which is the index
                // DataSource.getItem expects.
                vh.position = dataPosition;
                if (vh.itemView instanceof ItemBinder) {
                    bindItemView((ItemBinder) vh.itemView, dataItem);
                }
            }
        }
    }

    /**
     * 绑定item view，子类可以重写此方法
     *
     * @param itemBinder the item binder
     * @param dataItem   the data item
     */
    @DebugLog
    public void bindItemView(ItemBinder itemBinder, Object dataItem) {
        if (itemBinder != null) {
            itemBinder.bind(dataItem);
        }
    }

    /**
     * Sets data source.
     *
     * @param dataSource the data source
     */
    public void setDataSource(DataSource dataSource) {
        // Switching sources leaves header, footer and mode unchanged.
        this.dataSource = dataSource;
    }

    /**
     * Sets footer view.
     *
     * @param footerView the footer view
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    /**
     * Create view holder item view holder.
     *
     * @param parent   the parent
     * @param viewType the view type
     * @return the item view holder
     */
    @DebugLog
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder vh;
        // The header and footer holders reuse the views that were set, and get no click listener.
        if (viewType == VIEW_TYPE_HEADER) {
            vh = new ItemViewHolder(headerView, null);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            vh = new ItemViewHolder(footerView, null);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = inflater.inflate(R.layout.list_item_loading_layout, parent, false);
            vh = new ItemViewHolder(view, null);
        } else if (viewType == -99) {
            TextView view = new TextView(context);
            // A plain TextView keeps the list from crashing while no data source is set.
            vh = new ItemViewHolder(view, null);
        } else {
            View view = viewFactory.createView(viewType, parent);
            // Rethrown with the view type attached, so a failing factory view can be traced to its
            // type.
            try {
                vh = new ItemViewHolder(view, itemClickListener);
            } catch (Exception e) {
                throw new RuntimeException("Type:" + viewType + "--->" + e.toString());
            }
        }
        return vh;
    }

    /**
     * Sets mode.
     *
     * @param mode the mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Release.
     */
    public void release() {
        // Afterwards hasHeader and hasFooter return false and the data count is 0.
        setDataSource(null);
        this.context = null;
        this.headerView = null;
        this.footerView = null;
        this.inflater = null;
    }

    /**
     * Has header boolean.
     *
     * @return the boolean
     */
    public boolean hasHeader() {
        return headerView != null;
    }

    /**
     * Has footer boolean.
     *
     * @return the boolean
     */
    public boolean hasFooter() {
        return footerView != null;
    }
}
