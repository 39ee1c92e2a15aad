package com.lanvafen.v8launcher;

import android.graphics.drawable.Drawable;

class ThemedIconItem extends DrawableCompatHoneycombImpl {

    /**
     * Both calls pass straight through to delegate unchanged.
     */
    @Override
    public void jumpToCurrentState(Drawable drawable) {
        delegate.jumpToCurrentState(drawable);
    }

    @Override
    public Drawable wrap(Drawable drawable) {
        return delegate.wrapDrawable(drawable);
    }

}
