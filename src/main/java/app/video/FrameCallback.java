package app.video;

/**
 * 视频帧保存的回调
 */

public class FrameCallback {

    /**
     * 帧保存成功
     */
    public void onFrameSaved(String path) {}

}
