/*
 * Asks the Retrofit API for category counts and reports them to the ClassificationCountView with
 * the shared state codes: 1 before the request, 2 with the response, 3 with an ErrorMessages text.
 * The stream is scheduled by RxSchedulers and passed through the view's bindToLife before
 * subscribing.
 */
package app.wallpaper.presenter;

import com.jalridor.wallpaper.base.BaseContract;
import com.jalridor.wallpaper.base.BaseObserver;
import com.jalridor.wallpaper.base.BasePresenter;
import com.jalridor.wallpaper.base.BaseSingleResponse;
import com.jalridor.wallpaper.bean.ClassificationCountBean;

import app.network.ErrorMessages;
import app.network.RetrofitClient;
import app.network.RxSchedulers;
import app.wallpaper.view.ClassificationCountView;

public class ClassificationCountPresenter extends BasePresenter<ClassificationCountView> implements BaseContract.BasePresenter {

    public void loadClassificationCount() {
        mView.showClassificationCount(null, 1, "");
        
        // No request body is sent; BaseObserver splits the outcome into onSucceed and onFail,
        // which map to states 2 and 3.
        RetrofitClient.getApi().getClassificationCount()
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(mView.bindToLife())
                .subscribe(new BaseObserver<BaseSingleResponse<ClassificationCountBean>>() {
                    @Override
                    public void onSucceed(BaseSingleResponse<ClassificationCountBean> res) {
                        mView.showClassificationCount(res, 2, "");
                    }
                    
                    @Override
                    public void onFail(Throwable e) {
                        mView.showClassificationCount(null, 3, ErrorMessages.getErrorMessage(e));
                    }
                });
    }
}
