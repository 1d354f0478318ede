/*
 * Pulls still frames from a video at evenly spaced times, saves each as a JPEG and posts its path
 * and time to a Handler. extractFrames opens a MediaMetadataRetriever and walks count timestamps
 * from startTime to endTime, calling extractAndSaveFrame and then sendFrame for each. The volatile
 * cancelled flag, set by cancel from another thread, stops the loop before the next frame.
 */
package app.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.jalridor.wallpaper.bean.VideoEditInfo;

import java.io.IOException;

public class FrameExtractor {
    public Handler handler;
    public volatile boolean cancelled;

    public FrameExtractor(int targetWidth, int targetHeight, Handler handler) {

        this.handler = handler;
    }

    //从目标时间提取帧并保存
    public final String extractAndSaveFrame(
            MediaMetadataRetriever retriever,
            long timeMs, String saveDir) {
        // getFrameAtTime takes microseconds, hence the factor 1000; OPTION_CLOSEST_SYNC returns
        // the nearest key frame, so the image may come from near timeMs rather than exactly at it.
        Bitmap bitmap = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (bitmap != null) {
            String saveName = System.currentTimeMillis()+"_" + timeMs + ".jpeg";
            String path = ImageSaver.saveBitmap(bitmap, saveDir, saveName);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return path;
        }
        return null;
    }

    /**
     * 保存帧，起始时间、结束时间、数量
     */
    public void extractFrames(String videoPath,
                              String saveDir,
                              long startTime,
                              long endTime,
                              int count) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // count - 1 gaps span the range, so count is expected to be at least 2, e.g. 0 to
            // 10000 ms with count 5 gives gap 2500 and times 0, 2500, 5000, 7500.
            int totalExtractionNum = count - 1;
            long timeGap = (endTime - startTime) / totalExtractionNum;
            //分段提取
            for (int i = 0; i < count; i++) {
                //循环中断说明不需要在进行帧提取了
                if (cancelled) {
                    retriever.release();
                    break;
                }
                long time = startTime + i * timeGap;

                // The last frame uses endTime itself only when gaps are 1000 ms or less; otherwise
                // it is taken 800 ms earlier, e.g. 9200 above.
                if (i == totalExtractionNum) {
                    //结束
                    if (timeGap <= 1000) {
                        String path = extractAndSaveFrame(retriever, endTime, saveDir);
                        sendFrame(path,endTime);
                        continue;
                    }
                    time = endTime - 800;
                }
                String path = extractAndSaveFrame(retriever, time,saveDir);
                sendFrame(path,time);
            }
            retriever.release();
        } catch (IOException e) {
            // release() declares IOException on newer SDKs
            e.printStackTrace();
        }
    }

    public final void sendFrame(String path,long timeMs) {
        VideoEditInfo info=new VideoEditInfo();
        info.path=path;
        info.time=timeMs;
        // Each message has what 0 and carries a VideoEditInfo; the handler's looper decides which
        // thread receives it.
        Message msg = handler.obtainMessage(0);
        msg.obj = info;
        handler.sendMessage(msg);
    }

    public void cancel() {
        cancelled = true;
    }
}
