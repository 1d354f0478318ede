/*
 * Downloads a URL asynchronously with OkHttp and streams the response body into a file inside a
 * prepared directory, reporting to a DownloadListener. download builds the request, and the OkHttp
 * callback calls prepareFile to get the directory before writing. The file is named after the last
 * path segment of the given url. Progress during the copy tops out at 90, so a caller can report
 * later steps above that. All listener calls happen on OkHttp's callback thread, not the caller's.
 */
package app.resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.network.Hosts;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Downloader {

    public interface DownloadListener {

        void onSuccess(String path);

        void onProgress(int progress);

        void onError(Exception e);
    }

    public static void download(final String url, final String savePath, final DownloadListener listener) {
        Request.Builder builder = new Request.Builder();
        // The request goes to the address that Hosts.resolve returns, but the saved file name is
        // still taken from the original url.
        builder.url(Hosts.resolve(url));
        Request request = builder.build();

        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final byte[] buff = new byte[2048];
                InputStream is = null;
                long total = 0;
                int len = 0;
                FileOutputStream fos = null;

                // This runs before the try block, so an IOException from it leaves onResponse and
                // never reaches listener.onError.
                String filePath = prepareFile(savePath);

                try {
                    is = response.body().byteStream();
                    final long contentLength = response.body().contentLength();
                    String name = url.substring(url.lastIndexOf("/") + 1);
                    final File file = new File(filePath, name);
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                        total += len;
                        // The percentage is truncated to an int and then scaled by 0.9. For
                        // example, 512 of 1024 bytes gives 50, then 45, and a complete file gives
                        // 90. If contentLength is -1 (unknown), the result is negative.
                        final int progress = (int) ((int) (total * 1.0f / contentLength * 100) * 0.9f);
                        listener.onProgress(progress);
                    }
                    fos.flush();
                    // 下载完成
                    listener.onSuccess(file.getAbsolutePath());
                } catch (Exception e2) {
                    listener.onError(e2);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e3) {
                    }

                }
            }
        });
    }

    public static String prepareFile(String dir) throws IOException {
        return createFile(dir);
    }

    /**
     * mkdirs returns false when the directory already exists or cannot be made, and only then is
     * createNewFile attempted. The absolute path is returned in every case that does not throw.
     */
    public static String createFile(String dir) throws IOException {
        File file = new File(dir);
        if (!file.mkdirs()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }
}
