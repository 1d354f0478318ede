/*
 * Submits a feedback message as a JSON request body through Retrofit and reports progress to the
 * FeedbackView: state 1 before sending, 2 with the response and 3 with an ErrorMessages text. The
 * four strings go in under fixed keys, and img_documents is sent as one string value, not a JSON
 * array.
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

import app.wallpaper.view.FeedbackView;

public class FeedbackPresenter extends BasePresenter<FeedbackView> implements BaseContract.BasePresenter {

    /**
     * A null argument drops its key from the body, since JSONObject.put removes the mapping for a
     * null value.
     */
    public void submitFeedback(String uid, String content, String email, String img_documents) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uid", uid);
            jsonObj.put("content", content);
            jsonObj.put("email", email);
            jsonObj.put("img_documents", img_documents);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json_str = jsonObj.toString();
        // The body is labelled application/json so the server reads it as JSON rather than as form
        // data.
        final RequestBody body = RequestBody.create(MediaType.get("application/json"), json_str);

        mView.showFeedbackResult(null, 1, "");

        RetrofitClient.getApi().sendFeedback(body)
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(mView.bindToLife())
                .subscribe(new BaseObserver<BaseSingleResponse>() {
                    @Override
                    public void onSucceed(BaseSingleResponse res) {
                        mView.showFeedbackResult(res, 2, "");
                    }
                    
                    @Override
                    public void onFail(Throwable e) {
                        mView.showFeedbackResult(null, 3, ErrorMessages.getErrorMessage(e));
                    }
                });
    }
}
