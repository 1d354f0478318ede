/*
 * Lays out resources under the app's files directory as type/id/version. Downloads go into the
 * cache directory, and a ResourceLoaderDownloadCallback then unpacks the package into the version
 * directory.
 */
package app.resources;

import android.content.Context;

import app.util.Logger;

import java.io.File;
import java.util.List;

public class ResourceLoader {

    public static void download(Context context, int resourceType, String resourceId, String downloadUrl, String resourceVersion, Downloader.DownloadListener downloadCallback) {
        Logger.debug("downloadUrl=" + downloadUrl);
        String cacheDir = context.getCacheDir().getPath();
        String name = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        // This must equal the path Downloader writes to, cacheDir plus the last url segment,
        // because the unpack step reads the package from here.
        String savePath = cacheDir + File.separator + name;
        // For example, type 1, id "abc" and version "3" give filesDir/1/abc/3.
        String unpackTarget = context.getFilesDir().getPath() + File.separator + resourceType + File.separator + resourceId + File.separator + resourceVersion;
        Downloader.download(
                downloadUrl,
                cacheDir,
                new ResourceLoaderDownloadCallback(context, savePath, resourceVersion, unpackTarget, downloadCallback)
        );
    }

    public static String buildResourcePath(Context context, int resourceType, String resourceId, String resourceVersion) {
        String resPath = "";
        // types 2 and 4 keep their files in a "res" subfolder
        if (resourceType == 2
                || resourceType == 4) {
            resPath = context.getFilesDir().getPath() + File.separator + resourceType + File.separator + resourceId + File.separator + resourceVersion + File.separator + "res";
        } else {
            resPath = context.getFilesDir().getPath() + File.separator + resourceType + File.separator + resourceId + File.separator + resourceVersion;
        }
        return resPath;
    }

    /**
     * Returns null when the resource directory does not exist yet.
     */
    public static List<String> listResourceFiles(Context context, int resourceType, String resourceId, String resourceVersion) {
        return FileUtils.listFiles(buildResourcePath(context, resourceType, resourceId, resourceVersion));
    }
}
