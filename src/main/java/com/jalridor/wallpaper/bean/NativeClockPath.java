/*
 * Holds six path strings for a clock wallpaper: background, preview, hour, minute, second and
 * clock dial, each with a plain getter and setter. Every field starts null, and no method checks
 * or normalizes a path. ClockWallpaperBean keeps one of these in its nativeClockPath field.
 */
package com.jalridor.wallpaper.bean;

public class NativeClockPath {
    public String bgPath;
    public String previewPath;
    public String hourPath;
    public String minPath;
    public String secPath;
    public String clockdialPath;


    public String getBgPath() {
        return bgPath;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public String getHourPath() {
        return hourPath;
    }

    public String getMinPath() {
        return minPath;
    }

    public String getSecPath() {
        return secPath;
    }

    public String getClockdialPath() {
        return clockdialPath;
    }

    /**
     * Setters store null or empty strings unchanged, so readers must handle a missing path
     * themselves.
     */
    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setHourPath(String hourPath) {
        this.hourPath = hourPath;
    }

    public void setMinPath(String minPath) {
        this.minPath = minPath;
    }

    public void setSecPath(String secPath) {
        this.secPath = secPath;
    }

    public void setClockdialPath(String clockdialPath) {
        this.clockdialPath = clockdialPath;
    }
}
