/*
 * Forwards row clicks to the item-click listener with the holder's data position, read at click
 * time.
 */
package com.lanvafen.v8launcher;

import android.view.View;

class ItemClickHandler implements View.OnClickListener {
    final ItemViewHolder holder;
    final OnItemClickListener listener;

    ItemClickHandler(ItemViewHolder holder, OnItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // -1 marks a row not bound to a data item, and clicks on it are ignored.
        if (listener == null || holder.position == -1) return;
        listener.onItemClick(holder.position);
    }
}
