/*
 * Row holder for HeaderFooterAdapter that keeps the bound data position, -1 until bound, and
 * installs a click handler only when a listener is given.
 */
package com.lanvafen.v8launcher;

import android.view.View;

public class ItemViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
    /**
     * 数据源的位置，通过此位置可以安全的取到数据源里的数据Object dataItem = getItem(position)
     */
    public int position = -1;

    public ItemViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        if (listener != null) {
            itemView.setOnClickListener(new ItemClickHandler(this, listener));
        }
    }
}
