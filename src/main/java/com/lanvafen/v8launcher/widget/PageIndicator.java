/*
 * A row of page markers that shows at most maxMarkers of them, 15 by default from a style
 * attribute, in a window that slides to keep the active page near its middle. markers holds every
 * marker, but only those in the window are child views. Every add, remove or activation recomputes
 * the window in updateVisibleMarkers, which adds and removes children and sets each marker's
 * state. visibleRange remembers the last window so a change can be detected.
 */
package com.lanvafen.v8launcher.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lanvafen.v8launcher.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator extends LinearLayout
{

    private final boolean isFinalFlag;
    private final String tag;

    private int activeIndex;
    private LayoutInflater inflater;
    private List markers;
    private int[] visibleRange;
    private int maxMarkers;

    public PageIndicator(Context context)
    {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        isFinalFlag = false;
        tag = this.getClass().getSimpleName();
        visibleRange = new int[2];
        markers = new ArrayList();

        // maxMarkers is read from the styled attributes, falling back to 15.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.PageIndicator, defStyle, 0);
        maxMarkers = styledAttrs.getInteger(R.styleable.PageIndicator_maxMarkers, 15);
        visibleRange[0] = 0;
        visibleRange[1] = 0;
        this.inflater = LayoutInflater.from(context);
        styledAttrs.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            LayoutTransition transitions = getLayoutTransition();
            if (transitions != null)
            {
                // Transitions run at 175 ms, the same as the markers' own animations.
                transitions.setDuration(175);
            }
        }
    }

    private void enableTransitions()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            LayoutTransition transitions = getLayoutTransition();
            if (transitions != null)
            {
                transitions.enableTransitionType(LayoutTransition.APPEARING);
                transitions.enableTransitionType(LayoutTransition.DISAPPEARING);
                transitions.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
                transitions.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            }
        }
    }

    private void disableTransitions()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            LayoutTransition transitions = getLayoutTransition();
            if (transitions != null)
            {
                transitions.disableTransitionType(LayoutTransition.APPEARING);
                transitions.disableTransitionType(LayoutTransition.DISAPPEARING);
                transitions.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
                transitions.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            }
        }
    }

    void addMarker(int index, ResourceIdPair resources, boolean animate)
    {
        // The index is clamped to 0..size, so Integer.MAX_VALUE appends. The marker is inflated
        // unattached and becomes a child only if it falls in the window.
        index = Math.max(0, Math.min(index, markers.size()));
        PageIndicatorMarker marker = (PageIndicatorMarker) inflater.inflate(R.layout.page_indicator_marker, this, false);
        marker.setIcons(resources.normalIconId, resources.selectedIconId);
        markers.add(index, marker);
        updateVisibleMarkers(activeIndex, animate);
    }

    public void updateVisibleMarkers(int askActiveIndex, boolean animate)
    {
        PageIndicatorMarker marker;

        if (askActiveIndex < 0)
        {
            // A negative index only prints a stack trace; the window is still computed from it.
            new Throwable().printStackTrace();
        }
        int numVisibleMarkers = Math.min(markers.size(), maxMarkers);
        int extraBound = numVisibleMarkers / 2;
        float center = numVisibleMarkers / 2.0F;

        // The window starts half its width before the active index and is then pulled back so it
        // ends at or before the last marker. For example, with 20 markers, 15 visible and index
        // 18, the first pass gives 11, the end is min(20, 26) = 20, and the start becomes 20 - 15
        // = 5, a window of 5 to 19.
        int newFirstVisibleMarker = Math.max(0, askActiveIndex - extraBound);
        int newLastVisibleMarker = Math.min(markers.size(), newFirstVisibleMarker + maxMarkers);
        newFirstVisibleMarker = newLastVisibleMarker - Math.min(markers.size(), numVisibleMarkers);
        int newActiveIndex = (newLastVisibleMarker - newFirstVisibleMarker) / 2 + newFirstVisibleMarker;
        if (newLastVisibleMarker == markers.size())
        {
        }

        // true when the window moved. It is passed as the markers' immediate flag, so states
        // change without animation when the window shifts and are animated only when it stays put.
        boolean animateItems = (visibleRange[0] != newFirstVisibleMarker || visibleRange[1] != newLastVisibleMarker);
        if (!animate)
        {
            // Layout transitions are switched off for the child changes below and switched on
            // again at the end.
            disableTransitions();
        }
        // Children are walked backwards so removing one does not shift those still to be visited.
        // A marker already removed from the list has index -1 and is removed as a child too.
        int i = getChildCount() - 1;
        while (i >= 0)
        {
            marker = (PageIndicatorMarker) getChildAt(i);
            int index = markers.indexOf(marker);
            if (index < newFirstVisibleMarker || index >= newLastVisibleMarker)
            {
                removeView(marker);
            }
            --i;
        }

        i = 0;
        while (i < markers.size())
        {
            marker = (PageIndicatorMarker) markers.get(i);
            if (newFirstVisibleMarker <= i && i < newLastVisibleMarker)
            {
                if (indexOfChild(marker) < 0)
                {
                    // The child position i - first keeps the child order the same as the list
                    // order.
                    addView(marker, i - newFirstVisibleMarker);
                }
                if (i == askActiveIndex)
                {
                    marker.setActive(animateItems);
                }
                else
                {
                    marker.setInactive(animateItems);
                }
            }
            else
            {
                // Markers outside the window are set inactive at once, so they show the right
                // state if they scroll back in.
                marker.setInactive(true);
            }
            ++i;
        }

        if (!animate)
        {
            enableTransitions();
        }
        visibleRange[0] = newFirstVisibleMarker;
        visibleRange[1] = newLastVisibleMarker;
    }

    public void addMarkers(ArrayList resources, boolean animate)
    {
        for (int i = 0; i < resources.size(); ++i)
        {
            // Each resource pair is appended at the end, and every append recomputes the window.
            addMarker(Integer.MAX_VALUE, (ResourceIdPair) resources.get(i), animate);
        }
    }

    public void removeAllMarkers(boolean animate)
    {
        while (markers.size() > 0)
        {
            // Integer.MAX_VALUE is clamped to the last index, so markers are removed from the end
            // until none remain.
            removeMarker(Integer.MAX_VALUE, animate);
        }
    }

    void removeMarker(int index, boolean animate)
    {
        if (markers.size() > 0)
        {
            // An empty list is ignored; an out-of-range index is clamped into 0..size-1.
            index = Math.max(0, Math.min(markers.size() - 1, index));
            markers.remove(index);
            updateVisibleMarkers(activeIndex, animate);
        }
    }

    void setActiveMarker(int index)
    {
        // Stored so later adds and removals rebuild the window around the same active marker,
        // without layout transitions.
        activeIndex = index;
        updateVisibleMarkers(index, false);
    }

    /**
     * Same as setActiveMarker: animate is ignored, as WeatherPageChangeListener, the only caller,
     * passes false.
     */
    public void setCurrentPage(int index, boolean animate)
    {
        setActiveMarker(index);
    }
}
