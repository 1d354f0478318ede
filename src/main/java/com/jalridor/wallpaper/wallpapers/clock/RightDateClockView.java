/*
 * Clock that draws the two-digit day of month as the overlay after the hands. It is anchored to
 * the right of the screen's horizontal centre at the dial's height. The x offset and the baseline
 * below centre both grow with the dial scale.
 */
package com.jalridor.wallpaper.wallpapers.clock;

import android.content.Context;
import android.graphics.Canvas;

import com.jalridor.wallpaper.bean.ClockWallpaperBean;

import java.util.Calendar;

public class RightDateClockView extends CommonClockView {
    public RightDateClockView(Context context, ClockWallpaperBean clockWallpaperBean) {
        super(context, clockWallpaperBean);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        int day = this.calendar.get(Calendar.DAY_OF_MONTH);

        this.paint.setTextSize(this.bean.getFont_size());
        canvas.save();
        canvas.translate((float) (this.width / 2), ((float) this.height) * this.dialTopRatio);
        // For number_distance 150, font size 40 and scale 0.8, x is 120 and the baseline is 16
        // below the centre.
        canvas.drawText(String.format("%02d", day), ((float) this.bean.getNumber_distance()) * this.scale, ((float) (this.bean.getFont_size() / 2)) * this.scale, this.paint);
        canvas.restore();
    }
}
