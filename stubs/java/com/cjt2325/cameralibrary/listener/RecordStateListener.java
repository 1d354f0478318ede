// Stand-in for the camera library (com.cjt2325.cameralibrary, the fork this app uses): recording states.
package com.cjt2325.cameralibrary.listener;

public interface RecordStateListener {
    void recordStart();

    void recordEnd(long time);

    void recordCancel();
}
