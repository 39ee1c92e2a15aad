/*
 * Frame layout that forces its height to a fixed 306:172.5 ratio of the width it is given.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DownloadedThemeContainer extends FrameLayout {

    public DownloadedThemeContainer(Context context) {
        this(context, null);
    }

    public DownloadedThemeContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadedThemeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, width 345 gives 345 * 306 / 172.5 = 612. The cast drops any fraction, and
        // the width is read whatever the spec mode is.
        int height = (int)(width * 306.0f / 172.5f);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
