/*
 * Runs one frame extraction on its own thread: the constructor stores the video path, output
 * folder, time range and count, and run passes them to a FrameExtractor that posts each result to
 * the given handler. stopExtraction only sets the extractor's cancel flag, so the frame in
 * progress finishes before the loop stops.
 */
package app.video;

import android.os.Handler;

public class VideoFrameThread extends Thread {

    public FrameExtractor extractor;
    // 视频地址
    public String videoPath;
    public String saveDir;
    public long startTime;
    public long endTime;
    //保存图片数量
    public int frameCount;

    public VideoFrameThread(
            int targetWidth,
            int targetHeight,
            Handler handler,
            String videoPath, String saveDir, long startTime, long endTime, int frameCount) {
        this.videoPath = videoPath;
        this.saveDir = saveDir;
        this.startTime = startTime;
        this.endTime = endTime;
        this.frameCount = frameCount;
        //构造提取帧的类，需要传入目标高宽，和handler
        //保存提取出来的图片
        extractor = new FrameExtractor(targetWidth, targetHeight, handler);
    }

    public void stopExtraction() {
        if (extractor != null) {
            extractor.cancel();
        }
    }

    @Override
    public void run() {
        super.run();
        //开始提取帧
        extractor.extractFrames(
                videoPath,
                saveDir,
                startTime,
                endTime,
                frameCount
        );

    }
}
