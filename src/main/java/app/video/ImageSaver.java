/*
 * Writes one frame bitmap to disk as a JPEG file and reports where it went.
 */
package app.video;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存提取出来的帧图片
 */
public class ImageSaver {

    /**
     * Writes the bitmap as JPEG to saveDir/fileName, creating the folder; returns the file's
     * absolute path, or null when it could not be written.
     */
    public static String saveBitmap(Bitmap bitmap, String saveDir, String fileName) {
        File dir = new File(saveDir);
        // The result of mkdirs is ignored: an existing folder is fine, and a folder that could not
        // be made shows up as the IOException below.
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 80 of 100; the path is returned whatever compress reports.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
