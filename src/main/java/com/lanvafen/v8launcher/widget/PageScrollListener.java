/*
 * Receives page events from ScreenPagedView: the custom screen was hidden, a visibility change,
 * and overscroll progress.
 */
package com.lanvafen.v8launcher.widget;

public interface PageScrollListener {

	public abstract void onCustomScreenHidden();

	public abstract void onExtraScreenVisibilityChanged(boolean visible);

	public abstract void onOverscrollProgress(float progress);

}
