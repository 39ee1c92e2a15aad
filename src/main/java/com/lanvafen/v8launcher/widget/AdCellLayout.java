/*
 * Hosts one page of launcher cells: a CellGridView child that holds the items, plus an optional
 * full-page custom view placed above it. The constructor reads the column and row counts from the
 * Launcher's LayoutMetrics and creates the grid with a cell size of -1. onMeasure later works out
 * the real cell size from the space it is given and passes it to the grid. onLayout then centres
 * the grid horizontally. Items go to the grid through addItem, and calls such as setScrollProgress
 * or updateState only forward to the grid and redraw it.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanvafen.v8launcher.LauncherItem;
import com.lanvafen.v8launcher.LayoutMetrics;
import com.lanvafen.v8launcher.activity.Launcher;

public class AdCellLayout extends ViewGroup {

    /**
     * Simple name of the runtime class, so a subclass reports its own name rather than this one.
     */
    private final String className;
    private final boolean isLocked;
    protected CellGridView appContainer;
    protected int cellHeight;
    protected int cellWidth;
    protected int countX;
    protected int countY;
    protected View customView;
    protected Launcher launcher;
    /**
     * Last value given to setBackgroundAlpha; starts at 1, which means fully shown.
     */
    private float backgroundAlpha = 1f;

    public AdCellLayout(Context context) {
        this(context, null);
    }

    public AdCellLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AdCellLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        className = getClass().getSimpleName();
        isLocked = false;

        // A ViewGroup skips its own onDraw by default, so this turns drawing back on; turning
        // clipping off lets children draw outside their bounds and over the padding.
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        // The context must be the Launcher activity; any other Context makes this cast throw
        // ClassCastException.
        launcher = (Launcher) context;
        LayoutMetrics metrics = launcher.getLayoutMetrics();
        countX = metrics.getPageAppColumns();
        countY = metrics.getPageAppRows();
        // -1 means the cell size is not known yet; the first onMeasure always computes a different
        // value and replaces it.
        cellWidth = -1;
        cellHeight = -1;
        initAppContainer(context);
    }

    public void invalidateContainer() {
        if (null != appContainer) {
            appContainer.invalidate();
        }
    }

    /**
     * Keeps the current cell size for the new counts; requestLayout starts a measure pass that
     * works out a fresh cell size for them.
     */
    public void setCountsAndRefresh(int countX, int countY) {
        this.countX = countX;
        this.countY = countY;
        appContainer.setGridLayout(this.countX, this.countY, cellWidth, cellHeight);
        requestLayout();
    }

    /**
     * Runs from the constructor, so a subclass override runs before that subclass's own fields are
     * initialised.
     */
    protected void initAppContainer(Context context) {
        appContainer = new CellGridView(context);
        appContainer.setGridLayout(countX, countY, cellWidth, cellHeight);
        addView(appContainer);
    }

    /**
     * Returns false when there is no grid, otherwise whatever CellGridView.appendCell reports.
     */
    public boolean addItem(LauncherItem launcherItem) {
        if (appContainer == null) {
            return false;
        } else {
            return appContainer.appendCell(launcherItem);
        }
    }

    public CellGridView getAppContainer() {
        return appContainer;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public View getCustomView() {
        return customView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centers the grid horizontally inside the padding.
        int leftPadding = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - countX * cellWidth) / 2;
        // Example: measured width 1080, no padding, 4 columns of 250 gives leftPadding (1080 -
        // 1000) / 2 = 40, so the grid spans x = 40 to 1040.
        int myLeftPadding = leftPadding + getPaddingLeft();
        int mRightPadding = right - left - getPaddingRight() - leftPadding;
        int paddingTop = getPaddingTop();
        if (appContainer != null) {
            appContainer.layout(myLeftPadding, paddingTop, mRightPadding, bottom - top - getPaddingBottom());
        }
        if (customView != null) {
            // The custom view covers the whole page, padding included, while the grid stays inside
            // the padding.
            customView.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are taken from the specs whatever their mode, so an UNSPECIFIED spec is treated
        // the same as an exact one.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = widthSize - (getPaddingLeft() + getPaddingRight());
        int height = heightSize - (getPaddingTop() + getPaddingBottom());

        // Cell width and height come from the padded inner area split across countX columns and
        // countY rows by the LayoutMetrics helpers.
        int w = LayoutMetrics.divide(width, countX);
        int h = LayoutMetrics.divideByRatio(height, countY);

        // The grid is updated only when the computed size differs from the stored one, so measure
        // passes with an unchanged size do not reset it.
        if (appContainer != null
            && (w != cellWidth
                || h != cellHeight)) {
            cellWidth = w;
            cellHeight = h;
            appContainer.setGridLayout(countX, countY, cellWidth, cellHeight);
        }

        // Each child, the custom view included, is measured to the exact inner size.
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    public void setCustomView(View view) {
        // Any earlier custom view is removed first, so no more than one is attached at a time.
        if (customView != null) {
            removeView(customView);
        }
        customView = view;
        // Being added last, the view draws above the grid.
        addView(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Brings the page in line with the workspace state. Cells read edit mode while drawing, so a
     * redraw shows them wobbling while editing and still otherwise.
     */
    public void updateState() {
        invalidateContainer();
    }

    public float getBackgroundAlpha() {
        return backgroundAlpha;
    }

    /**
     * Fades the page's background drawable, if it has one; 0 hides it and 1 shows it fully.
     */
    public void setBackgroundAlpha(float alpha) {
        backgroundAlpha = alpha;
        if (getBackground() != null) {
            // The float is scaled to the drawable's 0–255 range and truncated, so 0.5 gives 127.
            getBackground().setAlpha((int) (255 * alpha));
        }
        invalidate();
    }

    /**
     * The progress goes to the grid, which is then redrawn so the change shows at once.
     */
    public void setScrollProgress(float progress) {
        if (appContainer != null) {
            appContainer.setScrollProgress(progress);
            appContainer.invalidate();
        }
    }

}
