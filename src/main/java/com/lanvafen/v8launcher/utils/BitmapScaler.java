package com.lanvafen.v8launcher.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Fits a bitmap to a size.
 */
public class BitmapScaler {

    /**
     * Scales the bitmap to cover width x height, keeping its proportions and cutting the overflow
     * evenly from both sides (as a wallpaper fills the screen). With recycleSource the original is
     * recycled once the copy is made.
     */
    public static Bitmap scale(Bitmap source, int width, int height, boolean recycleSource) {
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        if (srcWidth <= 0 || srcHeight <= 0) {
            return source;
        }
        float scale = Math.max(width / (float) srcWidth, height / (float) srcHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - srcWidth * scale) / 2f, (height - srcHeight * scale) / 2f);

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (recycleSource) {
            source.recycle();
        }
        return result;
    }
}
