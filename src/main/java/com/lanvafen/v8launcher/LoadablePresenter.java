package com.lanvafen.v8launcher;

/**
 * The load codes are the same as DataLoader's: 0, 1 and 3.
 */
public interface LoadablePresenter extends ResultCallback {
    /**
     * Load.
     *
     * @param loadType the load type
     */
    void load(int loadType);

    /**
     * Has More boolean type.
     *
     * @return the boolean
     */
    boolean hasMore();

    /**
     * Free the resources.
     */
    void release();
}
