/*
 * A paged workspace that holds its screens as AdCellLayout children, tracked by id in screenMap
 * and from left to right in screenOrder; adding and removing updates both along with the children.
 * Two reserved ids mark special pages: -301 is the custom-content page, inserted at order index 0,
 * and -201 is the extra screen kept at the end. removeExtraScreenDelayed drives cleanup of the end
 * page: it optionally reposts itself, folds an empty last screen into the extra screen, then fades
 * that screen out, and ScreenAnimatorListener runs RemoveScreenRunnable when the fade ends. Scroll
 * changes set each child's progress and an indicator offset, which is reported to a
 * PageScrollListener.
 */
package com.lanvafen.v8launcher.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanvafen.v8launcher.LaunchModel.LaunchServices;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.utils.LongSparseMap;

import java.util.ArrayList;

public class ScreenPagedView extends PagedWorkspace {

	/**
	 * A map of Screen's id to the view.
	 */
	protected LongSparseMap screenMap = new LongSparseMap();
	/**
	 * The order of the screens staring from left to right.
	 */
	protected ArrayList screenOrder = new ArrayList();

	/**
	 * Set by removeEmptyScreens in place of removing screens while the pages are still moving.
	 */
	protected boolean pendingReorder = false;
	/**
	 * The constructor casts the context, so this view can only be built with a Launcher context;
	 * any other context throws ClassCastException.
	 */
	protected Launcher launcher;
	/**
	 * Starts at -1, a value progress can never take, so the first updateIndicator call always
	 * pushes a value to the indicator and the listener.
	 */
	private float lastIndicatorProgress = -1;
	private PageScrollListener pageListener;

	/**
	 * Remembers whether the last settled page was page 0 with custom content present, so the
	 * listener callbacks fire only when that changes.
	 */
	private boolean wasAtFirstPage;
	private int defaultPage;
	/**
	 * defaultPage equals basePage, plus one while a custom-content page sits in front of the
	 * others.
	 */
	private int basePage;

	/**
	 * Run by ScreenAnimatorListener when a fade ends; animateScreenOut sets it to remove the faded
	 * screen.
	 */
	Runnable pendingAnimationEnd;

	public ScreenPagedView(Context context) {
		this(context, null);
	}

	public ScreenPagedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScreenPagedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		launcher = (Launcher) context;

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ScreenPagedView, defStyle, 0);
		// The default and base page both come from the defaultScreen attribute, and are 0 when it
		// is absent.
		basePage = defaultPage = a.getInt(R.styleable.ScreenPagedView_defaultScreen, 0);
		a.recycle();

		currentPage = defaultPage;
	}

	// ***************************************************************************************
	// Screen
	// arrangement/manipulation*
	// ***************************************************************************************

	/**
	 * Turns the last screen into the extra empty screen if it holds no cells.
	 */
	private void removeEmptyTrailingScreen() {
		if (isInteractionLocked() || hasExtraScreen()
				|| screenOrder.size() == 0) {
			return;
		}

		final int lastIndex = screenOrder.size() - 1;
		final int lastId = (Integer) screenOrder.get(lastIndex);
		// The last id is -301 only when the custom-content page is the only page, and that page
		// must never become the extra screen.
		if (lastId == -301)
			return;

		// Check if the last screen is empty
		final AdCellLayout lastScreen = (AdCellLayout) screenMap.get(lastId);
		// Only the id changes: the view keeps its child position, so for example order [-301, 5,
		// 7] with page 7 empty becomes [-301, 5, -201].
		if (lastScreen.getAppContainer().getCellCount() == 0) {

			// Remove the last empty screen
			screenMap.remove(lastId);
			screenOrder.remove((Integer) lastId);

			// Add it to the Extra Screen and move it to the end of the screen
			screenMap.put(-201, lastScreen);
			screenOrder.add(-201);
		}
	}

	/**
	 * Always false here; a subclass can override it to make every cleanup method below return
	 * early.
	 */
	protected boolean isInteractionLocked() {
		return false;
	}

	// ***************************************************************************************
	// Screen element animation
	// ***************************************************************************************
	private void updateIndicator() {
		if (hasCustomContent()) {
			// Use the progress of the right edge of the screen
			int mScrollNumerator = getScrollX()
					- getPageLeft(screenOrder.indexOf(-301))
					- getPageGap(screenOrder.indexOf(-301));
			int mScrollDenominator = getPageLeft(screenOrder.indexOf(-301) + 1)
					- getPageLeft(screenOrder.indexOf(-301));
			// Example: custom page at index 0, page lefts 0 and 1080, gap 0, scrollX 540 gives
			// numerator 540 and denominator 1080, so progress is 0.5. At scrollX 0 it is 1, and
			// from 1080 onward it is clamped to 0.
			final float progress = Math.max(0, (float) (mScrollDenominator - mScrollNumerator) / mScrollDenominator);
			// The same remaining distance in pixels, not divided, used to shift the page
			// indicator.
			final float progressLeft = Math.max(0, (float) (mScrollDenominator - mScrollNumerator));
			// Only a changed value is pushed on, so repeated scroll events at the same spot make
			// no calls.
			if (Float.compare(progress, lastIndicatorProgress) != 0) {
				lastIndicatorProgress = progress;
				if (getPageIndicator() != null) {
					getPageIndicator().setTranslationX(progressLeft);
				}
				if (pageListener != null) {
					pageListener.onOverscrollProgress(progress);
				}
				onScrollProgressChanged(progressLeft, progress);
			}

		} else {
			// Without custom content, the indicator, listener and hook are reset to 0 once and
			// left alone after that.
			if (Float.compare(0f, lastIndicatorProgress) != 0) {
				lastIndicatorProgress = 0f;
				if (getPageIndicator() != null) {
					getPageIndicator().setTranslationX(0);
				}
				if (pageListener != null) {
					pageListener.onOverscrollProgress(0);
				}
				onScrollProgressChanged(0, 0);
			}
		}
	}

	/**
	 * Fades the extra screen's alpha and background alpha to 0, starting after delay ms and
	 * lasting duration ms. The actual removal waits for the animation's end through
	 * pendingAnimationEnd.
	 */
	private void animateScreenOut(final int delay, final int duration,
                                  final Runnable endAction, boolean removeEmpty) {
		PropertyValuesHolder opacityAction = PropertyValuesHolder.ofFloat(
				"alpha", 0);
		PropertyValuesHolder backgroundFadeAction = PropertyValuesHolder
				.ofFloat("backgroundAlpha", 0);
		final AdCellLayout screen = (AdCellLayout) screenMap.get(-201);
		// Remove the extra
		pendingAnimationEnd = new RemoveScreenRunnable(
				this, screen, removeEmpty);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(screen,
				opacityAction, backgroundFadeAction);
		animator.setDuration(duration);
		animator.setStartDelay(delay);
		animator.addListener(new ScreenAnimatorListener(this, endAction));
		animator.start();
	}

	private void scrollToPage(int page, boolean animated) {
		if (animated) {
			smoothScrollToPage(page);
		} else {
			setCurrentPage(page);
		}
	}

	// ***************************************************************************************
	// Screen modification.
	// ***************************************************************************************
	public void clearScreens() {
		// Custom content is removed through removeCustomContent first, so its listener is told and
		// the default page is restored before all views go.
		if (hasCustomContent()) {
			removeCustomContent();
		}
		removeAllViews();
		screenOrder.clear();
		screenMap.clear();
	}

	/**
	 * Inserts a new empty layout at the same position in screenOrder and in the children. A
	 * duplicate id throws before anything changes, but a position past the end fails in
	 * screenOrder.add after the map entry has already been put.
	 */
	public long addScreen(int id, int position) {
		if (screenMap.containsKey(id)) {
			throw new RuntimeException("Screen id " + id + " already exists!");
		}
		final AdCellLayout newScreen = new AdCellLayout(launcher);
		screenMap.put(id, newScreen);

		screenOrder.add(position, id);
		addView(newScreen, position);
		return id;
	}

	public AdCellLayout getScreen(long id) {
		return (AdCellLayout) screenMap.get(id);
	}

	protected void onScrollProgressChanged(float offset, float progress) {

	}

	@Override
	protected void onScrollChanged(int l) {
		for (int i = 0; i < getChildCount(); i++) {
			AdCellLayout cl = (AdCellLayout) getChildAt(i);
			if (cl != null) {
				float scrollProgress = computeChildProgress(l, cl, i);
				// With custom content present, page 1 is never given positive progress; its
				// progress is held at 0 while scrolling toward the custom page.
				if (screenMap.containsKey(-301) && i == 1 && scrollProgress > 0) {
					scrollProgress = 0;
				}
				cl.setScrollProgress(scrollProgress);
			}
		}

		updateIndicator();
	}

	public void setCustomContent(View customContent, PageScrollListener listener) {
		int customContentIndex = indexOfScreen(-301);
		// addCustomContent must have run first; otherwise no child matches and the index is
		// negative.
		if (customContentIndex < 0) {
			throw new RuntimeException(
					"Expected custom content screen to exist");
		}

		AdCellLayout customContentScreen = getScreen(-301);
		if (customContent instanceof Insettable) {
			((Insettable) customContent).setInsets(insets);
		}
		// A view can have only one parent, so it is detached from any earlier parent before being
		// placed in the screen.
		if (customContent.getParent() instanceof ViewGroup) {
			((ViewGroup) customContent.getParent())
					.removeView(customContent);
		}

		customContentScreen.setCustomView(customContent);
		// From here on, progress and visibility callbacks go only to this listener.
		pageListener = listener;
	}

	public void scrollToDefaultPage(boolean animated) {
		scrollToPage(defaultPage, animated);
	}

	public void removeExtraScreenDelayed(boolean animated, Runnable endAction, int delay,
                                     boolean removeEmpty) {
		if (isInteractionLocked()) {
			return;
		}

		// A positive delay posts a runnable that calls back in with delay 0, so the work itself
		// happens in one later pass.
		if (delay > 0) {
			postDelayed(new RemoveExtraScreenDelayedRunnable(
					this, animated, endAction, removeEmpty), delay);
			return;
		}

		// Folding an empty last screen into the extra screen first means that page is faded out as
		// well.
		removeEmptyTrailingScreen();

		if (hasExtraScreen()) {
			final int extraScreenIndex = screenOrder.indexOf(-201);

			// Fade out the extra screen, first leaving it if it is the next page
			if (getNextPage() == extraScreenIndex) {
				// When the extra screen is the target page, the view first scrolls one page left
				// over 400 ms, and the fade is delayed by the same 400 ms so it starts once that
				// page has moved off.
				animateToPage(getNextPage() - 1, 400);
				animateScreenOut(400, 150, endAction, removeEmpty);
			} else {
				// Otherwise the view settles on its target page at once, and the fade starts
				// without delay.
				animateToPage(getNextPage(), 0);
				animateScreenOut(0, 150, endAction, removeEmpty);
			}
		} else {
			// With no extra screen there is nothing to fade, so removing empty screens and the end
			// action both run right away on this call.
			if (removeEmpty)
				removeEmptyScreens();
			if (endAction != null) {
				endAction.run();
			}
		}
	}

	public void removeExtraScreen(boolean animated, boolean removeEmpty) {
		removeExtraScreenDelayed(animated, null, 0, removeEmpty);
	}

	public int indexOfScreen(long id) {
		return indexOfChild((View) screenMap.get(id));
	}

	public int getFirstPageIndex() {
		return 0;
	}

	public ArrayList getScreenOrder() {
		return screenOrder;
	}

	public long addScreenBeforeExtra(int id) {
		// Need to check for -1 which means that the extra empty screen is not
		// bound.
		final int insertIndex = screenOrder.indexOf(-201);
		// Example: for order [3, 4, -201] the new id goes in at index 2, just before the extra
		// screen; with no extra screen it is appended at the end.
		return addScreen(id, (insertIndex < 0) ? screenOrder.size()
				: insertIndex);
	}

	public long addScreenAtEnd(int id) {
		return addScreen(id, getChildCount());
	}

	@Override
	protected void onPageEndMoving() {
		super.onPageEndMoving();

		// Arriving on page 0 calls onExtraScreenVisibilityChanged(false), and leaving it calls
		// onCustomScreenHidden; the flag makes each call happen once per transition.
		if (hasCustomContent() && getNextPage() == 0 && !wasAtFirstPage) {
			wasAtFirstPage = true;
			if (pageListener != null) {
				pageListener.onExtraScreenVisibilityChanged(false);
			}

		} else if (hasCustomContent() && getNextPage() != 0 && wasAtFirstPage) {
			wasAtFirstPage = false;
			if (pageListener != null) {
				pageListener.onCustomScreenHidden();
			}
		}
	}

	public long getScreenIdAt(int index) {
		// Out-of-range indexes, negatives included, return -1 instead of throwing.
		return index >= 0 && index < screenOrder.size() ? (Integer) screenOrder
				.get(index) : -1;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		computeScroll();
	}

	public void showExtraScreen() {
		if (!screenMap.containsKey(-201)) {
			addScreenAtEnd(-201);
		}
	}

	/**
	 * Only ever adds: returns true when the extra screen was created now, and false when it
	 * already existed.
	 */
	public boolean toggleExtraScreen() {
		boolean isAdded = false;
		if (!screenMap.containsKey(-201)) {
			addScreenAtEnd(-201);
			isAdded = true;
		}
		return isAdded;
	}

	public boolean hasExtraScreen() {
		// Only non-custom children are counted, so an extra screen that is the only normal page
		// does not count; for example, children [-301, -201] give 1, which makes the result false.
		final int childCount = getChildCount() - customContentCount();
		return screenMap.containsKey(-201) && childCount > 1;
	}

	public void replaceExtraScreen() {
		if (isInteractionLocked() || !hasExtraScreen()) {
			return;
		}

		// Check if the extra screen holds any cells
		final AdCellLayout lastScreen = (AdCellLayout) screenMap.get(-201);
		// Once cells land on the extra screen it becomes a normal page: the same view, still last,
		// but under a fresh id from the launch model, which frees -201.
		if (lastScreen.getAppContainer().getCellCount() > 0) {
			screenOrder.remove(Integer.valueOf(-201));
			screenMap.remove(-201);
			int newScreenId = LaunchServices.getInstance().getLaunchModel()
					.generateScreenId();
			// Keep the screen at the end under a newly generated id
			screenOrder.add(newScreenId);
			screenMap.put(newScreenId, lastScreen);
		}
	}

	public boolean hasCustomContent() {
		// Custom content counts only when -301 is the first id in screenOrder.
		return screenOrder.size() > 0 && (Integer) screenOrder.get(0) == -301;
	}

	public void addCustomContent() {
		final AdCellLayout screen = new AdCellLayout(launcher);
		screenMap.put(-301, screen);
		screenOrder.add(0, -301);
		screen.setPadding(0, 0, 0, 0);
		addPage(screen);
		// Inserting a page in front shifts every index up by one, so the default and current page
		// move up to keep showing the same screen.
		defaultPage = basePage + 1;
		setCurrentPage(getCurrentPage() + 1);
	}

	public void removeCustomContent() {
		AdCellLayout cl = getScreen(-301);
		if (cl == null) {
			throw new RuntimeException(
					"Expected custom content screen to exist");
		}
		screenMap.remove(-301);
		screenOrder.remove(Integer.valueOf(-301));
		removeView(cl);
		// The listener is reset to zero progress and told the screen is hidden before it is
		// dropped.
		if (pageListener != null) {
			pageListener.onOverscrollProgress(0);
			pageListener.onCustomScreenHidden();
		}
		pageListener = null;
		// Undoes the shift of the default and current page that addCustomContent applied.
		defaultPage = basePage;
		setCurrentPage(getCurrentPage() - 1);
	}

	public int customContentCount() {
		return hasCustomContent() ? 1 : 0;
	}

	/**
	 * Removes any empty screens, keeping at least one screen besides the
	 * custom content. While the pages are moving, only marks a pending
	 * reorder.
	 */
	public void removeEmptyScreens() {
		if (isInteractionLocked()) {
			return;
		}
		if (isPageMoving()) {
			pendingReorder = true;
			return;
		}
		// The target page is read before any removal, so the view can be repositioned afterwards.
		final int screenIndex = getNextPage();

		ArrayList<Long> emptyScreenIds = new ArrayList<Long>();
		for (int i = 0; i < screenMap.size(); i++) {
			final long screenId = screenMap.keyAt(i);
			final AdCellLayout cl = (AdCellLayout) screenMap.valueAt(i);

			// Negative ids, which include the custom content and the extra screen, are never
			// collected.
			if (screenId >= 0) {
				if (cl.getAppContainer().getCellCount() == 0) {
					emptyScreenIds.add(screenId);
				}
			}
		}

		// Remove the empty screens
		int nRemoved = 0;
		// At least one normal page, plus the custom-content page if present, must stay as
		// children.
		final int customScreenOffset = customContentCount() + 1;
		for (long id : emptyScreenIds) {
			AdCellLayout cl = (AdCellLayout) screenMap.get(id);
			screenMap.remove(id);
			screenOrder.remove((Integer) (int) id);

			// Remove the screen only if we have a page to spare (an extra one
			// for the customContent if any)
			if (getChildCount() > customScreenOffset) {
				// Each removed page left of the target moves the target one place left; for
				// example, target 3 with pages 1 and 2 removed ends on page 1.
				if (indexOfChild(cl) < screenIndex) {
					nRemoved++;
				}
				removeView(cl);
			} else {
				// Keep the last screen as the extra empty screen.
				screenMap.put(-201, cl);
				// When there is no page to spare, the empty screen stays as a child and is
				// registered again as the extra screen.
				screenOrder.add(-201);
			}
		}

		if (!emptyScreenIds.isEmpty()) {
		}

		// Keep the current page in place after removing screens
		if (nRemoved >= 0) {
			setCurrentPage(screenIndex - nRemoved);
		}
	}

	public boolean isCustomContentCurrent() {
		// The custom content's order index is 0 whenever it is present, so this is true only while
		// the current page is 0.
		return hasCustomContent()
				&& screenOrder.indexOf(-301) == currentPage;
	}

}
