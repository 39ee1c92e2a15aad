/*
 * Frame layout that clips its children to a rounded rectangle inside its padding, with the corner
 * radius taken from the cornerRadius attribute.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanvafen.v8launcher.R;

@SuppressWarnings({"unused", "CanBeFinal"})
public class AdContainer extends FrameLayout {
    private final RectF contentRect;
    private final Path clipPath;
    private float cornerRadius;

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        contentRect = new RectF();
        clipPath = new Path();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdContainer);
        // When the attribute is absent, the default 30 is used as a pixel value.
        cornerRadius = a.getDimension(R.styleable.AdContainer_cornerRadius, 30);
        a.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final int l = getPaddingLeft();
        final int r = getWidth() - getPaddingRight();
        final int t = getPaddingTop();
        final int b = getHeight() - getPaddingBottom();
        contentRect.set(l, t, r, b);

        // The path is rebuilt on every draw, so any change in size or padding since the last frame
        // is picked up.
        clipPath.reset();
        clipPath.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CW);

        // The clip is set before super.dispatchDraw, so only the children are clipped; the
        // container's own background is drawn earlier and keeps square corners.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }
}
