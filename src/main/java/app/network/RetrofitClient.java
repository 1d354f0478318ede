/*
 * Lazily builds a Retrofit WallpaperApi on its own OkHttpClient, with Gson converting JSON and the
 * RxJava2 adapter returning Observables. Requests are logged, encrypted by CryptoInterceptor, then
 * passed through Hosts.INTERCEPTOR.
 */
package app.network;

import com.jalridor.wallpaper.api.MyHttpLoggingInterceptor;

import app.util.AppConstants;
import app.util.Logger;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static WallpaperApi apiService;
    public static OkHttpClient client;

    /**
     * Ensures the client exists before the first Retrofit build; later calls return the same API
     * object.
     */
    public static WallpaperApi getApi() {
        initClient();
        if (apiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl("https://api.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(WallpaperApi.class);
        }
        return apiService;
    }

    public static void initClient(){
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            MyHttpLoggingInterceptor logging = new MyHttpLoggingInterceptor(new MyHttpLoggingInterceptor.Listener() {
                @Override
                public void log(String tag, String string) {
                    Logger.log("RetrofitHelper", tag + "*********************" + string);
                }
            });
            logging.setLevel(MyHttpLoggingInterceptor.Level.BODY); //设置请求内容的输出
            builder.addInterceptor(logging);
            builder.addInterceptor(new CryptoInterceptor()); //使用拦截器进行加密解密，主要拦截请求，目的加解密请求和返回的数据
            // Disk cache at AppConstants.cacheDir limited to 50 * 1024 * 1024 = 52,428,800 bytes.
            builder.cache(new Cache(new File(AppConstants.cacheDir), 50 * 1024 * 1024));
            builder.connectTimeout(5, TimeUnit.SECONDS); //设置超时
            builder.readTimeout(5, TimeUnit.SECONDS);
            builder.writeTimeout(5, TimeUnit.SECONDS);
            // A failed connection is reported at once instead of being retried by OkHttp.
            builder.retryOnConnectionFailure(false);
            builder.addInterceptor(Hosts.INTERCEPTOR);
            client = builder.build();
        }
    }
}
