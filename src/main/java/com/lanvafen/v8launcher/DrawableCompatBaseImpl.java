package com.lanvafen.v8launcher;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

class DrawableCompatBaseImpl implements DrawableCompat2 {
    @Override
    public void jumpToCurrentState(Drawable drawable) {
    }

    @Override
    public void setTint(Drawable drawable, int tintColor) {
        AppItem2.setTint(drawable, tintColor);
    }

    @Override
    public void setHotspot(Drawable drawable, float x, float y) {
    }

    @Override
    public void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
    }

    @Override
    public void setTintList(Drawable drawable, ColorStateList tint) {
        AppItem2.setTintList(drawable, tint);
    }

    @Override
    public void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        AppItem2.setTintMode(drawable, tintMode);
    }

    @Override
    public void setAutoMirrored(Drawable drawable, boolean mirrored) {
    }

    @Override
    public boolean isAutoMirrored(Drawable drawable) {
        return false;
    }

    @Override
    public int getLayoutDirection(Drawable drawable) {
        return 0;
    }

    @Override
    public Drawable wrap(Drawable drawable) {
        return AppItem2.wrap(drawable);
    }
}
