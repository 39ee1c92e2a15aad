package com.lanvafen.v8launcher;

/**
 * Positions are data indices; the adapter removes the header offset before calling these.
 */
public interface DataSource {
    /**
     * Gets item.
     *
     * @param position the position
     * @return the item
     */
    Object getItem(int position);

    /**
     * Has more boolean.
     *
     * @return the boolean
     */
    boolean hasMore();

    /**
     * Gets item view type.
     *
     * @param position the position
     * @return the item view type
     */
    int getItemViewType(int position);

    /**
     * Gets count.
     *
     * @return the count
     */
    int getCount();

    /**
     * Release.
     */
    void release();
}
