/*
 * Paints a date icon into its cached bitmap: the theme background, the weekday name on top and the
 * day number under it, both centred horizontally. CalendarInitTask fills in sizes, colors and
 * offsets and caches the bitmap. drawItem repaints it only while needsRedraw is set, and
 * refreshDate sets that flag when the day or weekday changes.
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.lanvafen.v8launcher.data.AppInfo;
import com.lanvafen.v8launcher.utils.DeviceInfo;

import java.util.Calendar;

public class CalendarItem extends AppItem {

	static Typeface typeface;

	int dateTextSize;
	int numberTextSize;
	int strokeWidth;

	String weekday = "Monday";
	int day = 30;
	int numberColor;
	int textColor;
	int dateOffset = 0;
	int numberOffset = 0;

	boolean needsRedraw = false;

	public CalendarItem(Context context, AppInfo data) {
		super(context, data);
		initAsync();
	}

	private void initAsync() {
		ThreadHelper.getInstance().runOnLoaderThread(new CalendarInitTask(this));
	}

	private void drawCalendar() {

		Bitmap localBitmap = loadBitmap();
		// Nothing is drawn until the bitmap is cached or while no change is flagged; the flag is
		// cleared before painting so one request gives one repaint.
		if (localBitmap == null || localBitmap.isRecycled() || !needsRedraw) {
			return;
		}

		needsRedraw = false;
		Canvas localCanvas = new Canvas(localBitmap);

		// Created on first draw and reused; it adds anti-aliasing and bitmap filtering to every
		// draw on the canvas.
		if (drawFilter == null) {
			drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG);
		}

		localCanvas.setDrawFilter(drawFilter);

		localCanvas.drawColor(Color.TRANSPARENT);
		paint.reset();
		paint.setAntiAlias(true);
		int width = localBitmap.getWidth();
		int height = localBitmap.getHeight();
		drawRect.set(0, 0, width, height);

		localCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		Bitmap bmp = getIconCache().getIconByIntent("clenderbg");
		localCanvas.drawBitmap(bmp, null, drawRect, paint);

		// text sizes are given for a 165px wide icon
		float offset = drawRect.width() / 165.0F;
		// A theme size of 20 on a 132 px icon becomes 20 * 0.8 = 16 px.
		paint.setTextSize(dateTextSize * offset);
		Paint.FontMetrics weekdayMetrics = paint.getFontMetrics();
		float weekdayHeight = (float) Math.ceil(weekdayMetrics.descent
				- weekdayMetrics.ascent);
		paint.setTextSize(numberTextSize * offset);
		Paint.FontMetrics numberMetrics = paint.getFontMetrics();
		float numberHeight = (float) Math.ceil(numberMetrics.descent
				- numberMetrics.ascent);
		// Top margin that centres both text lines as a block, e.g. width 165 with line heights 25
		// and 60 gives top = 40.
		int top = (int) ((drawRect.width() - numberHeight - weekdayHeight - 0) / 2.0F);
		paint.setTextSize(dateTextSize * offset);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(textColor);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(0.4F);
		// Weekday baseline one line height below top, raised by dateOffset steps of 2 percent of
		// the width.
		localCanvas.drawText(weekday, drawRect.centerX(), top + weekdayHeight
				- dateOffset * drawRect.width() * 0.02F, paint);
		// Resets the weekday style so the number gets only its own color, stroke and typeface.
		paint.reset();
		paint.setTextSize(numberTextSize * offset);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		paint.setColor(numberColor);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setTypeface(typeface);
		// The day baseline sits three quarters of its line height below the weekday line, raised
		// by numberOffset steps of 2 percent of the width: top 40, heights 25 and 60 give 110.
		localCanvas.drawText("" + day, drawRect.centerX(), weekdayHeight + top + 0 + 3.0F
				* numberHeight / 4.0F - numberOffset * drawRect.width() * 0.02F, paint);
	}

	private DrawFilter drawFilter;

	@Override
	public void drawItem(Canvas canvas, boolean drawFrame, boolean pressed,
			int badgeCount, boolean drawTitle, float scale, int alpha) {
		drawCalendar();
		super.drawItem(canvas, drawFrame, pressed, badgeCount, drawTitle,
				scale, alpha);
	}

	public void setNeedsRedraw(boolean value) {
		this.needsRedraw = value;
		invalidateView();
	}

	/**
	 * Compares the current date with the stored one and asks for a repaint only on a difference,
	 * so repeated calls on the same day draw nothing.
	 */
	public void refreshDate() {

		Calendar cal = Calendar.getInstance();

		int day = cal.get(Calendar.DAY_OF_MONTH);
		String weekdayStr = DeviceInfo.getWeekdayName(cal
				.get(Calendar.DAY_OF_WEEK));

		if (day != this.day || !TextUtils.equals(weekdayStr, this.weekday)) {
			this.day = day;
			this.weekday = weekdayStr;
			needsRedraw = true;
			invalidateView();
		}
	}
}
