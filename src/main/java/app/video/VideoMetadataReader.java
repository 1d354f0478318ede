/*
 * Opens a video file with MediaMetadataRetriever and reads its duration. The constructor rejects
 * an empty path or a missing file with a RuntimeException, then holds the retriever until release
 * is called, so getDuration works only between the two.
 */
package app.video;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class VideoMetadataReader {

    public MediaMetadataRetriever retriever;

    public VideoMetadataReader(String path) {
        if(TextUtils.isEmpty(path)){
            throw new RuntimeException("path must be not null !");
        }
        File file = new File(path);
        if(!file.exists()){
            throw new RuntimeException("path file not exists !");
        }
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
        } catch (RuntimeException e) {
            // no reader is returned, so its retriever is released here
            release();
            throw e;
        }
    }

    /**
     * 获取视频时长
     */
    public String getDuration(){
        // The value is milliseconds as text, e.g. 12500 for 12.5 s; it is null when the key is
        // absent.
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if(!TextUtils.isEmpty(time)){
            long  duration=Long.valueOf(time);
            return time;
        }else{
            return time;
        }
    }


    public void release(){
        try {
            if(retriever!=null){
                retriever.release();
            }
        } catch (IOException e) {
            // release() declares IOException on newer SDKs
            e.printStackTrace();
        }
    }
}
