package com.lanvafen.v8launcher;

/**
 * Receives the data position, excluding the header, and never -1.
 */
public interface OnItemClickListener {
    /**
     * On item click.
     */
    void onItemClick(int position);
}
