/*
 * Declares the Retrofit endpoints, each a POST returning an Observable. Callers build the
 * RequestBody themselves; through RetrofitClient it is encrypted and the reply decrypted.
 */
package app.network;

import com.jalridor.wallpaper.base.BasePagingResponse;
import com.jalridor.wallpaper.base.BaseSingleResponse;
import com.jalridor.wallpaper.bean.ClassificationCountBean;
import com.jalridor.wallpaper.bean.WallpaperDataBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WallpaperApi {

    /**
     * Returns a paged response of WallpaperDataBean items, the same type as getWallpapers.
     */
    @POST("/api/master/wallpaperType")
    Observable<BasePagingResponse<WallpaperDataBean>> getWallpaperTypes(
            @Body RequestBody requestBody
    );

    @POST("/api/master/wallpaper")
    Observable<BasePagingResponse<WallpaperDataBean>> getWallpapers(
            @Body RequestBody requestBody
    );

    /**
     * Returns a BaseSingleResponse with no type argument.
     */
    @POST("/api/user/deleteUser")
    Observable<BaseSingleResponse> deleteUser(@Body RequestBody requestBody);

    @POST("/api/feedBack/index")
    Observable<BaseSingleResponse> sendFeedback(@Body RequestBody requestBody);

    // 获取分类数量
    @POST("/api/master/classificationCount")
    Observable<BaseSingleResponse<ClassificationCountBean>> getClassificationCount();

}
