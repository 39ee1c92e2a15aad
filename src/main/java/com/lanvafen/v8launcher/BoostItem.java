/*
 * Draws a memory-usage dial into its cached icon bitmap and runs the boost sequence on tap. The
 * tap starts a one-second drain animation while BoostLoadTask kills background tasks on the loader
 * thread. Each finished step calls advanceTick, and the second call starts the rescan animation,
 * whose end BoostFinishListener handles. Both animations share BoostUpdateListener, which scales
 * targetProgress into progress and sets needsRedraw; drawBoost repaints only while that flag is
 * set.
 */
package com.lanvafen.v8launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.animation.Interpolator;

import com.lanvafen.v8launcher.data.AppInfo;
import com.lanvafen.v8launcher.service.CommonIntentService;
import com.lanvafen.v8launcher.service.LocationResolver;
import com.lanvafen.v8launcher.utils.SizeIndexHolder;
import com.lanvafen.v8launcher.utils.TaskUtil;
import com.lanvafen.v8launcher.utils.TimeRangeHolder;

public class BoostItem extends AppItem {

	public BoostItem(Context context, AppInfo data) {
		super(context, data);
		loadResourcesAsync();
	}

	private void loadResourcesAsync() {
		ThreadHelper.getInstance().runOnLoaderThread(new BoostInitTask(this));
	}

	private void drawBoost() {
		Bitmap drawBitmap = this.loadBitmap();
		// Nothing is drawn until BoostInitTask has cached the bitmap or while no change is
		// flagged; clearing the flag first means one request gives one repaint.
		if (drawBitmap == null || drawBitmap.isRecycled() || !needsRedraw) {
			return;
		}

		needsRedraw = false;
		Canvas canvas = new Canvas(drawBitmap);

		int textSize = launcher.getLayoutMetrics().getBoostTextSize();
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);

		drawRect.set(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight());
		int centerX = drawRect.centerX();
		int centerY = drawRect.centerY();

		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		Bitmap bgBitmap = getIconCache().getIconByIntent("boostbg");
		canvas.drawBitmap(bgBitmap, null, drawRect,
				this.paint);

		// Ring and inner disc are sized once from the first bitmap width, as 120/144 and 94/144 of
		// it: a 144 px icon gives 120 and 94.
		if (outerSize == 0) {
			outerSize = drawRect.width() * 120 / 144;
		}
		paint.setColor(Color.rgb(172, 172, 172));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(centerX, centerY, outerSize >> 1, paint);

		int ringLeft = (drawRect.width() - outerSize) >> 1;
		int ringTop = (drawRect.height() - outerSize) >> 1;
		// Top of the fill clip: with a 144 px icon, ring 120 and progress 70, ringTop is 12 and
		// bottom is 12 + 0.3 * 120 = 48.
		int bottom = (int) (ringTop + (1.0f - progress * 0.01f) * outerSize);
		paint.setColor(pickProgressColor());

		// fill the circle from the bottom up to the current usage level
		paint.setStyle(Paint.Style.FILL);
		canvas.save();
		// The clip runs from the fill level down to the ring's base, so only the lower progress
		// percent of the circle gets coloured.
		canvas.clipRect(ringLeft, bottom, ringLeft + outerSize, ringTop + outerSize);
		canvas.drawCircle(centerX, centerY, outerSize >> 1, paint);
		canvas.restore();

		if (innerSize == 0) {
			innerSize = drawRect.width() * 94 / 144;
		}
		paint.setColor(Color.WHITE);
		canvas.drawCircle(centerX, centerY, innerSize >> 1, paint);

		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.GRAY);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float textHeight = (float) Math.ceil(fontMetrics.descent
				- fontMetrics.ascent);
		canvas.drawText(String.valueOf(progress) + "%", centerX,
				centerY + textHeight / 3.0F, paint);
	}

	/**
	 * Usage above 70 turns the fill orange; exactly 70 stays green.
	 */
	private int pickProgressColor() {
		if (progress > 70) {
			return Color.rgb(232, 93, 0);
		} else {
			return Color.rgb(144, 221, 34);
		}
	}

	private final boolean enabled = false;
	private final String tag = this.getClass().getSimpleName();
	private final Interpolator interpolator = new EaseOutQuartInterpolator();
	private ValueAnimator.AnimatorUpdateListener updateListener = new BoostUpdateListener(
			this);
	/**
	 * True from startAnimation until BoostFinishListener runs, and it blocks a new boost while
	 * set.
	 */
	boolean animating;
	int progress;
	boolean needsRedraw;
	/**
	 * Value the animations scale: the usage at tap time for the drain, then the adjusted new
	 * reading for the rescan.
	 */
	int targetProgress;
	int tickCount = 0;
	SizeIndexHolder boostResult;
	private int outerSize;
	private int innerSize;

	// the rescan starts once both the drain animation and the task cleanup have finished
	final void advanceTick() {
		// The drain's end and the kill task's result each add one, in either order; at 2 the
		// rescan starts and the count returns to 0.
		tickCount++;

		if (tickCount >= 2) {
			startRescanAnimation();
			tickCount = 0;
		}
	}

	@Override
	public void drawItem(Canvas canvas, boolean drawFrame, boolean pressed,
			int badgeCount, boolean drawTitle, float scale, int alpha) {

		drawBoost();

		super.drawItem(canvas, drawFrame, pressed, badgeCount, drawTitle,
				scale, alpha);

	}

	public void setNeedsRedraw(boolean value) {
		this.needsRedraw = value;
		invalidateView();
	}

	@Override
	public boolean handleTap(int x, int y) {
		EventTracker.trackEvent(launcher, "HBC001", null);
		boolean result = super.handleTap(x, y);
		if (!result) {
			if (LocationResolver.getLastLocation() == null) {
				CommonIntentService.startLocation(LauncherApplication.getInstance(),
						new String[] { "com.lanvafen.v8launcher.action.weather" });
			}
			// Skipped while a boost runs or in edit mode, but the method still reports the tap as
			// handled.
			if (!animating && !launcher.getWorkSpace().isEditing()) {
				this.displayTitle = null;
				tickCount = 0;
				// Animation and kill task start together, and advanceTick waits for both.
				this.startAnimation();
				this.refreshAsync();
			}
		}
		return true;
	}

	public void refreshAsync() {
		ThreadHelper.getInstance().runOnLoaderThread(new BoostLoadTask(this));

	}

	public void startAnimation() {
		if (!animating) {
			targetProgress = progress;

			animating = true;

			ValueAnimator drainAnim = ValueAnimator.ofFloat(
					1.0F, 0.0F);
			drainAnim.setDuration(1000L);
			drainAnim.setInterpolator(this.interpolator);
			drainAnim.addUpdateListener(this.updateListener);
			drainAnim
					.addListener(new BoostStartListener(this));
			drainAnim.start();
		}
	}

	public void startRescanAnimation() {

		TimeRangeHolder holder = TaskUtil.getMemoryStatus();
		if (holder != null) {
			// A reading not below the start value is cut to 90 percent: target 60 with reading 65
			// gives 58, while a reading of 40 gives 40.
			if (holder.count >= targetProgress) {
				targetProgress = (int) (holder.count * 0.9F);
			} else {
				targetProgress = holder.count;
			}
		}

		final ValueAnimator rescanAnim = ValueAnimator.ofFloat(
				0.0F, 1.0F);
		rescanAnim.setInterpolator(interpolator);
		rescanAnim.setDuration(1000L);
		rescanAnim.addUpdateListener(updateListener);
		rescanAnim.addListener(new BoostFinishListener(this));
		rescanAnim.start();
	}

	public void refreshStats() {
		// Cleared here; BoostRefreshTask sets it again only when usage changed outside edit mode.
		needsRedraw = false;
		ThreadHelper.getInstance().runOnLoaderThread(new BoostRefreshTask(this));
	}

	/**
	 * Runs a boost as a tap at the given point does; WorkSpace.onResume passes -1, -1 after the
	 * clean-up notification.
	 */
	public void updateStatus(int x, int y) {
		handleTap(x, y);
	}
}
