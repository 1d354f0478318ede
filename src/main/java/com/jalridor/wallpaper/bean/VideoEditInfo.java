/*
 * Pairs a path with a long time; Serializable so the pair can be passed as one object.
 */
package com.jalridor.wallpaper.bean;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {

    public String path;
    public long time;

    @Override
    public String toString() {
        // Time is quoted like path, giving for example VideoEditInfo{path='a.mp4', time='5'}.
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
