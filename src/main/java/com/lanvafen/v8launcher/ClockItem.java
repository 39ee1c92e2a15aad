/*
 * Paints an analog clock into its cached icon bitmap: the theme face, then an hour hand and a
 * minute hand as lines from the centre, rotated around it. ClockInitTask sets the time, sizes and
 * bitmap. refreshTime updates the stored time and sets needsRedraw, and drawItem calls drawClock,
 * which repaints only while that flag is set and then clears it.
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;

import com.lanvafen.v8launcher.data.AppInfo;

import java.util.Calendar;

public class ClockItem extends AppItem {
    /**
     * Taken from Calendar.HOUR, so it runs 0 to 11 and keeps the hour angle below 360.
     */
    int hour;
    int minute;
    float hourHandLength;
    int second;

    int strokeWidth;
    float minuteHandLength;

    private final Path handPath = new Path();

    public ClockItem(Context context, AppInfo data) {
        super(context, data);
        initAsync();
    }

    boolean needsRedraw;

    private void initAsync() {
        ThreadHelper.getInstance().runOnLoaderThread(new ClockInitTask(this));
    }

    private DrawFilter drawFilter;

    private void drawClock() {
        Bitmap localBitmap = loadBitmap();

        // Nothing is drawn until the bitmap is cached or while no change is flagged.
        if (localBitmap == null || localBitmap.isRecycled() || !needsRedraw) {
            return;
        }

        needsRedraw = false;

        Canvas localCanvas = new Canvas(localBitmap);

        if (drawFilter == null) {
            drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG);
        }

        localCanvas.setDrawFilter(drawFilter);
        localCanvas.drawColor(Color.TRANSPARENT);

        drawRect.set(0, 0, localBitmap.getWidth(), localBitmap.getHeight());
        Bitmap faceBitmap = getIconCache().getIconByIntent("clockbg");
        this.paint.reset();
        paint.setAntiAlias(true);

        localCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        localCanvas.drawBitmap(faceBitmap, null, drawRect, paint);

        // hand angles in degrees, clockwise from twelve o'clock
        float hourAngle = 360.0F * ((hour + minute / 60.0F) / 12.0F);
        // At 3:30:00 the hour hand is at 105 degrees and the minute hand at 180.
        float minuteAngle = 360.0F * ((minute + second / 60.0F) / 60.0F);

        int centerX = drawRect.centerX();
        int centerY = drawRect.centerY();

        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);

        localCanvas.save();
        // Rotating the canvas lets both hands use the same upright path; restore undoes the
        // rotation before the next hand is drawn.
        localCanvas.rotate(hourAngle, centerX, centerY);

        handPath.reset();
        handPath.moveTo(centerX, centerY);
        // Smaller y is higher on the canvas, so before rotation the hand points to twelve.
        handPath.lineTo(centerX, centerY - this.hourHandLength);
        localCanvas.drawPath(handPath, paint);

        localCanvas.restore();
        localCanvas.save();
        localCanvas.rotate(minuteAngle, centerX, centerY);

        handPath.reset();
        handPath.moveTo(centerX, centerY);
        handPath.lineTo(centerX, centerY - this.minuteHandLength);

        localCanvas.drawPath(handPath, paint);

        localCanvas.restore();
        getIconCache().putIcon(data.generateId(), localBitmap);
    }

    @Override
    public void drawItem(Canvas canvas, boolean drawFrame, boolean pressed,
            int badgeCount, boolean drawTitle, float scale, int alpha) {

        drawClock();
        super.drawItem(canvas, drawFrame, pressed, badgeCount, drawTitle,
                scale, alpha);
    }

    public void setNeedsRedraw(boolean value) {
        this.needsRedraw = value;
        invalidateView();
    }

    public void refreshTime() {

        Calendar localTimeNow = Calendar.getInstance();
        int hour = localTimeNow.get(Calendar.HOUR);
        int minute = localTimeNow.get(Calendar.MINUTE);
        // Only a change of hour or minute triggers a repaint; the second is then read too.
        if (this.hour != hour || this.minute != minute) {
            needsRedraw = true;
            this.hour = hour;
            this.minute = minute;
            this.second = localTimeNow.get(Calendar.SECOND);
            invalidateView();
        }
    }
}
