package com.lanvafen.v8launcher.utils;

/**
 * Dimension conversions.
 */
public class DimensionUtils {

    /**
     * A size in pixels as a Paint text size, which is also in pixels.
     */
    public static float toTextSize(int pixels) {
        return (float) pixels;
    }
}
