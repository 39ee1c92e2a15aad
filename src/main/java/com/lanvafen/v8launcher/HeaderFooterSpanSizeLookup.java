/*
 * Gives grid span sizes for HeaderFooterAdapter rows. Header, footer and loading rows fill the
 * whole row, and a data row takes its item's own span size when the item implements
 * SpanSizeProvider, otherwise the full row.
 */
package com.lanvafen.v8launcher;

public class HeaderFooterSpanSizeLookup extends android.support.v7.widget.GridLayoutManager.SpanSizeLookup {
    private HeaderFooterAdapter adapter;
    private int spanCount;

    public HeaderFooterSpanSizeLookup(HeaderFooterAdapter adapter, int spanCount) {
        if (adapter == null)
            throw new NullPointerException();

        if (spanCount <= 0)
            throw new IllegalArgumentException();

        this.spanCount = spanCount;
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        int size = spanCount;
        switch (adapter.getItemViewType(position)) {
            case HeaderFooterAdapter.VIEW_TYPE_HEADER:
            case HeaderFooterAdapter.VIEW_TYPE_FOOTER:
            case HeaderFooterAdapter.VIEW_TYPE_LOADING:
                size = spanCount;
                break;
            default:
                // Undo the header offset: with a header, adapter position 3 maps to data item 2.
                int dataPosition = position - (adapter.hasHeader() ? 1 : 0);
                Object dataItem = adapter.getDataItem(dataPosition);
                // A null dataSource yields view type -99, which lands here with a null item and so
                // gets the full span.
                size = (dataItem == null || !(dataItem instanceof SpanSizeProvider)) ? spanCount : ((SpanSizeProvider) dataItem).getSpanSize();
                break;
        }
        return size;
    }
}
