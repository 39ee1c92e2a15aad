/*
 * Derives launcher dimensions in pixels from the default display's width and from the stored grid,
 * icon and label preferences, then applies them to the launcher's views. The constructor reads the
 * grid settings, display metrics and dimension resources, then runs the three compute methods,
 * which scale fixed base values by the screen width. layoutLauncherViews pushes these values into
 * the launcher's views, while the getters either return stored fields or re-read preferences on
 * each call.
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.utils.SharedPrefs;
import com.lanvafen.v8launcher.widget.PagedWorkspace;

/**
 * Calculates launcher layout dimensions from the display size and the user's settings.
 */
public class LayoutMetrics {

	public final int basePadding;
	public final float density;
	public final int screenWidth, screenHeight;
	private int iconBaseSize, labelBaseSize, cellHeight, labelHeight, iconPadding;
	private int dockOffset, topMargin, folderHeight, folderWidth, popupWidth, folderMargin;
	private int dockPadding;
	private int dockWidth, dockHeight;
	private int folderIconCornerRadius;
	public int appRows, appColumns;
	private int topPadding;
	private int horizontalPadding;
	private final int minPageSpacing;
	private int bottomBarHeight;
	/**
	 * Static, so each new instance overwrites it and getFolderCornerRadius returns the value set
	 * by the most recently constructed instance.
	 */
	private static int folderCornerRadius;
	private float animationScale;
	private Context context;

	public LayoutMetrics(Context context) {
		this.context = context;
		// Runs after context is assigned because readGridSettings reads preferences through it.
		readGridSettings();

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		Resources resources = context.getResources();

		density = metrics.density;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		basePadding = resources.getDimensionPixelSize(R.dimen.base_padding);
		horizontalPadding = basePadding * 2;
		topPadding = resources.getDimensionPixelSize(R.dimen.capture_view_height);
		minPageSpacing = resources.getDimensionPixelSize(R.dimen.min_page_spacing);
		// Only a starting value: computeIconMetrics later replaces bottomBarHeight with a
		// width-scaled size, and the page padding, bars and dot box all use that scaled size.
		bottomBarHeight = resources.getDimensionPixelSize(R.dimen.bottom_bar_height);
		animationScale = context.getResources().getInteger(R.integer.config_iconAnimationDuration);
		folderIconCornerRadius = context.getResources().getInteger(R.integer.config_iconAnimationDuration);
		folderCornerRadius = context.getResources().getInteger(R.integer.config_scrollDuration);

		computeIconMetrics();
		computeFolderMetrics();
		computeDockMetrics();
	}

	/**
	 * Integer division truncates toward zero, so divide(7, 2) is 3; a zero divisor throws
	 * ArithmeticException.
	 */
	public static int divide(int n, int divisor) {
		return n / divisor;
	}

	public static int divideByRatio(int n, int ratio) {
		return n / ratio ;
	}

	private void computeIconMetrics() {

		// Base values are tuned for a 720 px wide screen; on a 1080 px screen the ratio is 1.5,
		// giving icon 165, label 42, cell 66, top margin 37 and bottom bar 261.
		float widthRatio = screenWidth / 720f;

		iconBaseSize = (int) (110 * widthRatio);
		labelBaseSize = (int) (28 * widthRatio);
		cellHeight = (int) (44 * widthRatio);
		labelHeight = (int) (28 * widthRatio);
		iconPadding = 27;
		dockOffset = 90;
		topMargin = (int) (25 * widthRatio);
		bottomBarHeight = (int) (174 * widthRatio);
	}

	private void computeFolderMetrics() {
		// On a 1080 px screen the ratio is 1.5: folder and popup width 900, folder height 780,
		// margin 180.
		float widthRatio = screenWidth / 720f;

		folderWidth = (int) (600 * widthRatio);
		folderHeight = (int) (520 * widthRatio);
		popupWidth = (int) (600 * widthRatio);
		folderMargin = (int) (120 * widthRatio);
	}

	private void computeDockMetrics() {
		// Unlike the icon and folder sizes, dock sizes are based on a 1080 px width, so a 720 px
		// screen gets a 400 by 100 dock with padding 40.
		float widthRatio = screenWidth / 1080f;

		dockWidth = (int) (600 * widthRatio);
		dockHeight = (int) (150 * widthRatio);
		dockPadding = (int) (60 * widthRatio);

	}

	private Rect getPagePadding() {
		Rect r = new Rect();
		int labelPadding = 0;
		// Sides get twice the base padding and the top gets none; the bottom covers the scaled
		// bottom bar plus the capture view height.
		r.set(horizontalPadding, labelPadding, horizontalPadding, bottomBarHeight + topPadding);
		return r;
	}

	private int getPageSpacing() {
		// The page gap is twice the side padding, which is four times basePadding, but never less
		// than minPageSpacing.
		return Math.max(minPageSpacing, 2 * getPagePadding().left);
	}

	/**
	 * Can be called again to refresh appRows and appColumns after the grid preferences change; the
	 * defaults are 6 rows by 4 columns.
	 */
	public void readGridSettings() {
		appRows = SharedPrefs.getInt(context, "page_app_row", 6);
		appColumns = SharedPrefs.getInt(context, "page_app_column", 4);
	}
	
	public void layoutLauncherViews(Launcher launcher) {
		// Every view below except the dot box is used without a null check, and each one's parent
		// must be a FrameLayout for the layout-params casts to succeed.
		PagedWorkspace workspace = (PagedWorkspace) launcher.findViewById(R.id.workspace);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) workspace.getLayoutParams();

		Rect padding = getPagePadding();
		lp.gravity = Gravity.CENTER;
		
		workspace.setLayoutParams(lp);
		workspace.setPadding(padding.left, padding.top, padding.right, padding.bottom);
		workspace.setPageSpacing(getPageSpacing());

		View bar = launcher.findViewById(R.id.page_bottom_bar);
		lp = (FrameLayout.LayoutParams) bar.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
		lp.height = bottomBarHeight;
		bar.setLayoutParams(lp);

		bar = launcher.findViewById(R.id.hotseat);
		lp = (FrameLayout.LayoutParams) bar.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
		lp.height = bottomBarHeight;
		bar.setLayoutParams(lp);

		// position the page indicator dots above the bottom bar
		bar = launcher.findViewById(R.id.dotbox);
		if(bar != null){
		lp = (FrameLayout.LayoutParams) bar.getLayoutParams();
		lp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
		lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		// Lifts the dots 5 dp above the bottom bar; at density 3 with a 261 px bar, the margin is
		// 276 px.
		lp.bottomMargin = (int) (bottomBarHeight + 5 * density);
		bar.setLayoutParams(lp);
		}

		//align to screen size
		bar = launcher.findViewById(R.id.drag_area);
		bar.setPadding(padding.left,0,padding.right,0);

		FrameLayout folderFrame = (FrameLayout) (launcher.findViewById(R.id.folder_frame));
		lp = (FrameLayout.LayoutParams) folderFrame.getLayoutParams();
		lp.width = folderWidth; 
		lp.height = folderWidth;
		folderFrame.setLayoutParams(lp);
	}

	public int getDockHeight() {
		return dockHeight;
	}

	public int getIconPadding() {
		return iconPadding;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	public int getDockOffset() {
		return dockOffset;
	}

	public int getFolderHeight() {
		return folderHeight;
	}

	public int getFolderWidth() {
		return folderWidth;
	}

	public int getTopMargin() {
		return topMargin;
	}

	public int getIconSize() {
		int icon_size = iconBaseSize;

		int defaultValue = 1;
		// Preference 0, 1 or 2 selects 90, 100 or 110 percent of the base size, and any other
		// value keeps the base; a 165 px base gives 148, 165 or 181 after truncation. The
		// preference is read on every call.
		int value = SharedPrefs.getInt(context, "icon_size", defaultValue);
		if (value == 1) {
			icon_size = iconBaseSize;
		} else if (value == 0) {
			icon_size = (int) (iconBaseSize * 0.9f);
		} else if (value == 2) {
			icon_size = (int) (iconBaseSize * 1.1f);
		}
		return icon_size;

	}

	public int getLabelSize() {
		int label_size = labelBaseSize;

		int defaultValue =  1 ;
		// Uses the same three-step scale as getIconSize; a 42 px base gives 37, 42 or 46.
		int value = SharedPrefs.getInt(context, "label_size", defaultValue);
		if (value == 1) {
			label_size = labelBaseSize;
		} else if (value == 0) {
			label_size = (int) (labelBaseSize * 0.9f);
		} else if (value == 2) {
			label_size = (int) (labelBaseSize * 1.1f);
		}		

		return label_size;

	}

	public int getFolderIconCornerRadius() {
		return folderIconCornerRadius;
	}

	public int getFolderCornerRadius() {
		return folderCornerRadius;
	}

	public int getPageAppRows() {
		int defaultValue=6;
		// Reads the preference on every call, unlike appRows, which holds the value from the last
		// readGridSettings call.
		int row = SharedPrefs.getInt(context, "page_app_row", defaultValue);
		return row;

	}

	public int getPageAppColumns() {

		int defaultValue=4;
		return SharedPrefs.getInt(context,"page_app_column",defaultValue);
	}

	public int getDockAppColumns() {

		int defaultValue=4;

		return SharedPrefs.getInt(context,"dock_app_column", defaultValue);

	}

    public int getLabelHeight(){
    	return labelHeight;
    }

	public float getAnimationScale() {
		return animationScale;
	}

	public int getFolderMargin() {
		return folderMargin;
	}

	public int getPopupWidth() {
		return popupWidth;
	}

	/**
	 * Gap between an icon and its label, which is also the label's size: the label size setting.
	 */
	public int getLabelGap() {
		return getLabelSize();
	}

	/**
	 * Sizes below are tuned for a 720 px wide screen and scaled with its width like the icon.
	 */
	public int getBadgeSize() {
		// On a 1080 px screen this gives 60, the text size below gives 36, and both corner radii
		// give 30.
		return (int) (40 * screenWidth / 720f);
	}

	public int getBadgeTextSize() {
		return (int) (24 * screenWidth / 720f);
	}

	public int getSelectionCornerRadius() {
		return (int) (20 * screenWidth / 720f);
	}

	public int getIconCornerRadius() {
		return (int) (20 * screenWidth / 720f);
	}

	public int getBoostTextSize() {
		return (int) (24 * screenWidth / 720f);
	}

	/**
	 * Calendar text sizes for a 165 px wide icon; CalendarItem scales them to the real width.
	 */
	public int getDefaultCalendarDaySize() {
		return 22;
	}

	public int getDefaultCalendarDateSize() {
		return 52;
	}

    public Rect getWorkspaceBounds(){
    	// The top edge is the top of the bottom bar, for example 1920 - 261 = 1659, and the bottom
    	// is Integer.MAX_VALUE, so the rectangle spans the full width from the bar downward.
    	return new Rect(0,this.screenHeight - this.bottomBarHeight,this.screenWidth,Integer.MAX_VALUE);
    }
}
