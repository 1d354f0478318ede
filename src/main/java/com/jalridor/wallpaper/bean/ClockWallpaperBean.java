/*
 * Describes one clock wallpaper: image strings for background, dial, hour, minute and second, the
 * dial's four insets, sizes, display flags, a type, and an optional NativeClockPath. Fields are
 * public and most are also wrapped by plain getters and setters that store values unchecked. Being
 * Serializable, the bean can travel whole wherever Java serialization is used.
 */
package com.jalridor.wallpaper.bean;

import java.io.Serializable;

public class ClockWallpaperBean implements Serializable {
    
    
    public boolean hasLock;
    
    /**
     * preview has no getter or setter, unlike the other image strings, so callers read and write
     * the field directly.
     */
    public String preview;
    
    public int font_size;
    
    public String bg;
    
    public String secImg;
    
    public String clockDial;
    
    public String hourImg;
    
    public String minImg;
    
    /**
     * The four clock_dial_ insets are stored as given; nothing here checks their range or how they
     * relate to each other.
     */
    public int clock_dial_top;
    
    public int clock_dial_left;
    
    public int clock_dial_right;
    
    public int clock_dial_bottom;
    
    public boolean hasNumTime;
    
    public int clock_size;
    
    public int number_distance;

    
    public String type;

    
    public boolean withAMPM;

    
    /**
     * Like preview, id is reachable only through the public field.
     */
    public String id;

    
    /**
     * Stays null until assigned; its getter returns whatever was last set, with no default object.
     */
    public NativeClockPath nativeClockPath;

    public boolean isWithAMPM() {
        return withAMPM;
    }

    public void setWithAMPM(boolean withAMPM) {
        this.withAMPM = withAMPM;
    }

    public NativeClockPath getNativeClockPath() {
        return nativeClockPath;
    }

    public void setNativeClockPath(NativeClockPath nativeClockPath) {
        this.nativeClockPath = nativeClockPath;
    }

    /**
     * Boolean accessors put the is prefix before the field name, giving isHasLock and
     * isHasNumTime.
     */
    public boolean isHasLock() {
        return hasLock;
    }

    public void setHasLock(boolean hasLock) {
        this.hasLock = hasLock;
    }

    public String getHourImg() {
        return hourImg;
    }

    public void setHourImg(String hourImg) {
        this.hourImg = hourImg;
    }

    public String getSecImg() {
        return secImg;
    }

    public void setSecImg(String secImg) {
        this.secImg = secImg;
    }

    public String getClockDial() {
        return clockDial;
    }

    public void setClockDial(String clockDial) {
        this.clockDial = clockDial;
    }

    public String getMinImg() {
        return minImg;
    }

    public void setMinImg(String minImg) {
        this.minImg = minImg;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Accessor names keep the field's underscore, as getClock_dial_top for clock_dial_top, so
     * renaming a field means renaming its pair of methods too.
     */
    public int getClock_dial_top() {
        return clock_dial_top;
    }

    public void setClock_dial_top(int clock_dial_top) {
        this.clock_dial_top = clock_dial_top;
    }

    public int getClock_dial_left() {
        return clock_dial_left;
    }

    public void setClock_dial_left(int clock_dial_left) {
        this.clock_dial_left = clock_dial_left;
    }

    public int getClock_dial_right() {
        return clock_dial_right;
    }

    public void setClock_dial_right(int clock_dial_right) {
        this.clock_dial_right = clock_dial_right;
    }

    public int getClock_dial_bottom() {
        return clock_dial_bottom;
    }

    public void setClock_dial_bottom(int clock_dial_bottom) {
        this.clock_dial_bottom = clock_dial_bottom;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public boolean isHasNumTime() {
        return hasNumTime;
    }

    public void setHasNumTime(boolean hasNumTime) {
        this.hasNumTime = hasNumTime;
    }

    public int getClock_size() {
        return clock_size;
    }

    public void setClock_size(int clock_size) {
        this.clock_size = clock_size;
    }

    public int getNumber_distance() {
        return number_distance;
    }

    public void setNumber_distance(int number_distance) {
        this.number_distance = number_distance;
    }
}
