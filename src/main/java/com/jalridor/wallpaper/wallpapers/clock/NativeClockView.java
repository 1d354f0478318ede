/*
 * Clock view whose images come from app assets named in the bean instead of decoded files;
 * applyBean otherwise sets the same fields as CommonClockView. The superclass constructor already
 * calls applyBean, and that call dispatches to this override. The constructor's own call therefore
 * applies the bean a second time, loading each asset twice.
 */
package com.jalridor.wallpaper.wallpapers.clock;

import android.content.Context;

import com.jalridor.wallpaper.bean.ClockWallpaperBean;

import app.util.AppUtils;

public class NativeClockView extends CommonClockView {
    public NativeClockView(Context context, ClockWallpaperBean clockWallpaperBean) {
        super(context, clockWallpaperBean);
        applyBean(context, clockWallpaperBean);
    }

    @Override
    public void applyBean(Context context, ClockWallpaperBean clockWallpaperBean) {
        this.bean = clockWallpaperBean;

        backgroundBitmap = AppUtils.loadAssetBitmap(context, clockWallpaperBean.getBg());
        dialBitmap = AppUtils.loadAssetBitmap(context, clockWallpaperBean.getClockDial());

        hourBitmap = AppUtils.loadAssetBitmap(context, clockWallpaperBean.getHourImg());
        minuteBitmap = AppUtils.loadAssetBitmap(context, clockWallpaperBean.getMinImg());
        secondBitmap = AppUtils.loadAssetBitmap(context, clockWallpaperBean.getSecImg());

        hasNumTime = clockWallpaperBean.isHasNumTime();
        withAMPM = clockWallpaperBean.isWithAMPM();
        clockId = clockWallpaperBean.id;
        dialTopRatio = clockWallpaperBean.getClock_dial_top() / (float) (clockWallpaperBean.getClock_dial_bottom() + clockWallpaperBean.getClock_dial_top());
        dialLeftRatio = clockWallpaperBean.getClock_dial_left() / (float) (clockWallpaperBean.getClock_dial_right() + clockWallpaperBean.getClock_dial_left());
    }
}
