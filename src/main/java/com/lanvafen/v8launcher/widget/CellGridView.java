/*
 * Lays out LauncherItem cells on a grid of columnCount by rowCount equal slots, draws them through
 * a page-transition matrix picked from shared preferences and driven by scrollProgress, and turns
 * raw touches into taps, double taps, long presses and drags. Geometry flows from setGridLayout
 * into updateCellBounds, which fills cellBounds in row-major order, and then into
 * refreshCellBounds or animateCellsToBounds, which hand each slot rect to the cell at the matching
 * list index. The order of cellList is the slot order, and occupiedIndex reserves an empty slot
 * that shifts later cells one place on. Touch state (down point, pressed cell, previous tap)
 * carries across events, and delayed runnables are posted and cancelled as gestures start and end.
 */
package com.lanvafen.v8launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import com.lanvafen.v8launcher.EaseOutQuartInterpolator;
import com.lanvafen.v8launcher.EventTracker;
import com.lanvafen.v8launcher.AppItem;
import com.lanvafen.v8launcher.BoostItem;
import com.lanvafen.v8launcher.CalendarItem;
import com.lanvafen.v8launcher.ClockItem;
import com.lanvafen.v8launcher.LauncherItem;
import com.lanvafen.v8launcher.FolderItem;
import com.lanvafen.v8launcher.ShortcutClickItem;
import com.lanvafen.v8launcher.TaskClickItem;
import com.lanvafen.v8launcher.WebLinkItem;
import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.data.AppInfo;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class CellGridView extends View {

    /**
     * Set to true when animateCellsToBounds starts a slow AnimatorSet; read through isAnimating.
     */
    protected boolean animating;

    /**
     * Rows and columns of the grid; their product is getMaxCellCount, which stays 0 until
     * setGridLayout runs.
     */
    protected int rowCount;

    protected int columnCount;

    /**
     * Pixel size of one slot; getCellIndexAt returns -1 while either size is not positive.
     */
    protected int cellWidth;

    protected int cellHeight;

    protected final boolean layoutReady;

    /**
     * List index equals slot index: cell i sits in cellBounds[i], or in cellBounds[i + 1] once i
     * reaches occupiedIndex during animateCellsToBounds.
     */
    protected final List<LauncherItem> cellList;

    /**
     * One Rect per slot in row-major order. The rects are reused and rewritten in place, and the
     * same objects are passed to setBaseBounds.
     */
    protected final List<Rect> cellBounds;

    /**
     * Slot held empty for an item being dragged, or -1 when there is none.
     */
    protected int occupiedIndex;

    /**
     * A second ACTION_UP counts as a double tap only if it comes strictly between these two bounds
     * in milliseconds after the previous one (30 and 300).
     */
    private int minTapDuration;

    private int maxTapDuration;

    /**
     * Largest distance in pixels allowed between two taps of a double tap, scaled to the screen
     * density.
     */
    private int doubleTapSlop;

    /**
     * Delay in milliseconds before the pending press or the drag check runs.
     */
    private int dragDelay;

    /**
     * Reset on every ACTION_DOWN, in scheduleLongPress and in cancelLongPress; while it is true at
     * ACTION_UP, all tap handling is skipped.
     */
    boolean longPressTriggered;

    /**
     * Point of the last ACTION_DOWN, used by pickCellAtDown and to measure how far the finger
     * moved by ACTION_UP.
     */
    private float downX;

    private float downY;

    /**
     * Created on first use and then reused for every gesture, with new coordinates each time.
     */
    private LongPressRunnable longPressRunnable;

    private ShortPressRunnable pendingPressRunnable;

    protected final String className;

    private Launcher launcher;

    /**
     * Cell highlighted since ACTION_DOWN; cleared on ACTION_UP and ACTION_CANCEL.
     */
    private LauncherItem pressedCell;

    /**
     * Time and point of the previous ACTION_UP, all -1 before the first one.
     */
    private long lastTapTime;

    private float lastTapX;

    private float lastTapY;

    /**
     * Posted on ACTION_DOWN over a folder in edit mode; clearPendingDrag removes it and resets its
     * target to null and -1.
     */
    private PendingCallRunnable dragCheckRunnable;

    protected DrawFilter drawFilter;

    /**
     * Latest staggered move animation; it is cancelled before a new one starts, so two sets do not
     * drive the cells at once.
     */
    Animator runningAnimator;

    private Interpolator interpolator;

    /**
     * Page offset used by every transform. No range is enforced, though the transforms scale by 1
     * - |p|, so they read it as lying about in -1..1.
     */
    private float scrollProgress;

    /**
     * Reused on every frame; each transform resets the matrix before building on it.
     */
    private final Matrix matrix;

    private final Camera camera;

    private final Paint paint;

    public CellGridView(Context context) {
        this(context, null);
    }

    public CellGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutReady = false;
        className = getClass().getSimpleName();
        cellList = new ArrayList<LauncherItem>();
        cellBounds = new ArrayList<Rect>();
        occupiedIndex = -1;
        scrollProgress = 0F;
        paint = new Paint();
        matrix = new Matrix();
        camera = new Camera();
        runningAnimator = null;
        interpolator = new EaseOutQuartInterpolator();
        lastTapTime = -1;
        lastTapX = -1;
        lastTapY = -1;
        dragCheckRunnable = new PendingCallRunnable(this);
        // Throws ClassCastException unless the hosting Context is a Launcher.
        launcher = (Launcher) context;
        doubleTapSlop = ViewConfiguration.get(context).getScaledDoubleTapSlop();
        maxTapDuration = 300;
        dragDelay = 300;
        minTapDuration = 30;
        // Adds anti-aliasing and bitmap filtering to any canvas it is set on.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Must stay after launcher is assigned, because the edit-mode refresh reads the launcher's
        // layout metrics.
        exitEditMode();
    }

    /**
     * Tilts the page by -p * 30 degrees about the Y axis. For p = 0.5 the angle is -15 degrees and
     * foreshortening is w - w * -0.5 * 0.5 = 1.25w. The camera matrix works about the origin, so
     * preTranslate moves half that width and the vertical center to the origin first, and
     * postTranslate moves the result back to the view center.
     */
    private void applyRotateYTransform(Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();
        final float cx = w * 0.5F;
        final float cy = h * 0.5F;
        final float angle = -scrollProgress * 30F;
        final float foreshortening = (w - w * -scrollProgress * 0.5F);
        matrix.reset();
        camera.save();
        camera.rotateY(angle);
        camera.getMatrix(matrix);
        camera.restore();
        // At angle 0 the camera matrix is already identity, so no recentering is applied.
        if (angle < 0F) {
            matrix.preTranslate(-foreshortening * 0.5F, -cy);
            matrix.postTranslate(cx, cy);
        } else if (angle > 0F) {
            matrix.preTranslate(-foreshortening * 0.5F, -cy);
            matrix.postTranslate(cx, cy);
        }
        canvas.concat(matrix);
    }

    /**
     * Returns true only outside edit mode and only when no widget's icon bounds contain the point.
     * In edit mode it is always false, so double taps never fire while editing.
     */
    private boolean isEmptySpaceAt(float x, float y) {
        boolean empty = false;
        if (!launcher.getWorkSpace().isEditing()) {
            for (int i = 0; i < cellList.size(); i++) {
                LauncherItem cell = cellList.get(i);
                if (cell.getIconBounds().contains((int) x, (int) y) && cell.isWidget()) {
                    return empty;
                }
            }
            empty = true;
        }
        return empty;
    }

    /**
     * The first cell whose bounds contain the point wins. Any type other than AppItem or FolderItem
     * throws.
     */
    void dispatchCellClick(int x, int y) {
        // Hit-tests the full cell bounds from getBounds, not the icon bounds used by the other
        // lookups, and stops at the first cell that contains the point.
        for (int i = 0; i < cellList.size(); i++) {
            LauncherItem cell = cellList.get(i);
            if (cell.getBounds().contains(x, y)) {
                if (cell instanceof AppItem) {
                    ((AppItem) cell).handleTap(x, y);
                } else if (cell instanceof FolderItem) {
                    launcher.showFolderPopup(this, (FolderItem) cell);
                } else {
                    throw new RuntimeException();
                }
                break;
            }
        }
    }

    /**
     * Shrinks the page by 1 - |p| and slides it by p * w. With w = 1000 and p = 0.25, the content
     * is first shifted 250 px left, then scaled by 0.75 about (750, h), the bottom edge. With p =
     * -0.25 the pivot is (250, 0), the top edge. At p = 0 the matrix stays identity.
     */
    private void applyScaleTransform(Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();
        matrix.reset();
        final float distance = scrollProgress * w;
        final float scaleFactor = 1.0F - Math.abs(scrollProgress);
        final float cx = scrollProgress > 0F ? w - distance : -distance;
        if (scrollProgress > 0F) {
            matrix.setScale(scaleFactor, scaleFactor, cx, h);
        } else if (scrollProgress < 0F) {
            matrix.setScale(scaleFactor, scaleFactor, cx, 0F);
        }
        if (scrollProgress != 0F) {
            matrix.preTranslate(-distance, 0F);
        }
        canvas.concat(matrix);
    }

    /**
     * Only the first icon hit is considered. A hit cell reporting isWidget() must be a FolderItem,
     * or the cast throws.
     */
    private boolean handleFolderTap(float x, float y) {
        boolean handled = false;
        for (int i = 0; i < cellList.size(); i++) {
            LauncherItem cell = cellList.get(i);
            if (cell.getIconBounds().contains((int) x, (int) y)) {
                if (cell.isWidget()) {
                    launcher.showFolderPopup(this, (FolderItem) cell);
                    handled = true;
                }
                break;
            }
        }
        // A false result lets ACTION_UP fall through to schedulePendingPress.
        return handled;
    }

    /**
     * Each call posts the shared runnable again with the new point. ACTION_DOWN and ACTION_CANCEL
     * remove it through cancelPendingPress.
     */
    private void schedulePendingPress(float x, float y) {
        if (pendingPressRunnable == null) {
            pendingPressRunnable = new ShortPressRunnable(this);
        }
        pendingPressRunnable.setX(x);
        pendingPressRunnable.setY(y);
        postDelayed(pendingPressRunnable, dragDelay);
    }

    /**
     * Works only outside edit mode. When any icon contains the point, it enters edit mode and
     * drops pressedCell, the cell chosen at ACTION_DOWN, at that point.
     */
    void startDragAt(int x, int y) {
        if (!launcher.getWorkSpace().isEditing()) {
            for (int i = 0; i < cellList.size(); i++) {
                LauncherItem cell = cellList.get(i);
                if (cell.getIconBounds().contains(x, y)) {
                    launcher.enterEditMode();
                    dropCellAt(pressedCell, x, y);
                    break;
                }
            }
        }
    }

    /**
     * Rotates the page by p * 30 degrees about a bottom corner: (w, h) for p < 0 and (0, h) for p
     * > 0. For p = -0.5 that is -15 degrees about the bottom-right corner. At p = 0 no rotation is
     * set.
     */
    private void applyPivotRotate(Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();
        matrix.reset();
        final float degrees = scrollProgress * 30F;
        if (scrollProgress < 0F) {
            matrix.setRotate(degrees, w, h);
        } else if (scrollProgress > 0F) {
            matrix.setRotate(degrees, 0F, h);
        }
        canvas.concat(matrix);
    }

    /**
     * Uses the system long-press timeout. ACTION_DOWN calls cancelLongPress first, so only one
     * long-press callback is queued at a time.
     */
    private void scheduleLongPress(float x, float y) {
        if (longPressRunnable == null) {
            longPressRunnable = new LongPressRunnable(this);
        }
        longPressTriggered = false;
        longPressRunnable.setX(x);
        longPressRunnable.setY(y);
        postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
    }

    /**
     * Runs for a double tap on empty space, outside edit mode only. The first icon hit ends the
     * search; only an AppItem opens the 3D touch menu and logs an event.
     */
    private void dispatchItemClick(int x, int y) {
        if (!launcher.getWorkSpace().isEditing()) {
            for (int i = 0; i < cellList.size(); i++) {
                LauncherItem cell = cellList.get(i);
                if (cell.getIconBounds().contains(x, y)) {
                    if (cell instanceof AppItem) {
                        launcher.show3dTouchMenu(this, (AppItem) cell);
                        EventTracker.trackEvent(launcher, "H3DT01", null);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Squeezes the page horizontally only. With w = 1080 and p = 0.5: distance = 540, sx = 0.5,
     * and the pivot is x = 540. At p = 0 the else branch gives scale 1 and translation 0, so
     * nothing changes.
     */
    private void applyScaleXTransform(Canvas canvas) {
        final int w = getWidth();
        final int distance = Math.round(w * scrollProgress);
        final float sx = 1.0F - Math.abs(scrollProgress);
        matrix.reset();
        if (scrollProgress > 0F) {
            matrix.setScale(sx, 1.0F, w - distance, 0F);
        } else {
            matrix.setScale(sx, 1.0F, -distance, 0F);
        }
        matrix.preTranslate(-distance, 0F);
        canvas.concat(matrix);
    }

    /**
     * Scales the page about its center by cos²(p·π/2), which is 1 at p = 0, 0.5 at p = 0.5 and 0
     * at p = 1, and slides it left by p * w. For p < 0 nothing is concatenated, so the page draws
     * untransformed.
     */
    private void applyFadeCameraTransform(Canvas canvas) {
        final float cx = getWidth() * 0.5F;
        final float cy = getHeight() * 0.5F;
        matrix.reset();
        camera.getMatrix(matrix);
        final float multiplier = (float) Math.pow(Math.abs(Math.cos(scrollProgress * 3.141593 * 0.5)), 2);
        if (scrollProgress >= 0F) {
            matrix.preScale(multiplier, multiplier);
            matrix.preTranslate(-cx, -cy);
            matrix.postTranslate(cx, cy);
            matrix.postTranslate(-scrollProgress * getWidth(), 0F);
            canvas.concat(matrix);
        }
    }

    private void clearPendingDrag() {
        removeCallbacks(dragCheckRunnable);
        dragCheckRunnable.item = null;
        dragCheckRunnable.x = -1;
        dragCheckRunnable.y = -1;
    }

    /**
     * Rotates about a vertical edge at one third of the height. For p > 0 with w = 1000 and p =
     * 0.5: q = 0.5, theta0 = atan(580 / 500) ≈ 0.859 rad, theta = asin(0.5 · sin 0.859) ≈ 0.388
     * rad, so deltaTheta ≈ 27 degrees. At p = 1 the float division by zero gives infinity, so
     * theta0 is π/2 and the angle is 90 degrees, with no exception.
     */
    private void applyPageTurnTransform(Canvas canvas) {
        final float scaledCell = (float) getHeight() / 3F;
        final int w = getWidth();
        float deltaTheta;
        if (scrollProgress > 0F) {
            final float p = 1.0F - scrollProgress;
            final float theta0 = (float) Math.atan(580F / (w * p));
            final double theta = Math.asin(p * Math.sin(theta0));
            // radians to degrees
            deltaTheta = (float) (57.295772552490234 * (theta0 - theta));
        } else if (scrollProgress < 0F) {
            final float q = 1.0F + scrollProgress;
            final float theta0 = (float) Math.atan(580F / (w * q));
            final double theta = Math.asin(q * Math.sin(theta0));
            deltaTheta = (float) (57.295772552490234 * (theta - theta0));
        } else {
            deltaTheta = 0F;
        }
        matrix.reset();
        camera.save();
        camera.rotateY(deltaTheta);
        camera.getMatrix(matrix);
        camera.restore();
        // A positive angle pivots about the left edge; a negative or zero angle pivots about the
        // right edge, where the two translations cancel at 0.
        if (deltaTheta > 0F) {
            matrix.preTranslate(0F, -scaledCell);
            matrix.postTranslate(0F, scaledCell);
        } else {
            matrix.preTranslate(-w, -scaledCell);
            matrix.postTranslate(w, scaledCell);
        }
        canvas.concat(matrix);
    }

    /**
     * Picks the pressed cell for ACTION_DOWN. Every cell that is not a FolderItem is cast to
     * AppItem and throws otherwise. In edit mode, a hidden app is found by hitTest, while a
     * visible app under the finger is dropped at once. A FolderItem hit in edit mode posts the drag
     * check.
     */
    private void pickCellAtDown() {
        pressedCell = null;
        for (int i = 0; i < cellList.size(); i++) {
            LauncherItem cell = cellList.get(i);
            if (cell instanceof FolderItem) {
                if (cell.getIconBounds().contains((int) downX, (int) downY)) {
                    pressedCell = cell;
                    if (launcher.getWorkSpace().isEditing()) {
                        dragCheckRunnable.item = pressedCell;
                        dragCheckRunnable.x = (int) downX;
                        dragCheckRunnable.y = (int) downY;
                        postDelayed(dragCheckRunnable, dragDelay);
                    }
                    break;
                }
            } else {
                AppItem appItem = (AppItem) cell;
                if (launcher.getWorkSpace().isEditing()) {
                    // A hidden app is matched by its own hitTest. Any other app whose icon
                    // contains the point reaches the branch below.
                    if (!appItem.getData().visible && appItem.hitTest((int) downX, (int) downY)) {
                        pressedCell = cell;
                        break;
                    } else if (appItem.getIconBounds().contains((int) downX, (int) downY)) {
                        pressedCell = cell;
                        // Dropping opens the item popup, removes the cell and reserves its slot,
                        // so in edit mode the drag of an app starts on ACTION_DOWN itself.
                        dropCellAt(pressedCell, (int) downX, (int) downY);
                        break;
                    }
                } else {
                    if (appItem.getIconBounds().contains((int) downX, (int) downY)) {
                        pressedCell = cell;
                        break;
                    }
                }
            }
        }
        if (pressedCell != null) {
            pressedCell.setHighlighted(true);
            invalidate();
        }
    }

    /**
     * Same as the fade transform but with cos⁴ and for both signs of p. For example p = ±0.5
     * scales by 0.25 and slides by -p * w.
     */
    private void applyDeepFadeTransform(Canvas canvas) {
        final float cx = getWidth() * 0.5F;
        final float cy = getHeight() * 0.5F;
        matrix.reset();
        camera.getMatrix(matrix);
        final float x = (float) Math.pow(Math.abs(Math.cos(scrollProgress * 3.141593 * 0.5)), 4);
        matrix.preScale(x, x);
        matrix.preTranslate(-cx, -cy);
        matrix.postTranslate(cx, cy);
        matrix.postTranslate(-scrollProgress * getWidth(), 0F);
        canvas.concat(matrix);
    }

    /**
     * Does nothing when no cell is pressed, so it can be called on every ACTION_UP and
     * ACTION_CANCEL.
     */
    private void releasePressedCell() {
        if (pressedCell != null) {
            pressedCell.setHighlighted(false);
            pressedCell = null;
            invalidate();
        }
    }

    /**
     * Flips the page by p * 180 degrees about its vertical center line, so at p = 0.5 the page is
     * edge-on. From API 12 the camera sits at z = -30 instead of the default -8, which softens the
     * perspective. Older APIs push the camera back by 0.75·w·|0.5·sin p|·π instead, with p taken
     * as radians.
     */
    private void applyFlipTransform(Canvas canvas) {
        matrix.reset();
        final int w = getWidth();
        final int h = getHeight();
        final float cx = w * 0.5F;
        final float cy = h * 0.5F;
        final float deltaFlipAngle = scrollProgress * 180F;
        camera.save();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            camera.setLocation(0, 0, -30);
        } else {
            camera.translate(0F, 0F, (float) (0.75F * w * Math.abs(0.5 * Math.sin(scrollProgress)) * 3.141593));
        }
        camera.rotateY(deltaFlipAngle);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-cx, -cy);
        matrix.postTranslate(cx, cy);
        matrix.postTranslate(-w * scrollProgress, 0F);
        canvas.concat(matrix);
    }

    private void cancelPendingPress() {
        if (pendingPressRunnable != null) {
            removeCallbacks(pendingPressRunnable);
        }
    }

    /**
     * Turns the page by p * 90 degrees about its center, then slides it by -p * w (on API 12 and
     * above). Older APIs instead translate the camera by -p * w and rotate by -45 * p, with no
     * extra slide.
     */
    private void applyCubeTransform(Canvas canvas) {
        matrix.reset();
        final int w = getWidth();
        final int h = getHeight();
        final float degrees = 90F * scrollProgress;
        camera.save();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            camera.rotateY(degrees);
            camera.setLocation(0, 0, -30);
        } else {
            camera.translate(-scrollProgress * w, 0F, 0F);
            camera.rotateY(-45F * scrollProgress);
        }
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(w * -0.5F, h * -0.5F);
        matrix.postTranslate(w * 0.5F, h * 0.5F);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            matrix.postTranslate(w * -scrollProgress, 0F);
        }
        canvas.concat(matrix);
    }

    /**
     * Besides the framework's own long press, removes this view's posted long-press runnable and
     * resets the flag.
     */
    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
        }
        longPressTriggered = false;
    }

    /**
     * Does nothing when pos has no cell or no rect yet. Cells added before the first layout get
     * their rects from onLayout through refreshCellBounds.
     */
    private void setGridForCell(int pos) {
        if (pos >= 0 && pos < cellList.size()) {
            if (pos < cellBounds.size()) {
                LauncherItem cell = cellList.get(pos);
                Rect bounds = cellBounds.get(pos);
                cell.setBaseBounds(bounds);
            }
        }
    }

    /**
     * Maps a point to a row-major slot. With 200×250 slots and 4 columns, (450, 600) gives row 2
     * and column 2, so index 10. Callers must pass points inside the grid, because nothing is
     * clamped.
     */
    public int getCellIndexAt(int x, int y) {
        if (cellWidth > 0 && cellHeight > 0) {
            int row = y / cellHeight;
            int column = x / cellWidth;
            return row * columnCount + column;
        }
        return -1;
    }

    /**
     * The order code picks the subclass: 3, 4, 5, 6, 8, 9 and 10 each map to a type, and any other
     * code builds a plain AppItem. Returns null when the grid is full or app is null; otherwise
     * the new cell has already been appended.
     */
    public LauncherItem addItemCell(AppInfo app) {
        LauncherItem cell = null;
        if ((cellList.size() < getMaxCellCount()) && (app != null)) {
            if (app.order == 3) {
                cell = new BoostItem(getContext(), app);
            } else if (app.order == 4) {
                cell = new CalendarItem(getContext(), app);
            } else if (app.order == 5) {
                cell = new ClockItem(getContext(), app);
            } else if (app.order == 9) {
                cell = new TaskClickItem(getContext(), app);
            } else if (app.order == 8) {
                cell = new ShortcutClickItem(getContext(), app);
            } else if (app.order == 6) {
                cell = new HwcItem(getContext(), app);
            } else if (app.order == 10) {
                cell = new WebLinkItem(getContext(), app);
            } else {
                cell = new AppItem(getContext(), app);
            }
            appendCell(cell);
        }
        return cell;
    }

    /**
     * Inserts at slot 0. On a full grid the last cell is evicted and returned.
     */
    public LauncherItem addCell(LauncherItem item, boolean slow) {
        return replaceCellAt(item, 0, slow);
    }

    public void exitEditMode() {
        setEditMode(false);
    }

    /**
     * Grows or trims the list to count. Rects are dropped from the front, which does not matter to
     * updateCellBounds because it rewrites every rect afterwards.
     */
    protected void ensureBoundsCapacity(int count) {
        while (cellBounds.size() < count) {
            cellBounds.add(new Rect());
        }
        while (cellBounds.size() > count) {
            cellBounds.remove(0);
        }
    }

    /**
     * Only stores the values; the rects change when updateCellBounds next runs, as it does on
     * layout and on size change.
     */
    public void setGridLayout(int cols, int rows, int cellW, int cellH) {
        columnCount = cols;
        rowCount = rows;
        cellWidth = cellW;
        cellHeight = cellH;
    }

    /**
     * The index is read before removal so that reserveSlot holds the cell's own former slot. The
     * remaining cells then slide into place. An item not in the list gives indexOf -1, which
     * clears any reserved slot.
     */
    protected void dropCellAt(LauncherItem item, int x, int y) {
        launcher.showItemPopup(this, item, x, y);
        int position = cellList.indexOf(item);
        removeCell(item);
        reserveSlot(position);
        item.setBadgeCount(-1);
        animateCellsToBounds(true);
    }

    /**
     * Stores no flag: it restyles items through the static refreshStyle and redraws. The edit
     * state is always read from the launcher's workspace.
     */
    public void setEditMode(boolean editMode) {
        LauncherItem.refreshStyle(editMode, launcher, launcher.getLayoutMetrics());
        invalidate();
    }

    /**
     * Detaches the parent view even when the item was not in the list.
     */
    public boolean removeCell(LauncherItem item) {
        boolean removed = false;
        if (item != null) {
            removed = cellList.remove(item);
            item.setParentView(null);
        }
        return removed;
    }

    /**
     * Position must lie in 0..size, or List.add throws IndexOutOfBoundsException. On a full grid
     * it returns false and leaves the item untouched. The new cell gets the base rect of its index
     * at once, without animation.
     */
    public boolean insertCellAt(LauncherItem item, int position, boolean noAnim) {
        boolean inserted = false;
        if (item != null && getCellCount() < getMaxCellCount()) {
            item.setParentView(this);
            cellList.add(position, item);
            setGridForCell(position);
            invalidate();
            inserted = true;
        }
        return inserted;
    }

    /**
     * Returns null for an index outside the list. removeCell is used here to clear the parent view
     * of the removed cell.
     */
    public LauncherItem removeCellAt(int position) {
        LauncherItem removed = null;
        if (position >= 0 && position < cellList.size()) {
            removed = cellList.remove(position);
            removeCell(removed);
        }
        return removed;
    }

    /**
     * Inserts rather than swaps. On a full grid the last cell is evicted first, so the insertion
     * has room. For example, with 16 of 16 slots used, replaceCellAt(x, 0, true) removes index 15,
     * shifts cells 0..14 to 1..15 and slides them. A position at or past getMaxCellCount throws
     * IllegalArgumentException.
     */
    public LauncherItem replaceCellAt(LauncherItem item, int position, boolean slow) {
        if (position >= 0 && position < getMaxCellCount()) {
            LauncherItem removed = null;
            if (getCellCount() >= getMaxCellCount()) {
                int lastIndex = getCellCount() - 1;
                removed = removeCellAt(lastIndex);
            }
            insertCellAt(item, position, !slow);
            animateCellsToBounds(slow);
            invalidate();
            return removed;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Fills the rects in row-major order. With 200×250 slots and 4 columns, column 1 of row 2 is
     * index 9 with rect (200, 500, 400, 750). Does nothing while the grid size is 0.
     */
    public void updateCellBounds() {
        final int maxCount = getMaxCellCount();
        if (maxCount > 0) {
            ensureBoundsCapacity(maxCount);
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < columnCount; col++) {
                    int index = col + columnCount * row;
                    Rect bounds = cellBounds.get(index);
                    final int offsetX = cellWidth * col;
                    final int offsetY = cellHeight * row;
                    bounds.set(offsetX, offsetY, offsetX + cellWidth, offsetY + cellHeight);
                }
            }
        }
    }

    /**
     * Moves each visible cell to its slot rect, shifted by one past occupiedIndex. From the first
     * cell whose touch bounds differ from its target, every later visible cell is also rebased. In
     * slow mode each rebased cell gets an offset equal to its old position minus its new one, so
     * it starts where it was drawn. One animator is made for each list cell from startOfRange
     * onward, each 500 ms long and each starting 30 ms after the previous one. With startOfRange 3
     * and 6 cells, the delays are 0, 30 and 60 ms.
     */
    public void animateCellsToBounds(boolean slow) {
        boolean needsAnimation = false;
        int startOfRange = -1;
        for (int i = 0; i < cellList.size(); i++) {
            // cells after the reserved slot shift one position further
            int rectIndex = (occupiedIndex >= 0 && i >= occupiedIndex) ? (i + 1) : i;
            if (rectIndex >= cellBounds.size()) {
                continue;
            }
            LauncherItem cell = cellList.get(i);
            if (!cell.isVisible()) {
                continue;
            }
            Rect targetRect = cellBounds.get(rectIndex);
            Rect currentRect = cell.getBounds();
            int deltaX = 0;
            int deltaY = 0;
            if (!targetRect.equals(cell.getTouchBounds())) {
                deltaX = currentRect.left - targetRect.left;
                deltaY = currentRect.top - targetRect.top;
                if (startOfRange == -1) {
                    needsAnimation = true;
                    startOfRange = i;
                }
                needsAnimation = true;
            }
            if (!needsAnimation) {
                continue;
            }
            cell.getTouchBounds().set(targetRect);
            cell.setBaseBounds(targetRect);
            if (!slow) {
                cell.setOffset(0, 0);
            } else {
                cell.setOffset(deltaX, deltaY);
            }
        }
        invalidate();
        if (slow && needsAnimation) {
            if (runningAnimator != null) {
                runningAnimator.cancel();
            }
            final AnimatorSet set = new AnimatorSet();
            final List<Animator> list = new ArrayList<Animator>(5);
            long interval = 0L;
            for (int i = startOfRange; i < cellList.size(); i++) {
                final LauncherItem info = cellList.get(i);
                final CellAnimationUpdateListener listener = new CellAnimationUpdateListener(this, info);
                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                valueAnimator.setInterpolator(interpolator);
                valueAnimator.setStartDelay(interval);
                valueAnimator.addUpdateListener(listener);
                valueAnimator.setDuration(500L);
                list.add(valueAnimator);
                interval += 30L;
            }
            set.addListener(new ClearFlagAnimatorListener(this));
            set.playTogether(list);
            set.start();
            runningAnimator = set;
            animating = true;
        }
    }

    /**
     * Returns false for a null item or a full grid.
     */
    public boolean appendCell(LauncherItem item) {
        boolean appended = false;
        if (item != null) {
            if (getCellCount() < getMaxCellCount()) {
                insertCellAt(item, cellList.size(), true);
                appended = true;
            }
        }
        return appended;
    }

    /**
     * Re-reserving the same index does nothing, unless a cell was added since and filled the grid.
     * On a full grid the last cell is evicted so shifted cells still fit, and it is returned.
     */
    public LauncherItem reserveSlot(int index) {
        LauncherItem removed = null;
        if (occupiedIndex != index || cellList.size() == getMaxCellCount()) {
            occupiedIndex = index;
            if (cellList.size() == getMaxCellCount()) {
                removed = removeCellAt(cellList.size() - 1);
            }
        }
        return removed;
    }

    /**
     * Gives cell i rect i with no shift for occupiedIndex, unlike animateCellsToBounds.
     */
    public void refreshCellBounds() {
        for (int i = 0; i < cellList.size(); i++) {
            setGridForCell(i);
        }
        invalidate();
    }

    /**
     * The slot must lie in 0..size. It is cleared before the insert, and if the grid filled up
     * since reserveSlot, insertCellAt returns false and the item is not placed.
     */
    public void placeCellInSlot(LauncherItem item) {
        if (occupiedIndex >= 0 && occupiedIndex <= cellList.size()) {
            int pos = occupiedIndex;
            occupiedIndex = -1;
            insertCellAt(item, pos, false);
        } else {
            throw new RuntimeException("mOccupiedIndex = " + occupiedIndex + " is not valid, mCellList size = " + cellList.size());
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    public void clearOccupiedCell() {
        occupiedIndex = -1;
    }

    public int getCellCount() {
        return cellList.size();
    }

    /**
     * Returns the live list; changing it directly skips the parent-view and bounds bookkeeping.
     */
    public List<LauncherItem> getCellList() {
        return cellList;
    }

    /**
     * Zero before setGridLayout, so until then every add fails and replaceCellAt throws.
     */
    public int getMaxCellCount() {
        return columnCount * rowCount;
    }

    public int getOccupiedCellIndex() {
        return occupiedIndex;
    }

    /**
     * setupCamera concatenates the transition matrix onto the canvas with no save or restore, so
     * it applies to every cell drawn in this pass. In edit mode each non-pressed cell advances its
     * wobble once per frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        setupCamera(canvas);
        for (int i = 0; i < cellList.size(); i++) {
            LauncherItem cell = cellList.get(i);
            if (cell.isVisible()) {
                if (launcher.getWorkSpace().isEditing()) {
                    if (cell.isPressed()) {
                        cell.drawSelection(canvas);
                    } else {
                        cell.advanceWobble();
                        cell.drawContent(canvas);
                    }
                } else {
                    cell.drawWithBadge(canvas);
                }
            }
        }
    }

    /**
     * Recomputes the slot rects and then reassigns them to cells on every layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateCellBounds();
        refreshCellBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCellBounds();
        refreshCellBounds();
    }

    /**
     * Always returns true, so the view keeps receiving the rest of each gesture; ACTION_MOVE is
     * not handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        final long currentTime = System.currentTimeMillis();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;
                longPressTriggered = false;
                // Clears any old drag check before pickCellAtDown, because pickCellAtDown may post
                // a new one.
                clearPendingDrag();
                pickCellAtDown();
                cancelLongPress();
                scheduleLongPress(x, y);
                cancelPendingPress();
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                releasePressedCell();
                clearPendingDrag();
                cancelPendingPress();
                cancelLongPress();
            }
            break;
            case MotionEvent.ACTION_UP: {
                int deltaX = (int) Math.abs(x - downX);
                int deltaY = (int) Math.abs(y - downY);
                releasePressedCell();
                clearPendingDrag();
                boolean handledDoubleTap = false;
                if (!longPressTriggered) {
                    cancelLongPress();
                    // A release within 5 px of the down point on both axes counts as a tap.
                    if (deltaX <= 5 && deltaY <= 5) {
                        // a second quick tap near the previous one counts as a double tap
                        long elapsed = currentTime - lastTapTime;
                        boolean isClick = elapsed > minTapDuration && elapsed < maxTapDuration;
                        // For example, a previous tap at t = 1000 at (100, 100) and this one at t
                        // = 1200 at (104, 98) on empty space give elapsed = 200 and offsets within
                        // the slop, so the double tap fires.
                        if (isEmptySpaceAt(x, y) && isClick) {
                            int deltaTapX = (int) Math.abs(x - lastTapX);
                            int deltaTapY = (int) Math.abs(y - lastTapY);
                            if (deltaTapX <= doubleTapSlop && deltaTapY <= doubleTapSlop) {
                                dispatchItemClick((int) x, (int) y);
                                handledDoubleTap = true;
                            }
                        }
                        if (!handledDoubleTap) {
                            if (!handleFolderTap(x, y)) {
                                // The pending press waits dragDelay (300 ms), the same as
                                // maxTapDuration, and the next ACTION_DOWN cancels it, so a quick
                                // second tap keeps the first tap from acting as a single press.
                                schedulePendingPress(x, y);
                            }
                        }
                    }
                }
                // Updated on every ACTION_UP, including long presses and moves, so any release can
                // serve as the first tap of a double tap.
                lastTapTime = currentTime;
                lastTapX = x;
                lastTapY = y;
            }
            break;
        }
        return true;
    }

    /**
     * Does not invalidate, so the caller must trigger a redraw.
     */
    public void setScrollProgress(float scrollProgress) {
        this.scrollProgress = scrollProgress;
    }

    public void setupCamera(Canvas canvas) {
        // page transition effect selected in the settings
        int cameraType = SharedPrefs.getInt(getContext(), "effect_type_value", 0);
        // Zero, negative and unknown values leave the canvas untransformed. The outer save and
        // restore return the camera to its prior state after each transform.
        if (cameraType > 0) {
            camera.save();
            if (cameraType == 1) {
                applyRotateYTransform(canvas);
            } else if (cameraType == 2) {
                applyScaleTransform(canvas);
            } else if (cameraType == 3) {
                applyPivotRotate(canvas);
            } else if (cameraType == 4) {
                applyScaleXTransform(canvas);
            } else if (cameraType == 5) {
                applyFadeCameraTransform(canvas);
            } else if (cameraType == 6) {
                applyPageTurnTransform(canvas);
            } else if (cameraType == 7) {
                applyDeepFadeTransform(canvas);
            } else if (cameraType == 8) {
                applyFlipTransform(canvas);
            } else if (cameraType == 9) {
                applyCubeTransform(canvas);
            }
            camera.restore();
        }
    }
}
