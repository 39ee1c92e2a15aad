package com.lanvafen.v8launcher.utils;

/**
 * Number helpers.
 */
public class MathUtils {

    /**
     * The value kept within min..max, both ends included.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
}
