// Stand-in for the camera library (com.cjt2325.cameralibrary, the fork this app uses): told of a
// saved picture or video, with the absolute path of the file.
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap, String url);

    void recordSuccess(String url);
}
