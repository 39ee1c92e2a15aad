/*
 * Base for loaders that store the context, data source and presenter callback handed over by
 * attach. detach clears all three and the attached flag, which subclasses such as PageLoader check
 * through isAttached before requesting or parsing.
 */
package com.lanvafen.v8launcher;

import android.content.Context;

public abstract class BaseLoader implements DataLoader {
    protected DataSource model;
    protected PresenterCallback callback;
    protected Context context;
    protected boolean attached;

    public BaseLoader() {
    }

    @Override
    public void attach(Context context, DataSource model, PresenterCallback callback) {
        this.context = context;
        this.model = model;
        this.callback = callback;
        this.attached = true;
    }

    @Override
    public void detach() {
        this.model = null;
        this.context = null;
        this.callback = null;
        this.attached = false;
    }

    /**
     * Is attached boolean.
     *
     * @return the boolean
     */
    public boolean isAttached() {
        return attached;
    }
}
