package com.lanvafen.v8launcher;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Forwards drawable operations to an implementation chosen by the platform version.
 */
public final class DrawableCompat {

    /**
     * Every branch below assigns this, so it is never null once the class has loaded.
     */
    static DrawableCompat2 implementation;

    static {
        // Chosen once, when the class loads. Levels are tested from highest to lowest and the
        // first match wins, so SDK 22 gets DrawableCompatApi21 and SDK 4 gets the base
        // implementation.
        final int version = Build.VERSION.SDK_INT;
        if (version >= 23) {
            implementation = new DrawableCompatApi23();
        } else if (version >= 21) {
            implementation = new DrawableCompatApi21();
        } else if (version >= 19) {
            implementation = new DrawableCompatApi19();
        } else if (version >= 17) {
            implementation = new DrawableCompatApi17();
        } else if (version >= 11) {
            implementation = new DrawableCompatApi11();
        } else if (version >= 5) {
            implementation = new DrawableCompatApi5();
        } else {
            implementation = new DrawableCompatBaseImpl();
        }
    }

    public static void jumpToCurrentState(@NonNull Drawable drawable) {
        implementation.jumpToCurrentState(drawable);
    }

    public static void setHotspot(@NonNull Drawable drawable, float pageX, float pageY) {
        implementation.setHotspot(drawable, pageX, pageY);
    }

    public static void setTint(@NonNull Drawable drawable, @ColorInt int color) {
        implementation.setTint(drawable, color);
    }

    public static void setHotspotBounds(@NonNull Drawable drawable, int left, int top, int right, int bottom) {
        implementation.setHotspotBounds(drawable, left, top, right, bottom);
    }

    public static void setTintList(@NonNull Drawable drawable, @Nullable ColorStateList tint) {
        implementation.setTintList(drawable, tint);
    }

    public static void setTintMode(@NonNull Drawable drawable, @Nullable PorterDuff.Mode tintMode) {
        implementation.setTintMode(drawable, tintMode);
    }

    public static void setAutoMirrored(@NonNull Drawable drawable, boolean mirrored) {
        implementation.setAutoMirrored(drawable, mirrored);
    }

    public static boolean isAutoMirrored(@NonNull Drawable drawable) {
        return implementation.isAutoMirrored(drawable);
    }

    public static Drawable wrap(@NonNull Drawable input) {
        return implementation.wrap(input);
    }

    public static int getLayoutDirection(@NonNull Drawable drawable) {
        return implementation.getLayoutDirection(drawable);
    }
}
