/*
 * A page marker made of two stacked images that cross-fade. Active shows the active image opaque
 * at full scale; inactive fades that image out and shrinks it to half size while the inactive
 * image fades in. Either change can be immediate or a 175 ms animation. The images are looked up
 * in onFinishInflate, which must run before setIcons or either state setter.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvafen.v8launcher.R;

public class PageIndicatorMarker extends FrameLayout
{

    private final boolean isFinalFlag;
    private final String tag;

    private boolean active;
    private ImageView activeImage;
    private ImageView inactiveImage;

    public PageIndicatorMarker(Context context)
    {
        this(context, null);
    }

    public PageIndicatorMarker(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PageIndicatorMarker(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        isFinalFlag = false;
        tag = this.getClass().getSimpleName();
        active = false;
    }

    /**
     * The parameters are inactive first and active second; PageIndicator passes its normal and
     * selected icon ids in that order.
     */
    void setIcons(int inactiveResource, int activeResource)
    {
        Resources r = getResources();
        activeImage.setImageDrawable(r.getDrawable(activeResource));
        inactiveImage.setImageDrawable(r.getDrawable(inactiveResource));
    }

    void setActive(boolean immediate)
    {
        if (immediate)
        {
            // Any running animation is cancelled before the values are set, so it cannot overwrite
            // them afterwards.
            activeImage.animate().cancel();
            activeImage.setAlpha(1.0f);
            activeImage.setScaleX(1.0f);
            activeImage.setScaleY(1.0f);
            inactiveImage.animate().cancel();
            inactiveImage.setAlpha(0.0f);
        }
        else
        {
            activeImage.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(175).start();
            inactiveImage.animate().alpha(0.0f).setDuration(175).start();
        }
        active = true;
    }

    void setInactive(boolean immediate)
    {
        if (immediate)
        {
            inactiveImage.animate().cancel();
            inactiveImage.setAlpha(1.0f);
            activeImage.animate().cancel();
            activeImage.setAlpha(0.0f);
            // The active image is kept at half scale while hidden, so becoming active again grows
            // it back to full size.
            activeImage.setScaleX(0.5f);
            activeImage.setScaleY(0.5f);

        }
        else
        {
            inactiveImage.animate().alpha(1.0f).setDuration(175).start();
            activeImage.animate().alpha(0.0f).scaleX(0.5f).scaleY(0.5f).setDuration(175).start();
        }
        active = false;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        activeImage = (ImageView) this.findViewById(R.id.pageindicator_marker_active);
        inactiveImage = (ImageView) this.findViewById(R.id.pageindicator_marker_inactive);
    }
}
