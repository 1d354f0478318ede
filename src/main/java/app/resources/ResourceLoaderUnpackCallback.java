/*
 * Turns unpack events into progress and a final result for the caller's listener: 95 when
 * unpacking starts, then 100 and success with the target path.
 */
package app.resources;

public class ResourceLoaderUnpackCallback implements ResourceUnpacker.UnpackListener {

    private final ResourceLoaderDownloadCallback downloadCallback;
    /**
     * Set by onError. It stays set because the unpacker calls onFinished after onError in the same
     * run.
     */
    private boolean failed;

    public ResourceLoaderUnpackCallback(ResourceLoaderDownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void onStarted() {
        if (downloadCallback.listener != null) {
            downloadCallback.listener.onProgress(95);
        }
    }

    @Override
    public void onFinished() {
        // onFinished also follows onError; only an unpack without error counts as success
        if (downloadCallback.listener != null && !failed) {
            downloadCallback.listener.onProgress(100);
            downloadCallback.listener.onSuccess(downloadCallback.targetPath);
        }
    }

    @Override
    public void onError(Exception e) {
        failed = true;
        if (downloadCallback.listener != null) {
            downloadCallback.listener.onError(e);
        }
    }
}
