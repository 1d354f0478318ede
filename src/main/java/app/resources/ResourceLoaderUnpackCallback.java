package app.resources;

public class ResourceLoaderUnpackCallback implements ResourceUnpacker.UnpackListener {

    private final ResourceLoaderDownloadCallback downloadCallback;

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
        if (downloadCallback.listener != null) {
            downloadCallback.listener.onProgress(100);
            downloadCallback.listener.onSuccess(downloadCallback.targetPath);
        }
    }

    @Override
    public void onError(Exception e) {
        if (downloadCallback.listener != null) {
            downloadCallback.listener.onError(e);
        }
    }
}
