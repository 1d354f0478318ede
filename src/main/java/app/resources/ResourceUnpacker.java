/*
 * Decodes and extracts a downloaded resource package. It inverts the package's bytes into a
 * temporary zip in the cache directory, then extracts that password-protected outer zip into
 * cache/packageName. Next it extracts the inner zip found there into outDir. The listener always
 * gets onStarted first and onFinished last, with onError between them on failure. Cleanup in
 * finally removes the temporary files and the source package whether or not it succeeded.
 */
package app.resources;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * 资源包解压工具
 */
public class ResourceUnpacker {
    private static HashMap<String, String> sCatchZipNames = new HashMap<>();

    public static String getPassword(String srcPwd) {
        // The password is the MD5 hex of packageName followed by a fixed suffix.
        return md5(srcPwd + "<ZIP_PASSWORD_SALT>");
    }

    public static String findZipName(String zipFile) {
        try {
            // Returns the first entry name ending in ".zip". It falls back to "res.zip" when no
            // such entry exists or the archive cannot be read.
            List<FileHeader> headers = new ZipFile(zipFile).getFileHeaders();
            if (headers != null && headers.size() > 0) {
                for (FileHeader header : headers) {
                    if (header.getFileName().endsWith(".zip")) {
                        return header.getFileName();
                    }
                }
            }
        } catch (ZipException e) {
            e.getMessage();
        }
        return "res.zip";
    }

    public static String md5(String originalText) {
        byte[] digest;
        try {
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // on different devices.
            digest = MessageDigest.getInstance("md5").digest(originalText.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
        // BigInteger drops leading zero digits, so a digest starting with 0x0a gives 31 hex
        // characters; the loop pads it back to 32.
        String s = new BigInteger(1, digest).toString(16);
        while (s.length() < 32) {
            s = "0" + s;
        }
        return s;
    }

    public static boolean unpack(Context context,
                                 String srcFile,
                                 String packageName,
                                 String outDir,
                                 UnpackListener listener) {
        if (listener != null) {
            listener.onStarted();
        }
        String tmpZipPath = context.getCacheDir().getPath() +
                File.separator +
                "tmp" +
                System.currentTimeMillis() +
                ".zip";
        File packageFile = new File(srcFile);
        File cacheFile = new File(tmpZipPath);
        File zipFile = null;
        File saveDirFile = null;
        try {
            StreamCipher.process(new FileInputStream(packageFile), new FileOutputStream(cacheFile));

            String zipNameDir = context.getCacheDir().getPath() + File.separator + packageName;
            saveDirFile = new File(zipNameDir);

            // The inner zip name is read from the decoded temporary archive, before the outer zip
            // is extracted.
            String zipFilePath = zipNameDir + File.separator + findZipName(tmpZipPath);
            zipFile = new File(zipFilePath);

            //解压第一层zip
            ZipFile outerZip = new ZipFile(tmpZipPath, getPassword(packageName).toCharArray());
            outerZip.extractAll(zipNameDir);

            //解压第二层zip
            ZipFile innerZip = new ZipFile(zipFile);
            // The inner archive is opened without a password.
            innerZip.extractAll(outDir);

            return true;

        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e);
            }
            // ZipException is a subclass of IOException, so zip4j failures also end here with
            // false.
            return false;

        } finally {
            if (zipFile != null) {
                zipFile.delete();
            }
            cacheFile.delete();
            // The source package is deleted on both success and failure, so a retry needs a new
            // download.
            packageFile.delete();
            if (saveDirFile != null) {
                saveDirFile.delete();
            }
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    public interface UnpackListener {
        void onStarted();
        void onFinished();
        void onError(Exception e);
    }
}
