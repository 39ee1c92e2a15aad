/*
 * Scroll view whose height is capped at the sv_max_height dimension: it grows with its content up
 * to that size and scrolls past it.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.lanvafen.v8launcher.R;

public class CustomScrollView extends ScrollView {
    private Context context;

    public CustomScrollView(Context context) {
        super(context);
        setContext(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    public CustomScrollView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context c) {
        context = c;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取最大高度
        try {
            if(context != null) {
                // Replaces the parent's height spec completely with AT_MOST the cap, so the
                // parent's own height limit is ignored. If the resource lookup throws, the stack
                // trace is printed and the parent's spec is used unchanged.
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(context.getResources()
                        .getDimensionPixelOffset(R.dimen.sv_max_height), MeasureSpec.AT_MOST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
