package app.resources;

import android.content.Context;

/**
 * Sits between Downloader and the caller's listener. Download success starts an unpack instead of
 * being reported, progress is forwarded with a floor of 5, and errors are forwarded.
 */
public final class ResourceLoaderDownloadCallback implements Downloader.DownloadListener {

    public final Downloader.DownloadListener listener;
    public final Context context;
    public final String downloadedPath;
    /**
     * ResourceLoader passes the resource version here; the unpacker uses it to build the zip
     * password and to name its cache folder.
     */
    public final String folderName;
    public final String targetPath;

    public ResourceLoaderDownloadCallback(Context context, String downloadedPath, String folderName, String targetPath, Downloader.DownloadListener listener) {
        this.context = context;
        this.downloadedPath = downloadedPath;
        this.folderName = folderName;
        this.targetPath = targetPath;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String path) {
        // The path argument is ignored; the package is read from downloadedPath, which
        // ResourceLoader computed the same way Downloader names the file.
        ResourceUnpacker.unpack(context,
                downloadedPath,
                folderName,
                targetPath,
                new ResourceLoaderUnpackCallback(this));
    }

    @Override
    public void onProgress(int progress) {
        // Raises small and negative values, such as those from an unknown content length, to 5.
        if (progress < 5) {
            progress = 5;
        }
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onError(Exception e) {
        if (listener != null) {
            listener.onError(e);
        }
        e.printStackTrace();
    }
}
