package app.network;

import java.io.IOException;

import app.util.CryptoUtils;

import k.Headers;
import k.Interceptor;
import k.MediaType;
import k.Request;
import k.RequestBody;
import k.Response;
import k.ResponseBody;

import l.Buffer;

/**
 * Sends each request body encrypted as text/plain, and replaces only the body of a 200 response
 * with its decrypted form.
 */
public class CryptoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.a();
        Buffer buffer = new Buffer();
        body.writeTo(buffer);

        String content = buffer.U();//发送
        buffer.close();

        String encryptData = null;
        try {
            // If encryption throws, the exception is only printed and encryptData stays null.
            encryptData = CryptoUtils.encrypt(content);//加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.g("text/plain; charset=utf-8");
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.a("fmm", encryptData);

        RequestBody requestBody = RequestBody.create(mediaType, encryptData);

        Request.Builder newRequest = request.i();
        // Type and length are taken from the encrypted body, so they match what is actually sent
        // rather than the original JSON.
        newRequest.c("Content-Type", requestBody.contentType().toString());
        newRequest.c("Content-Length", String.valueOf(requestBody.contentLength()));
        newRequest.e(request.h(), headerBuilder.c());

        Request newreq = newRequest.b();
        Response response = chain.a(newreq);//获取

        if (response.I() == 200) {
            ResponseBody responseBody = response.e();
            // string() consumes the body, so a new body has to be built from the decrypted text.
            String rspStr = responseBody.string();

            String bodyStr = null;
            try {
                // If decryption throws, the exception is only printed and bodyStr stays null.
                bodyStr = CryptoUtils.decrypt(rspStr);//解密
            } catch (Exception e) {
                e.printStackTrace();
            }

            responseBody.close();
            ResponseBody newBody = ResponseBody.create(mediaType, bodyStr);

            Response.Builder newResponse =
                    response.Q();
            newResponse.b(newBody);
            response = newResponse.c();
        }
        response.close();
        return response;
    }

}
