package com.lanvafen.v8launcher.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;

import hugo.weaving.DebugLog;

import java.util.ArrayList;

/**
 * View 工具
 */
public class ViewUtils {
    /**
     * Evaluated once when the class loads. Level 23 is Android 6.0, 21 is 5.0, 19 is 4.4.
     */
    public final static boolean ANDROID_6_PLUS = Build.VERSION.SDK_INT >= 23;
    public final static boolean ANDROID_5_1_PLUS = Build.VERSION.SDK_INT >= 22;
    public final static boolean ANDROID_5_PLUS = Build.VERSION.SDK_INT >= 21;
    public final static boolean ANDROID_4_4_PLUS = Build.VERSION.SDK_INT >= 19;
    public final static boolean ANDROID_4_3_PLUS = Build.VERSION.SDK_INT >= 18;
    public final static boolean ANDROID_4_2_PLUS = Build.VERSION.SDK_INT >= 17;
    private static final String TAG = ViewUtils.class.getSimpleName();

    /**
     * The decor view must already be laid out, or the drawing cache has nothing to copy.
     */
    @DebugLog
    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();

        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();         //  获取屏幕长和高
        display.getSize(size);

        view.setDrawingCacheEnabled(true);
        Bitmap tmpBitmap = view.getDrawingCache();

        // From API 21 the whole cache is copied. Below that, rows are cut from the top of the
        // visible frame. For example, frame.top 50 and height 1870 keep rows 50 to 1919 at display
        // width.
        Bitmap bitmap = ANDROID_5_PLUS?Bitmap.createBitmap(tmpBitmap):Bitmap.createBitmap(tmpBitmap, 0, frame.top, size.x, frame.height());

        // The cache is freed only after the copy above has been made from it.
        view.destroyDrawingCache();

        return bitmap;
    }

    /**
     * Convert a coordinate relative to the global coordinate system of the window
     * down to this view.
     * 窗口的全局坐标系统中一个坐标转换为视图中的一个坐标
     * <p/>
     * This method converts the x and y components in the physical coordinate space of the screen for a given View.
     * 这种方法将屏幕中给定的View坐标系统中的x、y分量
     * @param descendant    A view to act as a coordinate reference for the locations [x, y]. 从哪个控件为起点坐标开始
     * @param root          The ancestor view [descendant]'s coordinates got to. 目标控件
     * @param coords        A L-2 element container array for the positions x,y   X和Y的点坐标
     */
    public static void convertPointToDescendant(View descendant, View root, int[] coords) {
        // Collect the views from the descendant up to the root.
        ArrayList<View> ancestors = new ArrayList<>();
        float[] point = new float[2];
        point[0] = coords[0];
        point[1] = coords[1];

        // root must be descendant itself or one of its ancestors; the walk has no other stop.
        for (View v = descendant; v != root; v = (View) v.getParent()) {
            ancestors.add(v);
        }
        ancestors.add(root);

        // OK, reverse ancestor indexing.
        int nAncestors = ancestors.size();
        Matrix desMatrix = new Matrix();
        // Walks from root down to descendant. At each step it adds the parent's scroll, subtracts
        // the child's offset, and then applies the inverse of the child's matrix. This reverses
        // the steps in convertPointToAncestor.
        for (int i = nAncestors - 1; i >= 0; i--) {
            View obj = ancestors.get(i);
            View child = null;
            if (i > 0) {
                child = ancestors.get(i - 1);
            }

            //do transforms 做窗口滑动变换
            point[0] += obj.getScrollX(); //视图的滚动距离
            point[1] += obj.getScrollY();
            if (child != null) {
                point[0] -= child.getLeft();  //取得它相对于父View的Left,Top坐标
                point[1] -= child.getTop();   //取得它相对于父View的Left,Top坐标

                // Apply the inverse of the child's matrix.
                Matrix m = child.getMatrix();
                m.invert(desMatrix); //逆转矩阵，设置desMatrix

                desMatrix.mapPoints(point);
            }
        }

        // Rounds to the nearest pixel, so the conversion can be off by up to half a pixel.
        coords[0] = Math.round(point[0]);
        coords[1] = Math.round(point[1]);
    }

    /**
     * Converts a point in the descendant's coordinates to the root's coordinates.
     * @param descendant                起点控件
     * @param root                      目标控件
     * @param coords                    点坐标
     * @param includeRotationScroll     是否也减去起点控件自身的滚动距离
     */
    public static void convertPointToAncestor(View descendant, View root, int[] coords, boolean includeRotationScroll) {

        View v;
        float[] point = new float[2];

        ArrayList<View> ancestors = new ArrayList<>();

        point[0] = coords[0];
        point[1] = coords[1];

        // Calculate all ancestors from the descendant until the Root is reached.
        v = descendant;
        // Also stops at the top of the hierarchy. If root is not an ancestor, root is still
        // appended and its transform is applied.
        while ((v != root) && (v != null)) {
            ancestors.add(v);
            v = (View) v.getParent();
        }
        ancestors.add(root);

        final int n = ancestors.size();
        for (int i = 0; i < n; i++) {
            v = ancestors.get(i);

            // The descendant's own scroll is subtracted only when includeRotationScroll is true;
            // every ancestor's scroll always is.
            if (v != descendant || includeRotationScroll) {
                point[0] -= v.getScrollX();
                point[1] -= v.getScrollY();
            }

            // Order per view: scroll, then the view's matrix, then its offset within the parent.
            v.getMatrix().mapPoints(point);
            point[0] += v.getLeft();
            point[1] += v.getTop();
        }

        coords[0] = Math.round(point[0]);
        coords[1] = Math.round(point[1]);
    }
}
