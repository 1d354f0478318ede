/*
 * Analogue clock view driven by a ClockWallpaperBean. applyBean decodes the background, dial and
 * three hand images from file paths and turns the bean's dial margins into centre ratios.
 * setWidthAndHeight scales the dial and hands to the surface. onDraw paints the background, the
 * dial, the hands rotated about the dial centre and an optional digital time, then calls
 * drawOverlay, which subclasses override to add date text. Each frame reads the current time into
 * the shared calendar that overlays also use.
 */
package com.jalridor.wallpaper.wallpapers.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalridor.wallpaper.bean.ClockWallpaperBean;

import app.util.AppUtils;

import java.util.Calendar;
import java.util.Date;

public class CommonClockView extends BaseClock {
    public ClockWallpaperBean bean;
    public String clockId;
    public boolean hasNumTime = false;
    public float dialTopRatio = 0.5f;
    public float dialLeftRatio = 0.5f;
    /**
     * Factor applied to the dial and hands by setWidthAndHeight, which subclasses also apply to
     * bean distances; it stays 1 until a size is set.
     */
    public float scale = 1f;
    public boolean withAMPM = false;

    public CommonClockView(Context context, ClockWallpaperBean clockWallpaperBean) {
        super(context);
        applyBean(context, clockWallpaperBean);
    }

    public void applyBean(Context context, ClockWallpaperBean clockWallpaperBean) {
        this.bean = clockWallpaperBean;

        backgroundBitmap = AppUtils.decodeBitmapFile(clockWallpaperBean.getNativeClockPath().getBgPath());
        dialBitmap = AppUtils.decodeBitmapFile(clockWallpaperBean.getNativeClockPath().getClockdialPath());

        hourBitmap = AppUtils.decodeBitmapFile(clockWallpaperBean.getNativeClockPath().getHourPath());
        minuteBitmap = AppUtils.decodeBitmapFile(clockWallpaperBean.getNativeClockPath().getMinPath());
        secondBitmap = AppUtils.decodeBitmapFile(clockWallpaperBean.getNativeClockPath().getSecPath());

        hasNumTime = clockWallpaperBean.isHasNumTime();
        withAMPM = clockWallpaperBean.isWithAMPM();
        clockId = clockWallpaperBean.id;
        // Fraction of the height above the dial centre: top 300 and bottom 900 give 0.25. With
        // both margins 0, the float division gives NaN.
        dialTopRatio = clockWallpaperBean.getClock_dial_top() / (float) (clockWallpaperBean.getClock_dial_bottom() + clockWallpaperBean.getClock_dial_top());
        dialLeftRatio = clockWallpaperBean.getClock_dial_left() / (float) (clockWallpaperBean.getClock_dial_right() + clockWallpaperBean.getClock_dial_left());
    }

    /**
     * Runs last in onDraw with the canvas back in surface coordinates; it is empty here.
     */
    public void drawOverlay(Canvas canvas) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn unless the dial and all three hands are non-null; only the background
        // may be missing.
        if (dialBitmap != null && hourBitmap != null && minuteBitmap != null && secondBitmap != null) {

            // Setting the time here also sets the calendar that drawOverlay reads for the date.
            this.calendar.setTime(new Date());

            float centerX = (float) this.width * dialLeftRatio;
            float centerY = (float) this.height * dialTopRatio;


            // A background that failed to decode is left out; the dial and hands still draw.
            if (this.backgroundBitmap != null) {
                canvas.drawBitmap(this.backgroundBitmap, 0.0f, 0.0f, null);
            }


            canvas.save();
            canvas.translate(centerX, centerY);
            // Offsetting by half the bitmap size puts the image centre on the dial centre, so hand
            // images rotate about their own centres.
            canvas.drawBitmap(this.dialBitmap, (float) (-this.dialBitmap.getWidth() / 2), (float) (-this.dialBitmap.getHeight() / 2), this.paint);
            canvas.restore();


            // Each minute or second is worth 6 degrees.
            int minute = this.calendar.get(Calendar.MINUTE);
            int hour = this.calendar.get(Calendar.HOUR_OF_DAY);
            float minuteAngle = minute / 60.0f * 360.0f;
            float secondAngle = this.calendar.get(Calendar.SECOND) / 60.0f * 360.0f;


            // Hour hand also advances with the minutes
            canvas.save();
            canvas.translate(((float) this.width) * this.dialLeftRatio, ((float) this.height) * this.dialTopRatio);
            // At 14:30, minuteAngle 180 gives 15 + 14/12*360 = 435 degrees, i.e. 75, halfway
            // between 2 and 3. Hours past 12 add a full turn.
            canvas.rotate((minuteAngle / 12.0f) + ((float) hour) / 12.0f * 360.0f);
            canvas.drawBitmap(this.hourBitmap, (float) (-this.hourBitmap.getWidth() / 2), (float) (-this.hourBitmap.getHeight() / 2), this.paint);
            canvas.restore();


            // Minute hand also advances with the seconds
            canvas.save();
            canvas.translate(((float) this.width) * this.dialLeftRatio, ((float) this.height) * this.dialTopRatio);
            // At 10 min 30 s: 180/60 + 60 = 63 degrees.
            canvas.rotate((secondAngle / 60.0f) + minuteAngle);
            canvas.drawBitmap(this.minuteBitmap, (float) (-this.minuteBitmap.getWidth() / 2), (float) (-this.minuteBitmap.getHeight() / 2), this.paint);
            canvas.restore();


            canvas.save();
            canvas.translate(((float) this.width) * this.dialLeftRatio, ((float) this.height) * this.dialTopRatio);
            canvas.rotate(secondAngle);

            canvas.drawBitmap(this.secondBitmap, (float) (-this.secondBitmap.getWidth() / 2), (float) (-this.secondBitmap.getHeight() / 2), this.paint);
            canvas.restore();


            // 24-hour text with spaces around the colon, e.g. "14 : 05". The AM/PM form counts
            // the hours 12, 01 ... 11, so 12:05 shows "12:05 pm" and 00:05 "12:05 am".
            String numbersAMPM = String.format("%02d : %02d", hour, minute);
            if (this.withAMPM) {
                numbersAMPM = String.format("%02d:%02d %s", (hour + 11) % 12 + 1, minute, hour >= 12 ? "pm" : "am");
            }
            if (this.hasNumTime) {
                canvas.save();
                canvas.translate(((float) this.width) * this.dialLeftRatio, ((float) this.height) * this.dialTopRatio);
                // The text size is fixed at 60 px and is not multiplied by scale.
                this.paint.setTextSize(60.0f);
                Rect rect = new Rect();
                this.paint.getTextBounds(numbersAMPM, 0, numbersAMPM.length(), rect);
                if ("2".equals(this.clockId)) {
                    // Clock style "2" draws a rounded frame around the digital time
                    float frameLeft = -rect.width() / 2 - 24.0f;
                    // The text baseline is width*5/24 below the centre (225 on a 1080 wide
                    // surface). The frame extends 24 px beyond the text on each side, starts 16
                    // above the text top and ends 16 below the baseline.
                    float frameTop = this.width * 5 / 24 - rect.height() - 16.0f;
                    this.paint.setStrokeWidth(6.0f);
                    this.paint.setStyle(Paint.Style.STROKE);
                    canvas.drawRoundRect(frameLeft, frameTop, rect.width() + 48.0f + frameLeft, rect.height() + 32.0f + frameTop, rect.height() / 2 + 24.0f, rect.height() / 2 + 16.0f, this.paint);
                    this.paint.setStyle(Paint.Style.FILL);
                    this.paint.setStrokeWidth(10.0f);
                } else {
                    this.paint.setStrokeWidth(6.0f);
                    this.paint.setStyle(Paint.Style.FILL);

                }
                // Half the text width to the left centres the text on the dial centre.
                canvas.drawText(numbersAMPM, (float) (-rect.width() / 2), (float) (this.width * 5 / 24), this.paint);
                canvas.restore();
            }
            drawOverlay(canvas);
        }
    }

    @Override
    public void setWidthAndHeight(int width, int height) {
        super.setWidthAndHeight(width, height);
        // Without a dial (it failed to decode or was scaled to null) there is nothing to scale;
        // onDraw skips the frame.
        if (this.dialBitmap == null) {
            return;
        }
        // This makes the dial width * clock_size / clock_dial_left wide. For width 1080, left 540
        // and size 400, the target is 800 px, so a 1000 px dial image gets scale 0.8.
        scale = ((float) width / ((float) bean.getClock_dial_left() / bean.getClock_size())) / (float) this.dialBitmap.getWidth();
        // Scale comes from the current dial width, so a repeated call at the same size gives about
        // 1 and keeps the dial and hands in proportion. Any hand that scales to null makes onDraw
        // skip the whole clock.
        this.dialBitmap = scaleBitmap(this.dialBitmap, (double) scale);
        this.hourBitmap = scaleBitmap(this.hourBitmap, (double) scale);
        this.minuteBitmap = scaleBitmap(this.minuteBitmap, (double) scale);
        this.secondBitmap = scaleBitmap(this.secondBitmap, (double) scale);
    }
}
