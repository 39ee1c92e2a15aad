/*
 * A pager for folder pages that draws a translucent white rounded rectangle behind its pages and
 * clips them to that shape, keeping the frame fixed while the pages scroll. Every screen added
 * through addScreen is set to a 3x3 grid.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.LayoutMetrics;

public class FolderPagedView extends ScreenPagedView
{

    private final boolean debugFlag;
    private final String tag;
    private Launcher launcher2;
    protected final Paint backgroundPaint;
    private final RectF clipBounds;
    private final Path roundClipPath;
    private int cornerRadius;

    public FolderPagedView(Context context)
    {
        this(context, null);
    }

    public FolderPagedView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FolderPagedView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        debugFlag = false;
        tag = this.getClass().getSimpleName();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        clipBounds = new RectF();
        roundClipPath = new Path();

        setWillNotDraw(false);
        launcher2 = (Launcher) context;

        LayoutMetrics idp = launcher2.getLayoutMetrics();
        // White at an alpha of 100 out of 255, so the backdrop shows through the folder
        // background.
        int color = Color.argb(100, 255, 255, 255);
        cornerRadius = idp.getFolderCornerRadius();

        backgroundPaint.setColor(color);
    }

    /**
     * Looks up the new screen in screenMap by its id widened to long, sets it to 3x3, and returns
     * the id it was given rather than the superclass's result.
     */
    @Override
    public long addScreen(int screenId, int index)
    {
        super.addScreen(screenId, index);

        AdCellLayout layout = (AdCellLayout) screenMap.get((long) screenId);
        layout.setCountsAndRefresh(3, 3);
        return screenId;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // The clip rectangle is shifted by the scroll offset so it covers the visible viewport,
        // not page 0, while the pages move beneath it.
        int left = getScrollX();
        clipBounds.set(left, 0.0F, left + getWidth(), getHeight());

        roundClipPath.reset();
        roundClipPath.addRoundRect(clipBounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip is applied before both the background and the children are drawn, so the
        // rounded corners cut off page content as well.
        canvas.clipPath(roundClipPath);

        canvas.drawRoundRect(clipBounds, cornerRadius, cornerRadius, backgroundPaint);

        super.dispatchDraw(canvas);
    }
}
