package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import com.lanvafen.v8launcher.R;

import java.util.ArrayList;

/**
 * Lays its pages side by side inside its padding, one page per viewport with pageSpacing between
 * them, and scrolls them with a Scroller. A horizontal drag past the touch slop takes the gesture
 * from the pages (they get ACTION_CANCEL, which drops a cell's pending long press). On release a
 * fling, or a drag over 40% of a page, turns to the neighbouring page; anything else snaps back.
 * The PageIndicator beside this view (R.id.dotbox in the same parent), if any, holds one marker
 * per page and marks the page being shown.
 */
public abstract class PagedWorkspace extends ViewGroup {

    /**
     * Duration in ms of an animated turn to another page.
     */
    private static final int PAGE_SNAP_DURATION = 550;
    /**
     * Release velocity in dp per second above which a drag counts as a fling.
     */
    private static final int MIN_FLING_VELOCITY = 500;
    /**
     * Part of a page width a slow drag must cover to turn the page.
     */
    private static final float SIGNIFICANT_MOVE = 0.4f;
    private static final int INVALID_PAGE = -1;
    private static final int INVALID_POINTER = -1;

    protected int currentPage;
    /**
     * Page an animated scroll is heading to, or INVALID_PAGE when the pages are at rest.
     */
    private int nextPage = INVALID_PAGE;
    protected final Rect insets = new Rect();
    /**
     * Set by WorkSpace to false and read nowhere: the pages never wrap round.
     */
    protected boolean circularScroll = false;
    /**
     * Set by WorkSpace to true and read nowhere: a released drag always snaps to a page.
     */
    protected boolean snapToPageEnabled = true;

    /**
     * 0 at rest, 1 while the pages follow a horizontal drag; subclasses may add states of their
     * own (WorkSpace uses 2 for a vertical swipe). Any state other than 0 keeps the gesture here.
     */
    protected int touchState = 0;
    protected int activePointerId = INVALID_POINTER;
    protected int touchSlop;
    /**
     * The page area (inside the padding), in this view's coordinates.
     */
    protected final Rect touchRegion = new Rect();
    protected float downMotionX;
    protected float downMotionY;
    protected float swipeStartY;
    private float lastMotionX;
    private float lastMotionXRemainder;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int maximumVelocity;
    private final int minFlingVelocity;
    private int pageSpacing;
    private boolean pageMoving = false;
    private PageIndicator pageIndicator;
    private PageSwitchListener pageSwitchListener;
    /**
     * Steps the scroller on every animation frame, so the pages move even when nothing redraws
     * this view (computeScroll is otherwise only reached through drawing).
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            computeScroll();
        }
    };

    public PagedWorkspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = (int) (MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
    }

    // ***************************************************************************************
    // Pages
    // ***************************************************************************************

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The page an animated scroll is heading to, or the current page when the pages are at rest.
     */
    public int getNextPage() {
        return nextPage != INVALID_PAGE ? nextPage : currentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    /**
     * Adds the page in front of all others, at index 0. The caller moves currentPage if the shown
     * page must stay the same.
     */
    public void addPage(View page) {
        addView(page, 0);
    }

    public void setPageSpacing(int spacing) {
        pageSpacing = spacing;
        requestLayout();
    }

    private int getPageWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * The scroll position at which the page fills the viewport. For example, pages 1000 px wide
     * with a spacing of 40 give 0, 1040, 2080 for pages 0, 1, 2.
     */
    public int getPageLeft(int index) {
        return index * (getPageWidth() + pageSpacing);
    }

    /**
     * How far the page is drawn from the place layout gave it, as while a layout transition moves
     * it; 0 otherwise.
     */
    public int getPageGap(int index) {
        View page = getPageAt(index);
        if (page == null) {
            return 0;
        }
        return (int) (page.getX() - (getPaddingLeft() + getPageLeft(index)));
    }

    public PageIndicator getPageIndicator() {
        return pageIndicator;
    }

    public void setPageSwitchListener(PageSwitchListener listener) {
        pageSwitchListener = listener;
    }

    /**
     * The marker pair shown for the page at index in the page indicator.
     */
    protected ResourceIdPair createPageTab(int index) {
        return new ResourceIdPair();
    }

    /**
     * Where the page stands against the viewport at this scroll position: 0 when it fills the
     * viewport, positive while it lies to the right, negative to the left, clamped to -1..1. For
     * example, pages 1000 px wide with no spacing and scrollX 1250 give page 1 -0.25 and page 2
     * 0.75.
     */
    protected float computeChildProgress(int scrollX, View child, int index) {
        int distance = child.getMeasuredWidth() + pageSpacing;
        if (distance <= 0) {
            return 0;
        }
        float progress = (getPageLeft(index) - scrollX) / (float) distance;
        return Math.max(-1f, Math.min(1f, progress));
    }

    private int validatePage(int page) {
        int count = getChildCount();
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(page, count - 1));
    }

    private int getPageNearestToScroll() {
        int distance = getPageWidth() + pageSpacing;
        if (distance <= 0) {
            return currentPage;
        }
        return validatePage(Math.round(getScrollX() / (float) distance));
    }

    // ***************************************************************************************
    // Scrolling
    // ***************************************************************************************

    /**
     * Shows the page at once, ending any scroll under way.
     */
    public void setCurrentPage(int page) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        currentPage = validatePage(page);
        nextPage = INVALID_PAGE;
        scrollTo(getPageLeft(currentPage), 0);
        if (pageIndicator != null) {
            pageIndicator.setActiveMarker(currentPage);
        }
        pageEndMoving();
        invalidate();
    }

    public void snapToPage(int page) {
        snapToPage(page, PAGE_SNAP_DURATION);
    }

    public void snapToPage(int page, int duration) {
        int whichPage = validatePage(page);
        nextPage = whichPage;
        int delta = getPageLeft(whichPage) - getScrollX();
        pageBeginMoving();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(getScrollX(), 0, delta, 0, duration);
        if (pageIndicator != null) {
            pageIndicator.setActiveMarker(whichPage);
        }
        scheduleScrollStep();
    }

    private void scheduleScrollStep() {
        invalidate();
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    public void smoothScrollToPage(int page) {
        snapToPage(page);
    }

    /**
     * Scrolls to the page over duration ms; a duration of 0 or less shows it at once.
     */
    public void animateToPage(int page, int duration) {
        if (duration <= 0) {
            setCurrentPage(page);
        } else {
            snapToPage(page, duration);
        }
    }

    public void scrollToPrevious() {
        if (getNextPage() > 0) {
            snapToPage(getNextPage() - 1);
        }
    }

    public void scrollToNext() {
        if (getNextPage() < getChildCount() - 1) {
            snapToPage(getNextPage() + 1);
        }
    }

    /**
     * True from the moment the pages start to move, by a drag or an animated scroll, until they
     * come to rest.
     */
    public boolean isPageMoving() {
        return pageMoving;
    }

    /**
     * True while a finger drags the pages or the scroller runs.
     */
    public boolean isScrolling() {
        return touchState == 1 || !scroller.isFinished();
    }

    private void pageBeginMoving() {
        if (!pageMoving) {
            onScrollStart();
        }
    }

    private void pageEndMoving() {
        if (pageMoving) {
            onScrollEnd();
        }
    }

    protected void onScrollStart() {
        pageMoving = true;
    }

    protected void onScrollEnd() {
        pageMoving = false;
        onPageEndMoving();
    }

    /**
     * Runs once the pages have come to rest.
     */
    protected void onPageEndMoving() {
        if (pageIndicator != null) {
            pageIndicator.setActiveMarker(currentPage);
        }
    }

    /**
     * Called with the new scrollX every time the pages scroll.
     */
    protected abstract void onScrollChanged(int l);

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onScrollChanged(l);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (getScrollX() != scroller.getCurrX()) {
                scrollTo(scroller.getCurrX(), 0);
            }
            scheduleScrollStep();
        } else if (nextPage != INVALID_PAGE) {
            int previousPage = currentPage;
            currentPage = validatePage(nextPage);
            nextPage = INVALID_PAGE;
            if (touchState == 0) {
                pageEndMoving();
            }
            if (currentPage != previousPage && pageSwitchListener != null) {
                pageSwitchListener.onPageSwitched(getPageAt(currentPage), currentPage);
            }
        } else if (touchState == 0) {
            // pages that came to rest while a finger was down stop moving once it has lifted
            pageEndMoving();
        }
    }

    // ***************************************************************************************
    // Layout
    // ***************************************************************************************

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childLeft = getPaddingLeft() + getPageLeft(i);
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
        touchRegion.set(getPaddingLeft(), getPaddingTop(), right - left - getPaddingRight(),
                bottom - top - getPaddingBottom());
        // Keeps the shown page in place when the size or the number of pages changed.
        if (scroller.isFinished() && touchState == 0 && getChildCount() > 0) {
            scrollTo(getPageLeft(validatePage(getNextPage())), 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (pageIndicator == null && parent instanceof View) {
            View indicator = ((View) parent).findViewById(R.id.dotbox);
            if (indicator instanceof PageIndicator) {
                pageIndicator = (PageIndicator) indicator;
                pageIndicator.removeAllMarkers(false);
                ArrayList tabs = new ArrayList();
                for (int i = 0; i < getChildCount(); i++) {
                    tabs.add(createPageTab(i));
                }
                pageIndicator.addMarkers(tabs, false);
                pageIndicator.setActiveMarker(getNextPage());
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (pageIndicator != null) {
            int index = indexOfChild(child);
            pageIndicator.addMarker(index, createPageTab(index), true);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (pageIndicator != null) {
            // During removeAllViews the index is -1, which removes the first marker.
            pageIndicator.removeMarker(indexOfChild(child), true);
        }
    }

    // ***************************************************************************************
    // Touch
    // ***************************************************************************************

    private void acquireVelocityTracker(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void resetTouchState() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        touchState = 0;
        activePointerId = INVALID_POINTER;
    }

    private void startTouch(MotionEvent ev) {
        downMotionX = lastMotionX = ev.getX();
        downMotionY = ev.getY();
        lastMotionXRemainder = 0;
        activePointerId = ev.getPointerId(0);
    }

    /**
     * A touch on pages still scrolling catches them: touchState becomes 1 and they follow the
     * finger from where they are.
     */
    private void catchScroll() {
        scroller.abortAnimation();
        currentPage = getPageNearestToScroll();
        nextPage = INVALID_PAGE;
        touchState = 1;
        pageBeginMoving();
    }

    /**
     * Checks a move against the down point: once it goes further than the touch slop, and more
     * across than down, the pages start to follow the finger (touchState 1).
     */
    protected void determineScrollingStart(MotionEvent ev) {
        int pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex == -1 || touchState != 0) {
            return;
        }
        float x = ev.getX(pointerIndex);
        float y = ev.getY(pointerIndex);
        int xDiff = (int) Math.abs(x - downMotionX);
        int yDiff = (int) Math.abs(y - downMotionY);
        if (xDiff > touchSlop && xDiff > yDiff) {
            touchState = 1;
            lastMotionX = x;
            lastMotionXRemainder = 0;
            pageBeginMoving();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0) {
            return super.onInterceptTouchEvent(ev);
        }
        acquireVelocityTracker(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_MOVE && touchState != 0) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                touchState = 0;
                if (!scroller.isFinished()) {
                    if (Math.abs(scroller.getFinalX() - scroller.getCurrX()) < touchSlop) {
                        // nearly there: finish at once and let the touch reach the page
                        setCurrentPage(getNextPage());
                    } else {
                        catchScroll();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId != INVALID_POINTER) {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouchState();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        return touchState != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0) {
            return super.onTouchEvent(ev);
        }
        acquireVelocityTracker(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                if (!scroller.isFinished()) {
                    catchScroll();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == 1) {
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        break;
                    }
                    float x = ev.getX(pointerIndex);
                    float deltaX = lastMotionX + lastMotionXRemainder - x;
                    lastMotionX = x;
                    lastMotionXRemainder = deltaX - (int) deltaX;
                    int maxScroll = getPageLeft(getChildCount() - 1);
                    scrollTo(Math.max(0, Math.min(getScrollX() + (int) deltaX, maxScroll)), 0);
                } else if (touchState == 0) {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == 1) {
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    float x = pointerIndex == -1 ? lastMotionX : ev.getX(pointerIndex);
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity(activePointerId);
                    int deltaX = (int) (x - downMotionX);
                    boolean isFling = Math.abs(velocityX) > minFlingVelocity;
                    boolean isSignificantMove = Math.abs(deltaX) > getPageWidth() * SIGNIFICANT_MOVE;
                    int finalPage = currentPage;
                    if (isFling ? velocityX > 0 : isSignificantMove && deltaX > 0) {
                        finalPage = currentPage - 1;
                    } else if (isFling ? velocityX < 0 : isSignificantMove && deltaX < 0) {
                        finalPage = currentPage + 1;
                    }
                    snapToPage(finalPage);
                }
                resetTouchState();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchState == 1) {
                    snapToPage(getPageNearestToScroll());
                }
                resetTouchState();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        return true;
    }

    /**
     * When the tracked finger lifts while another stays down, the other one is tracked from here.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) == activePointerId) {
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            downMotionX = lastMotionX = ev.getX(newPointerIndex);
            downMotionY = ev.getY(newPointerIndex);
            lastMotionXRemainder = 0;
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }
}
