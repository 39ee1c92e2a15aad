package com.lanvafen.v8launcher;

/**
 * Implemented by item views; the adapter calls both methods on them.
 */
public interface ItemBinder {
    /**
     * Bind.
     *
     * @param item the item
     */
    void bind(Object item);

    void onAttach();
}
