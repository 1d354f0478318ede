/*
 * Loads one page of wallpapers either by classification name or by type number, choosing the
 * endpoint from the type flag, and hands the page to the WallpaperView. Every view call carries
 * the requested page number, so the view knows which page each result belongs to. States follow
 * the shared scheme: 1 before the request, 2 with the response, 3 with an error message.
 */
package app.wallpaper.presenter;

import com.jalridor.wallpaper.base.BaseContract;
import com.jalridor.wallpaper.base.BaseObserver;
import com.jalridor.wallpaper.base.BasePagingResponse;
import com.jalridor.wallpaper.base.BasePresenter;
import com.jalridor.wallpaper.bean.WallpaperDataBean;

import app.network.ErrorMessages;
import app.network.RetrofitClient;
import app.network.RxSchedulers;
import app.network.WallpaperApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.wallpaper.view.WallpaperView;

public class WallpaperPresenter extends BasePresenter<WallpaperView> implements BaseContract.BasePresenter {

    public void loadWallpapers(String classification, Integer typeNumber, int type,
                               int page, int pageSize) {
        JSONObject jsonObj = new JSONObject();
        try {
            // Type 1 sends classification and calls getWallpapers; any other value sends
            // type_number and calls getWallpaperTypes. For example type 1, "nature", page 2, size
            // 20 gives {"classification":"nature","page":2,"page_size":20}.
            if (type == 1) {
                jsonObj.put("classification", classification);
            } else {
                // typeNumber is an Integer, so put(String, Object) is chosen and a null value
                // leaves the key out.
                jsonObj.put("type_number", typeNumber);
            }
            jsonObj.put("page", page);
            jsonObj.put("page_size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json_str = jsonObj.toString();
        final RequestBody body = RequestBody.create(MediaType.get("application/json"), json_str);

        mView.showWallpapers(null, 1, "", page);

        WallpaperApi api = RetrofitClient.getApi();

        (type == 1 ? api.getWallpapers(body) : api.getWallpaperTypes(body))
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(mView.bindToLife())
                .subscribe(new BaseObserver<BasePagingResponse<WallpaperDataBean>>() {
                    @Override
                    public void onSucceed(BasePagingResponse<WallpaperDataBean> res) {
                        mView.showWallpapers(res, 2, "", page);
                    }
                    
                    @Override
                    public void onFail(Throwable e) {
                        mView.showWallpapers(null, 3, ErrorMessages.getErrorMessage(e), page);
                    }
                });
    }
}
