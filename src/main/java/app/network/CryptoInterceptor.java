/*
 * Encrypts each outgoing request body with CryptoUtils and decrypts the body of every 200
 * response, so callers above it send and receive plaintext. It expects a request with a body.
 */
package app.network;

import java.io.IOException;

import app.util.CryptoUtils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class CryptoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        Buffer buffer = new Buffer();
        // The whole request body is copied into memory and read as UTF-8 before encryption.
        body.writeTo(buffer);

        String content = buffer.readUtf8();//发送
        buffer.close();

        String encryptData = null;
        try {
            encryptData = CryptoUtils.encrypt(content);//加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.get("text/plain; charset=utf-8");

        RequestBody requestBody = RequestBody.create(mediaType, encryptData);

        Request.Builder newRequest = request.newBuilder();
        // Content-Type and Content-Length are replaced so they describe the encrypted text, not
        // the original body.
        newRequest.header("Content-Type", requestBody.contentType().toString());
        newRequest.header("Content-Length", String.valueOf(requestBody.contentLength()));
        // The original HTTP method is kept with the new body.
        newRequest.method(request.method(), requestBody);

        Request newreq = newRequest.build();
        Response response = chain.proceed(newreq);//获取

        // Only status 200 is decrypted; any other response is returned unchanged.
        if (response.code() == 200) {
            ResponseBody responseBody = response.body();
            String rspStr = responseBody.string();

            String bodyStr = null;
            try {
                // A reply that cannot be decrypted fails the call with its cause.
                bodyStr = CryptoUtils.decrypt(rspStr);//解密
            } catch (Exception e) {
                throw new IOException(e);
            }

            responseBody.close();
            // The decrypted body is always labelled text/plain UTF-8, whatever the server sent.
            ResponseBody newBody = ResponseBody.create(mediaType, bodyStr);

            Response.Builder newResponse =
                    response.newBuilder();
            newResponse.body(newBody);
            response = newResponse.build();
        }
        return response;
    }

}
