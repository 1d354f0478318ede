/*
 * Static file helpers: delete one or many paths, copy a file into a directory, list a directory's
 * non-hidden entries, and save a Bitmap as a JPEG.
 */
package app.resources;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public static boolean deleteFile(String targetPath) {
        File file = new File(targetPath);
        // Returns false both when the path is missing and when deletion fails.
        return file.exists() && file.delete();
    }

    /**
     * Missing paths are skipped and failed deletions are ignored, so the caller gets no result.
     */
    public static void deleteFiles(List<String> filePathList) {
        for (int i = 0; i < filePathList.size(); i++) {
            File deleteTargetFile = new File(filePathList.get(i));
            if (deleteTargetFile.exists()) {
                deleteTargetFile.delete();
            }
        }
    }

    /**
     * 复制单个文件
     *
     * @param oldPath 待复制的文件路径
     * @param newPath 将要复制到的新的路径
     */
    public static String copyFile(String oldPath, String newPath) throws IOException {
        // Creates the destination directory if needed, removes any file already at the target,
        // then copies in 1024-byte chunks. For example, oldPath "/a/b.txt" and newPath "/c"
        // produce "/c/b.txt", which is returned as an absolute path.
        File newPathFile = new File(newPath);//新的路径
        if (!newPathFile.exists()) {//如果不存在就新建一个
            newPathFile.mkdirs();
        }
        String fileName = new File(oldPath).getName();
        newPathFile = new File(newPath + File.separator + fileName);  //为备份文件新路径
        if (newPathFile.exists()) {
            newPathFile.delete();
        }
        int byteread = 0; // 读取的字节数
        byte[] buffer = new byte[1024];
        try (InputStream in = new FileInputStream(new File(oldPath));
             OutputStream out = new FileOutputStream(new File(newPath + File.separator + fileName))) {
            while ((byteread = in.read(buffer)) != -1) {//将输入流写入到输出流
                out.write(buffer, 0, byteread);
            }
        }
        return newPathFile.getAbsolutePath();
    }

    /**
     * 列出所有文件（排除隐藏文件）
     */
    public static List<String> listFiles(String directoryUrl) {
        File mfile = new File(directoryUrl);
        File files[] = mfile.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, and that null
        // is passed on to the caller.
        if (files == null) {
            return null;
        }
        List<String> stringList = new ArrayList<>();
        for (File file : files) {
            // Any name starting with a dot counts as hidden. The order of the result is whatever
            // File.listFiles returns.
            if (file.getName().startsWith(".")) {//排除隐藏文件
                continue;
            }
            stringList.add(file.getAbsolutePath());
        }
        return stringList;
    }

    public static String saveBitmap(String saveDir, Bitmap image) {
        // The file name is fixed, so each call replaces the previous picture.jpg in saveDir.
        String jpegName = saveDir + File.separator + "picture.jpg";

        deleteFile(jpegName);
        try (FileOutputStream fileOutputStream = new FileOutputStream(jpegName);
             BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream)) {
            // Quality 100 is the highest JPEG setting. try-with-resources closes the buffered
            // stream before the file stream.
            image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            return jpegName;
        } catch (IOException e) {
            e.printStackTrace();
            // An empty string, not null, signals an IOException to the caller.
            return "";
        }
    }
}
