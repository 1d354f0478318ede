/*
 * Sends a single uid in a JSON body to the API's deleteUser call and reports progress to the
 * UidView: state 1 before the call, 2 with the response, 3 with a message from ErrorMessages. The
 * Rx chain matches the other Retrofit presenters, with scheduling and the view's lifecycle binding
 * applied before subscribing.
 */
package app.wallpaper.presenter;

import com.jalridor.wallpaper.base.BaseContract;
import com.jalridor.wallpaper.base.BaseObserver;
import com.jalridor.wallpaper.base.BasePresenter;
import com.jalridor.wallpaper.base.BaseSingleResponse;

import app.network.ErrorMessages;
import app.network.RetrofitClient;
import app.network.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.wallpaper.view.UidView;

public class UidPresenter extends BasePresenter<UidView> implements BaseContract.BasePresenter {

    /**
     * The body is exactly {"uid": uid}; when uid is null it becomes an empty object {}.
     */
    public void submitUid(String uid) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json_str = jsonObj.toString();
        final RequestBody body = RequestBody.create(MediaType.get("application/json"), json_str);

        mView.showUidResult(null, 1, "");

        RetrofitClient.getApi().deleteUser(body)
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(mView.bindToLife())
                .subscribe(new BaseObserver<BaseSingleResponse>() {
                    @Override
                    public void onSucceed(BaseSingleResponse res) {
                        // The raw BaseSingleResponse is passed on as received; checking its
                        // content is left to the view.
                        mView.showUidResult(res, 2, "");
                    }
                    
                    @Override
                    public void onFail(Throwable e) {
                        mView.showUidResult(null, 3, ErrorMessages.getErrorMessage(e));
                    }
                });
    }
}
