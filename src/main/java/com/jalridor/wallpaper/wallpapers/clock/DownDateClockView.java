/*
 * Clock that adds the weekday and day of month below the dial centre. drawOverlay runs at the end
 * of CommonClockView.onDraw and reads the calendar set there. It draws the three-letter day name
 * centred at the bean's font size, then the two-digit day beneath it in a font 10 larger.
 */
package com.jalridor.wallpaper.wallpapers.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.jalridor.wallpaper.bean.ClockWallpaperBean;

import java.util.Calendar;

public class DownDateClockView extends CommonClockView {
    public DownDateClockView(Context context, ClockWallpaperBean clockWallpaperBean) {
        super(context, clockWallpaperBean);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        String dayName;
        String dayText;
        int day = this.calendar.get(Calendar.DAY_OF_MONTH);
        switch (this.calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                dayName = "SUN";
                break;
            case Calendar.MONDAY:
                dayName = "MON";
                break;
            case Calendar.TUESDAY:
                dayName = "TUE";
                break;
            case Calendar.WEDNESDAY:
                dayName = "WED";
                break;
            case Calendar.THURSDAY:
                dayName = "THU";
                break;
            case Calendar.FRIDAY:
                dayName = "FRI";
                break;
            case Calendar.SATURDAY:
                dayName = "SAT";
                break;
            // DAY_OF_WEEK only takes the seven values above; this default just keeps dayName
            // definitely assigned.
            default:
                dayName = "";
                break;
        }

        this.paint.setTextSize(this.bean.getFont_size());
        canvas.save();
        canvas.translate(((float) this.width) * this.dialLeftRatio, ((float) this.height) * this.dialTopRatio);
        Rect rect = new Rect();
        this.paint.getTextBounds(dayName, 0, dayName.length(), rect);
        // Holds minus half the text width, the x offset that centres the name on the dial centre.
        float halfTextWidth = (float) ((-rect.width()) / 2);

        // The distance is multiplied by scale so it follows the dial's resizing: 120 at scale 0.8
        // gives 96.
        float numberDistance = ((float) this.bean.getNumber_distance()) * this.scale;

        // The text is not scaled, so neither is its centring offset.
        float dayNameX = halfTextWidth;
        // Baseline below the centre: for 30 px high text and a distance of 96, 30 + 7 + 96 = 133.
        float dayNameY = ((((float) rect.height()) + 7.0f)) + numberDistance;
        canvas.drawText(dayName, dayNameX, dayNameY, this.paint);
        // Day of month goes below the weekday name in a larger font
        Rect rect2 = new Rect();
        this.paint.setTextSize((float) (this.bean.getFont_size() + 10));
        dayText = String.format("%02d", day);
        this.paint.getTextBounds(dayText, 0, dayText.length(), rect2);
        // The day's baseline sits its own height plus 14 below the name's baseline, so both lines
        // move together with numberDistance.
        canvas.drawText(dayText, (float) (-rect2.width() / 2), (((float) rect2.height()) + 14.0f) + dayNameY, this.paint);
        canvas.restore();
    }
}
