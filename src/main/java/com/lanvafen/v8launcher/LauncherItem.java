/*
 * Holds the shared state and drawing for one launcher cell entry, app or widget; subclasses add
 * the bitmap, the badge setter and content drawing. Layout sizes, bitmaps and label color are
 * static, so refreshStyle changes them for every item at once, and the constructor loads them only
 * while they are still unset. Position comes from baseBounds shifted by offset. getBounds and
 * getIconBounds recompute into reused Rect fields, and drawItem lays out the icon, badge, label
 * and corner bitmap from them. State setters ask the parent CellGridView to redraw, which does
 * nothing until setParentView has been called.
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.utils.DimensionUtils;
import com.lanvafen.v8launcher.utils.SharedPrefs;

/**
 * 桌面item
 */
public abstract class LauncherItem {

    protected int kind; // 1 或 2，2 表示 widget
    protected final boolean locked = false;  // 是否被锁定
    protected String title = null;
    protected String displayTitle = null;  // 界面上显示的名称
    protected final Rect baseBounds = new Rect(); // 初始矩形
    protected final Point offset = new Point();   // 偏移坐标
    protected final Rect currentBounds = new Rect();   // 当前矩形， 在getBounds中返回
    protected final Rect touchBounds = new Rect();   // 触摸矩形
    private Rect iconBounds = new Rect();
    protected Launcher launcher = null;  // 桌面引用
    /**
     * Corner radius of the selection square drawn by drawSelection; unlike most style values it is
     * overwritten on every refreshStyle call.
     */
    private static float cornerRadius;
    protected int lastX = -1;
    protected int lastY = -1;
    protected boolean pressed = false;
    protected boolean selected = false;
    protected boolean highlighted = false;
    protected boolean visible = true;
    /**
     * One Paint reused by every draw step of this item; each step resets it first so that color,
     * alpha or text settings from the previous step do not carry over.
     */
    protected final Paint paint = new Paint();
    protected Rect drawRect = new Rect();
    protected RectF roundRect = new RectF();

    // item的抖动(wobble)效果
    protected int wobbleIndex;
    /**
     * Eight steps of a triangle wave from -2 up to 2 and back; advanceWobble cycles wobbleIndex
     * through them.
     */
    protected final static int[] wobbleOffsets = {-2, -1, 0, 1, 2, 1, 0, -1};
    private long lastFrameTime = 0;

    protected final String className = this.getClass().getSimpleName();
    protected static int iconSize; // 图标大小（不包括文字、圆角背景）
    protected static int labelGap; // 图标与文字之间的间隙
    protected static float labelTextSize; // 图标下文字大小
    protected static Bitmap ICON_FRAME = null;
    protected com.lanvafen.v8launcher.widget.CellGridView parentView;
    protected static int labelColor = Color.WHITE;
    protected static Bitmap ICON_BADGE = null;
    protected int badgeCount = 0;
    protected static float badgeTextSize;
    protected static int badgeSize = 0;

    public LauncherItem(Context context, int kind, String text, int badgeCount) {
        // Only kinds 1 and 2 are accepted; anything else fails at once with
        // IllegalArgumentException.
        if (kind != 1 && kind != 2) {
            throw new IllegalArgumentException();
        }
        // The context must be the Launcher activity, or this cast throws ClassCastException.
        this.launcher = (Launcher) context;
        this.kind = kind;
        this.title = text;
        this.badgeCount = badgeCount;
        // Each item gets a random starting phase in 0..7, so items made together do not all show
        // the same wobble offset.
        this.wobbleIndex = (int) (wobbleOffsets.length * Math.random());

        // Fills the static style values if they are still unset; the redraw request inside does
        // nothing yet because parentView is still null.
        applyConfig();
    }

    public static void refreshStyle(boolean force, Context context, LayoutMetrics config) {
        Resources resources = context.getResources();
        // Without force, each value is loaded only while it is still zero or null, so the first
        // item created sets it for all later items.
        if (force || labelGap <= 0 || labelTextSize <= 0) {
            labelGap = config.getLabelGap();
            labelTextSize = DimensionUtils.toTextSize(labelGap);
        }
        if (force || badgeTextSize <= 0) {
            badgeTextSize = DimensionUtils.toTextSize(config.getBadgeTextSize());
        }
        cornerRadius = config.getSelectionCornerRadius();
        if (force || ICON_FRAME == null) {
            ICON_FRAME = BitmapFactory.decodeResource(resources, R.drawable.icon_frame);
        }

        if (force || ICON_BADGE == null) {
            ICON_BADGE = BitmapFactory.decodeResource(resources, R.drawable.icon_badge);
            // Badge size is refreshed only together with the badge bitmap.
            badgeSize = config.getBadgeSize();
        }
        if (force || iconSize <= 0) {
            iconSize = config.getIconSize();
        }
        // The label color is re-read on every call: the saved index, 0 by default, picks an entry
        // of the label_colors array.
        int textColorIndex = SharedPrefs
                .getInt(context, "text_color_value", 0);
        labelColor = Color.parseColor(resources.getStringArray(R.array.label_colors)[textColorIndex]);
    }

    public String getDisplayTitle(Paint paint) {
        // The result stays cached until setTitle clears it, so later changes of bounds or text
        // size are not measured again.
        if (displayTitle != null) {
            return displayTitle;
        }
        displayTitle = title;
        // A null or empty title is shown as App.
        if (TextUtils.isEmpty(displayTitle)) {
            displayTitle = "App";
        }

        Rect rect = new Rect();
        paint.getTextBounds(displayTitle, 0, displayTitle.length(), rect);
        Rect bounds = getBounds();
        if (bounds.width() < rect.width()) {
            int l = displayTitle.length();
            // Keeps the share of characters that fits, assuming even glyph widths: bounds 100
            // wide, text 150 wide and 12 characters give 8, which is cut to 7 characters plus an
            // ellipsis.
            int startl = bounds.width() * l / rect.width();
            // When not even one character fits, the full title is returned and cached unchanged.
            if (startl == 0) {
                return displayTitle;
            }
            displayTitle = displayTitle.substring(0, startl - 1) + "...";
        }
        return displayTitle;
    }

    public void applyConfig() {
        LayoutMetrics config = launcher.getLayoutMetrics();
        refreshStyle(false, launcher, config);
        invalidateView();
    }

    public abstract void setBadgeCount(int count);

    public abstract void drawContent(Canvas canvas);

    public abstract void drawScaled(Canvas canvas, float scale);

    // 绘制图标，不旋转
    public void drawIcon(Canvas canvas, boolean drawTitle) {
        // Plain drawing: no corner bitmap, the highlight state as the pressed overlay, no
        // rotation, full size and fully opaque.
        drawRotated(canvas, false, highlighted, badgeCount, drawTitle, 0, 1.0f, 255);
    }

    // 绘制item
    public void drawItem(Canvas canvas, boolean drawFrame, boolean pressed, int badgeCount, boolean drawTitle, float scale, int alpha) {
        // 背景图标绘制区域
        Rect bounds = getBounds();
        LayoutMetrics config = launcher.getLayoutMetrics();
        // Scaled icons are smoothed.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int currentIconSize = (int) (iconSize * scale);
        // 实际的图标绘制区域（不包括badge和label）
        int iconOffsetX = bounds.left + ((bounds.width() - currentIconSize) >> 1);
        int iconOffsetY = bounds.top + ((bounds.height() - (currentIconSize + labelGap)) >> 1);
        // 图标文字位置
        int currentCenterX = bounds.centerX();
        int currentCenterY = iconOffsetY + currentIconSize + labelGap;
        // badge实际坐标
        int currentBadgeSize = (int) (badgeSize * scale);
        // The corner bitmap is centered on the icon's left edge and raised by a third of its size,
        // both scaled with the icon.
        int currentBadgeLeft = iconOffsetX - (currentBadgeSize >> 1);
        int currentBadgeTop = (int) (iconOffsetY - currentBadgeSize * 0.33f);

        drawRect.set(iconOffsetX, iconOffsetY, iconOffsetX + currentIconSize, iconOffsetY + currentIconSize);

        // 绘制图标
        paint.reset();
        paint.setAntiAlias(true); // 抗锯齿
        paint.setAlpha(alpha);
        Bitmap currentIcon = loadBitmap();
        // When the subclass has no bitmap or it has been recycled, the icon is skipped but the
        // other layers are still drawn.
        if (currentIcon != null && !currentIcon.isRecycled()) {
            canvas.drawBitmap(currentIcon, null, drawRect, paint);
        }

        // 按下状态绘制半透明背景
        if (pressed) {
            // A translucent black rounded square over the icon darkens it while pressed, using the
            // configured corner radius.
            int cr = config.getIconCornerRadius();
            paint.setARGB(100, 0, 0, 0);
            roundRect.set(iconOffsetX, iconOffsetY, iconOffsetX + currentIconSize, iconOffsetY + currentIconSize);
            canvas.drawRoundRect(roundRect, cr, cr, paint);
        }

        if (badgeCount > 0) {
            // The badge circle uses the unscaled configured size and is centered on the icon's
            // right edge, a third of its radius above the top.
            int r = config.getBadgeSize() >> 1;
            int x = iconOffsetX + currentIconSize - r;
            int y = (int) (iconOffsetY - r * 0.33f);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(config.getBadgeTextSize());
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x + r, y + r, r, paint);

            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.WHITE);
            paint.setTextSize(badgeTextSize);
            // The count's baseline sits a third of the label gap below the circle center.
            canvas.drawText(String.valueOf(this.badgeCount), x + r, y + r + (labelGap * 0.33f), paint);
            // The pressed overlay is repeated over the badge, since the badge reaches outside the
            // icon square.
            if (pressed) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setARGB(100, 0, 0, 0);
                canvas.drawCircle(x + r, y + r, r, paint);
            }
        }
        // 绘制图标下的文字
        if (drawTitle) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.WHITE);
            paint.setAlpha(alpha);
            // Text size must be set before getDisplayTitle, which measures the title with this
            // paint to decide on truncation.
            paint.setTextSize(labelTextSize);
            String str = getDisplayTitle(paint);
            // setColor replaces alpha as well, so alpha is applied again after the label color.
            paint.setColor(labelColor);
            paint.setAlpha(alpha);
            if (str != null) {
                canvas.drawText(str, currentCenterX, currentCenterY, paint);
            }
        }

        if (drawFrame) {

            paint.reset();
            paint.setAntiAlias(true);
            paint.setAlpha(alpha);
            drawRect.set(currentBadgeLeft, currentBadgeTop, currentBadgeLeft + currentBadgeSize,
                    currentBadgeTop + currentBadgeSize);
            canvas.drawBitmap(ICON_BADGE, null, drawRect, paint);
        }
    }

    public void drawRotated(Canvas canvas, boolean drawFrame, boolean pressed, int badgeCount, boolean drawTitle,
                            int rotation, float scale, int alpha) {
        // 保存canvas状态
        canvas.save();
        Rect bounds = getIconBounds();
        // Rotation pivots on the unscaled icon center from getIconBounds; save and restore keep
        // the rotation from affecting later drawing on this canvas.
        canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
        drawItem(canvas, drawFrame, pressed, badgeCount, drawTitle, scale, alpha);
        // 恢复canvas
        canvas.restore();
    }

    public void setBaseBounds(Rect r) {
        baseBounds.set(r);
    }

    public void setParentView(com.lanvafen.v8launcher.widget.CellGridView parentView) {
        this.parentView = parentView;
    }

    public void setTitle(String title) {
        this.title = title;
        this.displayTitle = null;
    }

    public boolean handleTap(int x, int y) {
        return false;
    }

    public void drawWithBadge(Canvas canvas) {
        drawIcon(canvas, true);
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
        invalidateView();
    }

    protected abstract Bitmap loadBitmap();

    public void setOffset(int x, int y) {
        this.offset.set(x, y);
    }

    public void drawSelection(Canvas canvas) {
        // The selection square is 20 percent larger than the icon and centered on it: iconSize 80
        // gives a 96 square reaching 8 pixels past each edge.
        int w = (int) (iconSize * 1.2f);

        int deltaLeft = (w - iconSize) / 2;

        Rect bounds = getIconBounds();
        int left = bounds.left - deltaLeft;
        int top = bounds.top - deltaLeft;

        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Selected items get a stronger white, alpha 180 instead of 100.
        if (selected) {
            paint.setAlpha(180);
        } else {
            paint.setAlpha(100);
        }

        roundRect.set(left, top, left + w, top + w);
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);
        drawIcon(canvas, false);
    }

    public void setSelected(boolean selected) {
        // An unchanged value returns early, so no redraw is requested.
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        invalidateView();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        invalidateView();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        invalidateView();
    }

    public boolean isWidget() {
        return kind == 2;
    }

    public Rect getBounds() {
        // Returns the shared currentBounds object, which is rewritten on every call, so callers
        // must copy it to keep a value.
        currentBounds.set(baseBounds);
        currentBounds.offset(offset.x, offset.y);
        return currentBounds;
    }

    public int getOffsetX() {
        return offset.x;
    }

    public int getOffsetY() {
        return offset.y;
    }

    public Rect getIconBounds() {
        Rect bounds = getBounds();

        // Same centering as drawItem at scale 1, so this rect matches the drawn icon only when it
        // is unscaled.
        int x = bounds.left + ((bounds.width() - iconSize) >> 1);
        int y = bounds.top + ((bounds.height() - (iconSize + labelGap)) >> 1);

        iconBounds.set(x, y, x + iconSize, y + iconSize);
        return iconBounds;
    }

    public Rect getBaseBounds() {
        return baseBounds;
    }

    public boolean isPressed() {
        return pressed;
    }

    public boolean isSelected() {
        return selected;
    }

    public com.lanvafen.v8launcher.widget.CellGridView getParentView() {
        return parentView;
    }

    public void invalidateView() {
        // Nothing is redrawn before setParentView has given the item a parent.
        if (parentView != null) {
            parentView.invalidate();
        }
    }

    public void postInvalidate() {
        // Queues the redraw through runOnMainThread via InvalidateTask; TitleUpdateTask uses this
        // after changing the title on the loader thread.
        ThreadHelper.getInstance().runOnMainThread(new InvalidateTask(this));
    }

    public Rect getTouchBounds() {
        return touchBounds;
    }

    public boolean isVisible() {
        return visible;
    }

    public void advanceWobble() {
        long time = System.currentTimeMillis();
        // Advances at most one step per 25 ms however often it is called, wrapping from index 7
        // back to 0.
        if (time - lastFrameTime > 25L) {
            lastFrameTime = time;
            wobbleIndex = (wobbleIndex + 1) % wobbleOffsets.length;
        }
    }
}
