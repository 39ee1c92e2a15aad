/*
 * Collects the listener and item type for a VSPagedList; build hands this builder to its
 * constructor, which fails unless an item type was set.
 */
package com.lanvafen.v8launcher.data;

import java.util.List;

public class VSPagedListBuilder {

    protected VSPagedListListener listener;
    protected Class itemType;
    protected VSPage page;
    protected List items;

    public VSPagedList build() {
        return new VSPagedList(this);
    }

    public VSPagedListBuilder setListener(VSPagedListListener listener) {
        this.listener = listener;
        return this;
    }

    public VSPagedListBuilder setItemType(Class type) {
        this.itemType = type;
        return this;
    }

}
