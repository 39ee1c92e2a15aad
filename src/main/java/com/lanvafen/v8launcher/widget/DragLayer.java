/*
 * Frame layout that passes all touch interception and handling to a DragController and paints the
 * dragged item above its children.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanvafen.v8launcher.DragController;
import com.lanvafen.v8launcher.LauncherItem;
import com.lanvafen.v8launcher.activity.Launcher;

/**
 * 处理所有桌面中的拖拽灯事件
 */

public class DragLayer extends InsettableFrameLayout {
    private final String tag;
    private final boolean enabled = false;
    private Launcher launcher;
    private DragController dragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        tag = this.getClass().getSimpleName();
    }

    /**
     * 将拖拽灯相关对象注入
     */
    public void setup(Launcher launcher, DragController dragController) {
        // setup must run before the first draw or touch event, because dragController is used
        // below without a null check.
        this.launcher = launcher;
        this.dragController = dragController;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The children are drawn first, and the dragged cell is then drawn scaled on top of them,
        // but only while that cell reports itself as not visible.
        LauncherItem last = dragController.getDraggedCell();
        if (last != null && !last.isVisible()) {
            last.drawScaled(canvas, dragController.getScale());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The DragController decides whether this layer takes the gesture away from its children.
        return dragController.onInterceptTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController.onTouchEvent(ev);
    }
}
