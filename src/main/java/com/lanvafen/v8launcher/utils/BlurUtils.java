/*
 * blur shrinks the bitmap to an eighth on each side, makes sure it holds a mutable ARGB_8888 copy,
 * and runs two rounds of horizontal-then-vertical box passes over its pixel array. The result
 * stays at the reduced size, for the caller to stretch. createBitmap and createBackground return
 * the same as blur.
 */
package com.lanvafen.v8launcher.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurred copies of bitmaps (a screen capture, or the wallpaper) for the layers drawn over the
 * home screen.
 */
public class BlurUtils {
    /** The bitmap is shrunk by this factor before blurring, which also softens it. */
    private static final int DOWNSCALE = 8;
    /**
     * Half the box width, so each output pixel averages 9 neighbours along its line.
     */
    private static final int RADIUS = 4;

    public static Bitmap blur(Bitmap source, Context context) {
        if (source == null || source.isRecycled() || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return null;
        }
        // At least one pixel each way: a 1080 x 1920 capture becomes 135 x 240, and a 5-pixel-wide
        // one stays 1 wide.
        int width = Math.max(1, source.getWidth() / DOWNSCALE);
        int height = Math.max(1, source.getHeight() / DOWNSCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        // When the size is unchanged, createScaledBitmap can return the source itself; the copy
        // keeps setPixels from writing into the caller's bitmap and gives a mutable ARGB_8888 one.
        if (small == source || small.getConfig() != Bitmap.Config.ARGB_8888 || !small.isMutable()) {
            Bitmap copy = small.copy(Bitmap.Config.ARGB_8888, true);
            if (small != source) {
                small.recycle();
            }
            small = copy;
        }

        // The horizontal pass writes pixels into buffer and the vertical pass writes buffer back,
        // so after each round the result is in pixels again.
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Two box passes each way come close to a gaussian blur.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, width, height, true);
            boxBlur(buffer, pixels, width, height, false);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return small;
    }

    public static Bitmap createBitmap(Bitmap source, Context context) {
        return blur(source, context);
    }

    public static Bitmap createBackground(Bitmap source, Context context) {
        return blur(source, context);
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, reading in and writing out; edge
     * pixels are repeated past the border.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = RADIUS * 2 + 1;
        for (int line = 0; line < lines; line++) {
            // Starting sum for position 0: the window -4..4 with its left half clamped, so pixel 0
            // is counted five times.
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                int c = in[index(line, MathUtils.clamp(i, 0, length - 1), width, horizontal)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates each channel, and the alpha average is at most 255,
                // so it fits after the shift.
                out[index(line, i, width, horizontal)] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                // Slides the window one step: it drops the pixel at i-4 and adds the one at i+5,
                // both clamped to the line.
                int cOut = in[index(line, MathUtils.clamp(i - RADIUS, 0, length - 1), width, horizontal)];
                int cIn = in[index(line, MathUtils.clamp(i + RADIUS + 1, 0, length - 1), width, horizontal)];
                a += (cIn >>> 24) - (cOut >>> 24);
                r += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                b += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    /**
     * Pixels are row-major; for columns, line is the x and i is the y.
     */
    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }
}
