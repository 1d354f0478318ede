// Stand-in for the camera library (com.cjt2325.cameralibrary): its button click listener.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
