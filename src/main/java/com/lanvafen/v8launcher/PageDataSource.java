package com.lanvafen.v8launcher;

import com.lanvafen.v8launcher.data.VSPage;

import java.util.List;

/**
 * PageLoader casts its model to this type, so paged loads need a data source that implements it.
 */
public interface PageDataSource extends DataSource {
    /**
     * Get model's url
     *
     * @return the url
     */
    String getUrl();

    /**
     * Notify data changed.
     */
    void notifyDataChanged();

    /**
     * Gets items.
     *
     * @return the items
     */
    List getItems();

    /**
     * Gets page.
     */
    VSPage getPage();

    /**
     * Gets title.
     *
     * @return the title
     */
    String getTitle();

    /**
     * Sets data.
     *
     * @param data the data
     */
    void setData(Object data);

    /**
     * Gets last update time.
     *
     * @return the last update time
     */
    long getLastUpdateTime();

    /**
     * Sets request time.
     *
     * @param duration the duration
     */
    void setRequestTime(long duration);

    /**
     * Sets parse time.
     *
     * @param timeMillis the time millis
     */
    void setParseTime(long timeMillis);

    /**
     * Sets total time.
     *
     * @param timeMillis the time millis
     */
    void setTotalTime(long timeMillis);

    /**
     * Gets current page index
     *
     * @return current page's position
     */
    int getCurrentPage();
}
