package com.lanvafen.v8launcher;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Each method takes the target Drawable as its first argument.
 */
interface DrawableCompat2 {
    void jumpToCurrentState(Drawable d);

    void setHotspot(Drawable d, float x, float y);

    void setTint(Drawable d, int color);

    void setHotspotBounds(Drawable d, int left, int top, int right, int bottom);

    void setTintList(Drawable d, ColorStateList tint);

    void setTintMode(Drawable d, PorterDuff.Mode tintMode);

    void setAutoMirrored(Drawable d, boolean mirrored);

    boolean isAutoMirrored(Drawable d);

    Drawable wrap(Drawable d);

    int getLayoutDirection(Drawable drawable);
}
